// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.ProgressThreadEndedEvent,
// written from its callers here.
package com.ibm.db2.tools.common.ui.progress;

public class ProgressThreadEndedEvent extends ProgressThreadEvent
{
  private final ProgressRunResult progressRunResult;

  public ProgressThreadEndedEvent(ProgressThread source, ProgressRunResult progressRunResult)
  {
    super(source);
    this.progressRunResult = progressRunResult;
  }

  public ProgressRunResult getProgressRunResult()
  {
    return progressRunResult;
  }

  /** A result code of 0 or more is a success. */
  public boolean isSuccess()
  {
    return progressRunResult.getResultCode() >= 0;
  }
}
