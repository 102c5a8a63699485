// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.ProgressThread, written from
// its callers here: runs a ProgressRunnable and tells its listeners.
package com.ibm.db2.tools.common.ui.progress;

import java.util.Vector;

public class ProgressThread extends Thread
{
  private ProgressRunnable progressRunnable = null;
  private final Vector listeners = new Vector();

  public void setProgressRunnable(ProgressRunnable progressRunnable)
  {
    this.progressRunnable = progressRunnable;
  }

  public void addProgressThreadListener(ProgressThreadListener listener)
  {
    listeners.addElement(listener);
  }

  /** Tells the listeners, in the order added, that it started, runs the task, then that it ended. */
  public void run()
  {
    ProgressThreadEvent started = new ProgressThreadStartedEvent(this);
    for (int i = 0; i < listeners.size(); i++)
      ((ProgressThreadListener) listeners.elementAt(i)).progressThreadStarted(started);
    ProgressThreadEvent ended = new ProgressThreadEndedEvent(this, progressRunnable.run());
    for (int i = 0; i < listeners.size(); i++)
      ((ProgressThreadListener) listeners.elementAt(i)).progressThreadEnded(ended);
  }
}
