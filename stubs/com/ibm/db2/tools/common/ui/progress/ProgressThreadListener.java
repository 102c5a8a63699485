// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.ProgressThreadListener,
// written from its callers here.
package com.ibm.db2.tools.common.ui.progress;

public interface ProgressThreadListener
{
  public void progressThreadStarted(ProgressThreadEvent event);

  public void progressThreadIncremented(ProgressThreadEvent event);

  public void progressThreadEnded(ProgressThreadEvent event);
}
