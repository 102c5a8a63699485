// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.ProgressThreadEvent, written
// from its callers here.
package com.ibm.db2.tools.common.ui.progress;

import java.util.EventObject;

public class ProgressThreadEvent extends EventObject
{
  public ProgressThreadEvent(ProgressThread source)
  {
    super(source);
  }
}
