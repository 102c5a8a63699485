// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.ProgressStepCollection,
// written from its callers here: the names of a task's steps.
package com.ibm.db2.tools.common.ui.progress;

public class ProgressStepCollection
{
  private final String[] stepNames;

  public ProgressStepCollection(String[] stepNames)
  {
    this.stepNames = stepNames;
  }

  public String[] getStepNames()
  {
    return stepNames;
  }
}
