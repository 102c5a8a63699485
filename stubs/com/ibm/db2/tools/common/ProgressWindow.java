// Stand-in for the framework class com.ibm.db2.tools.common.ProgressWindow, written from its
// callers here: a dialog with a message and an indeterminate bar.
package com.ibm.db2.tools.common;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class ProgressWindow extends JDialog
{
  private final JLabel label;
  private final Timer showTimer;
  private Vector messages = null;
  private Window bringToFrontOnClose = null;

  /** Shows itself at once, or after delay milliseconds when delay is above 0. */
  public ProgressWindow(JFrame parent, String message, boolean modal, int delay, boolean showTerminate, boolean ignoreMinimum)
  {
    super(parent, modal);
    label = new JLabel(message);
    label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JProgressBar bar = new JProgressBar();
    bar.setIndeterminate(true);
    getContentPane().add(label, BorderLayout.CENTER);
    getContentPane().add(bar, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(parent);
    showTimer = new Timer(Math.max(delay, 0), e -> setVisible(true));
    showTimer.setRepeats(false);
    showTimer.start();
  }

  /** The messages to choose from with setProgressMessage; the first is shown. */
  public void setProgressMessages(Vector messages)
  {
    this.messages = messages;
    setProgressMessage(0);
  }

  public void setProgressMessage(int index)
  {
    label.setText(String.valueOf(messages.elementAt(index)));
  }

  public void setBringToFrontOnClose(Window window)
  {
    bringToFrontOnClose = window;
  }

  public void pressClose()
  {
    showTimer.stop();
    setVisible(false);
    if (bringToFrontOnClose != null)
      bringToFrontOnClose.toFront();
  }
}
