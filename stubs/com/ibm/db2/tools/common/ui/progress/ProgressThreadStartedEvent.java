// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.ProgressThreadStartedEvent,
// written from its callers here.
package com.ibm.db2.tools.common.ui.progress;

public class ProgressThreadStartedEvent extends ProgressThreadEvent
{
  public ProgressThreadStartedEvent(ProgressThread source)
  {
    super(source);
  }
}
