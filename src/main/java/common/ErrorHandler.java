package common;

import com.ibm.db2.tools.conn.Context;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ErrorHandler
{
  /** Shows the message of ctx's exception in a modal error dialog over parent. */
  public static void handleError(Component parent, Context ctx)
  {
    onAwtThread(() -> JOptionPane.showMessageDialog(parent, ctx.getException().getMessage(), "Error", JOptionPane.ERROR_MESSAGE));
  }

  /**
   * Runs r on the AWT thread and waits for it to end. Listeners are called on command threads, and
   * a modal dialog shown from there can miss its own close.
   */
  static void onAwtThread(Runnable r)
  {
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      try
      {
        SwingUtilities.invokeAndWait(r);
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
  }
}
