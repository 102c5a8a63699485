// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.StepProgressIndicator,
// written from its callers here: the basic indicator with a text and the names of the steps.
package com.ibm.db2.tools.common.ui.progress;

import com.ibm.db2.tools.common.CommonDialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;

public class StepProgressIndicator extends BasicProgressIndicator
{
  public StepProgressIndicator(JFrame parent, String title, String text, ProgressTaskInterface task, ProgressStepCollection steps, int style)
  {
    this((Window) parent, title, text, steps);
  }

  public StepProgressIndicator(CommonDialog parent, String title, String text, ProgressTaskInterface task, ProgressStepCollection steps, int style)
  {
    this((Window) parent, title, text, steps);
  }

  private StepProgressIndicator(Window parent, String title, String text, ProgressStepCollection steps)
  {
    super(parent, title, false);
    getContentPane().add(new JLabel(text), BorderLayout.NORTH);
    getContentPane().add(new JList(steps.getStepNames()), BorderLayout.CENTER);
  }
}
