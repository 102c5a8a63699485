// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.ProgressTaskInterface,
// written from its callers here, which read nothing of it.
package com.ibm.db2.tools.common.ui.progress;

public interface ProgressTaskInterface
{
}
