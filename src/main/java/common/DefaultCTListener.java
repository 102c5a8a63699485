package common;

import com.ibm.db2.tools.conn.Context;

import java.awt.Window;

/**
 * Listener for a command started from a dialog. CommandThread hides the dialog while the command
 * runs; on success it is disposed, on a warning the message is shown and then it is disposed, and
 * on failure the error is shown and the dialog comes back so the input can be corrected.
 */
public class DefaultCTListener implements CommandThreadListener
{
  protected Window window;

  public DefaultCTListener(Window window)
  {
    this.window = window;
  }

  public boolean hideParentDialog()
  {
    return window != null;
  }

  public void commandThreadSuccess(Object returnObject)
  {
    window.dispose();
  }

  public void commandThreadWarning(Object returnObject)
  {
    if (returnObject instanceof Context)
      ErrorHandler.handleError(window, (Context)returnObject);
    window.dispose();
  }

  public void commandThreadFailure(Object returnObject)
  {
    if (returnObject instanceof Context)
      ErrorHandler.handleError(window, (Context)returnObject);
    window.setVisible(true);
  }
}
