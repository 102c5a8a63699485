// Stand-in for the framework class com.ibm.db2.tools.common.ui.progress.BasicProgressIndicator,
// written from its callers here: a small dialog with an indeterminate bar while the thread runs.
package com.ibm.db2.tools.common.ui.progress;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class BasicProgressIndicator extends JDialog implements ProgressThreadListener
{
  public BasicProgressIndicator(JFrame parent, String title, boolean modal)
  {
    this((Window) parent, title, modal);
  }

  protected BasicProgressIndicator(Window parent, String title, boolean modal)
  {
    super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    JProgressBar bar = new JProgressBar();
    bar.setIndeterminate(true);
    getContentPane().add(bar, BorderLayout.SOUTH);
  }

  public void progressThreadStarted(ProgressThreadEvent event)
  {
    SwingUtilities.invokeLater(() -> {
      pack();
      setSize(Math.max(getWidth(), 300), getHeight());
      setLocationRelativeTo(getOwner());
      setVisible(true);
    });
  }

  public void progressThreadIncremented(ProgressThreadEvent event)
  {
  }

  public void progressThreadEnded(ProgressThreadEvent event)
  {
    SwingUtilities.invokeLater(this::dispose);
  }
}
