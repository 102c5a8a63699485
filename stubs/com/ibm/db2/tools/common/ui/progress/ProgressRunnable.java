// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.ProgressRunnable, written
// from its callers here: the task a ProgressThread runs.
package com.ibm.db2.tools.common.ui.progress;

public interface ProgressRunnable
{
  public ProgressRunResult run();
}
