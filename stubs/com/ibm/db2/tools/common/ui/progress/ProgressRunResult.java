// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.ProgressRunResult, written
// from its callers here: what a task returns.
package com.ibm.db2.tools.common.ui.progress;

import com.ibm.db2.tools.common.CommonDialog;

import java.awt.Frame;

/**
 * Holds what a finished task reports; each constructor argument is kept in a final field and its
 * getter returns it as passed.
 */
public class ProgressRunResult
{
  private final Frame parentFrame;
  private final CommonDialog parentDialog;
  private final int resultCode;
  private final String inputText;
  private final String messageIDStr;
  private final String[] messageTokens;

  /** A negative resultCode is an error. */
  public ProgressRunResult(Frame parentFrame, CommonDialog parentDialog, int resultCode, String inputText, String messageIDStr, String[] messageTokens)
  {
    this.parentFrame = parentFrame;
    this.parentDialog = parentDialog;
    this.resultCode = resultCode;
    this.inputText = inputText;
    this.messageIDStr = messageIDStr;
    this.messageTokens = messageTokens;
  }

  public Frame getParentFrame()
  {
    return parentFrame;
  }

  public CommonDialog getParentDialog()
  {
    return parentDialog;
  }

  public int getResultCode()
  {
    return resultCode;
  }

  public String getInputText()
  {
    return inputText;
  }

  public String getMessageIDStr()
  {
    return messageIDStr;
  }

  public String[] getMessageTokens()
  {
    return messageTokens;
  }
}
