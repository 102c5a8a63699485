package common;

import com.ibm.db2.tools.common.CmStringPool;
import com.ibm.db2.tools.common.CommonTrace;
import com.ibm.db2.tools.common.ProgressWindow;
import com.ibm.db2.tools.common.uamanager.UAManager;
import com.ibm.db2.tools.conn.CommonContext;
import com.ibm.db2.tools.conn.Context;

import java.awt.Component;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 *  Generic thread class for executing some code
 *  without blocking the AWT/Swing thread.  Allows a progress bar to
 *  be incremented to show progress on the current task.  Also allows
 *  a progress dialog to be dispalyed.
 * 
 *  Listener based pattern:
 *
 *  Listener is notified when thread is complete.
 *  If a component is provided for disabling then the component is disabled
 *  when the thread starts and enabled when the thread ends.
 *
 *
 */
public class CommandThread extends Thread
{
  /**
   * Status codes. UNKNOWN stays until command() calls commandSuccessful, commandWarning or
   * commandFailed. If it is still UNKNOWN when command() returns, run() turns it into FAILURE
   * before notifying the listener.
   */
  public static final int UNKNOWN = 0;
  public static final int SUCCESS = 1;
  public static final int WARNING = 2;
  public static final int FAILURE = 3;
  public static final String strDefaultMsg = 
    "No message set in CommandThread.  To set a message call CommandThread.setProgressMsg().";
  public static final String strDefaultTitle = CmStringPool.get(98);

  // Listener for completion and attributes
  protected CommandThreadListener listener;
  private int status = UNKNOWN;
  private Object returnObject = null;
  protected JProgressBar progressBar = null;
  protected Component componentToDisable = null;
  protected String progressMsg = strDefaultMsg;
  protected String progressTitle = strDefaultTitle;
  protected ProgressWindow progressDlg = null;
  protected boolean wantProgressDlg = true;
  protected int progressDelay = -1;
  protected boolean disableParent = true;
  protected Vector progressMessages = null;
  protected boolean is390;
  protected Context context;
  protected boolean ignoreProgressMinimum = false;

  /**
   * With no component to disable, run() shows no progress dialog and nothing is disabled or
   * re-enabled.
   */
  public CommandThread(CommandThreadListener listener)
  {
    this.listener = listener;
  }
  
  public CommandThread(CommandThreadListener listener, Component componentToDisable)
  {
    this.listener = listener;
    this.componentToDisable = componentToDisable;
  }

  /**
   * setUAKeys catches any exception, so a null progressBar does not stop construction.
   */
  public CommandThread(CommandThreadListener listener, Component componentToDisable, JProgressBar progressBar)
  {
    this.progressBar = progressBar;
    this.listener = listener;
    this.componentToDisable = componentToDisable;

    setUAKeys();
  }

  public void setProgressMsg(String progressMsg, String progressTitle)
  {
    this.progressMsg = progressMsg;
    this.progressTitle = progressTitle;
  }

  /**
   * This form replaces the default title with a single space.
   */
  public void setProgressMsg(String progressMsg)
  {
    this.progressMsg = progressMsg;
    this.progressTitle = " ";
  }

  public void setShowProgressDlg(boolean wantProgressDlg)
  {
    this.wantProgressDlg = wantProgressDlg;
  }

  /**
   * The list is kept for the dialog that run() creates later. If that dialog already exists, it is
   * updated now as well.
   */
  public void setProgressMessages(Vector progressMessages)
  {
    // Check to see if the dialog is already displayes
    if (progressDlg != null)
    {
      progressDlg.setProgressMessages(progressMessages);
    }

    this.progressMessages = progressMessages;
  }

  /**
   * Does nothing while progressDlg is null: before run() creates it, when no dialog is wanted or no
   * component was given, and after removeProgressDialog().
   */
  public void setProgressMessage(int messageIndex)
  {
    if (progressDlg != null)
      progressDlg.setProgressMessage(messageIndex);
  }

  public void setProgressDelay(int progressDelay)
  {
    this.progressDelay = progressDelay;
  }

  public void setDisableParent(boolean disableParent)
  {
    this.disableParent = disableParent;
  }

  public void setProgressDialogBringToFront(Window window)
  {
    if (progressDlg != null)
    {
      progressDlg.setBringToFrontOnClose(window);
    }
  }

  /**
   * Passing false clears the window the dialog would bring to front on close. The field is cleared
   * afterwards, so a second call does nothing.
   */
  public void removeProgressDialog(boolean bringToFront)
  {
    if( progressDlg != null )
    {
      if( bringToFront == false )
      {
        progressDlg.setBringToFrontOnClose(null);  
      }

      try
      {
        // Blocks until the AWT thread has closed the dialog. Any failure is ignored so that
        // cleanup can go on.
        SwingUtilities.invokeAndWait(new CloseProgressSeralizer());
      } catch (Throwable t) { }
      progressDlg = null;
    }    
  }

  public void setIgnoreProgressMinimum(boolean ignore)
  {
    ignoreProgressMinimum = ignore;
  }

  /**
   *  Override this method 
   */
  protected void command()
  {
    commandSuccessful(this);
  }

  /**
   * start() runs on the caller's thread, so the component is disabled before run() can begin on
   * the new thread.
   */
  public void start()
  {
    // disable the compent in the AWT thread before starting
    if (componentToDisable != null && disableParent)
    {
      componentToDisable.setEnabled(false);
    }

    super.start();
  }

  /**
   * Order matters: create the dialog, run command(), remove the dialog and re-enable the
   * component, default the status, reset the bar, notify the listener, then drop references. The
   * listener is called on this thread, not the AWT thread.
   */
  public void run()
  {
    
    CommonTrace trace = null;
    if( CommonTrace.isTrace() )
    {
      trace = CommonTrace.create("common", "CommandThread", this, "run()"); 
    }
    
    // create the progress dialog for the actual thread
    if (componentToDisable != null && wantProgressDlg )
    {
      // parentWindow is null when the component has no Window ancestor, and then parentFrame is
      // null too.
      Window parentWindow = findParentWindow(componentToDisable);
      JFrame parentFrame = findParentFrame(parentWindow);

      // Hide parent if the listener says we should
      boolean hideParent = false;
      if( listener instanceof DefaultCTListener )
      {
        hideParent = ((DefaultCTListener)listener).hideParentDialog();
      }

      if( hideParent && parentWindow != null )
      {
        parentWindow.setVisible(false);
      }
      
      // Create the progress window 
      progressDlg = new ProgressWindow(parentFrame, progressMsg, false, progressDelay, is390,ignoreProgressMinimum);
      // Deal with multiple progress messages - if set
      if (progressMessages != null)
      {
        progressDlg.setProgressMessages(progressMessages);
      }

      // If the parent window is not the frame then bring it back on close
      if( parentWindow != parentFrame )
      {
        progressDlg.setBringToFrontOnClose(parentWindow);
      }
    } // end creating progress dialog

    // Anything thrown by command() is logged only. Cleanup and notification still run, with the
    // status command() left, or FAILURE if it set none.
    try
    {
      // run the command - this should be overriden
      command();
    }
    catch( Throwable t )
    {
      CommonTrace.catchBlock(trace);
      CommonTrace.write(trace, "Uncaught execption in Command Thread "+t  );
      System.out.println( "Uncaught execption in Command Thread "+t  );
      t.printStackTrace();
    }

    try
    {
      // Check for just completed background thread
      if (componentToDisable != null) // this means we had a progress dialog
      {
        // run in the AWT thread
        removeProgressDialog(true);
        // The component is re-enabled only if start() disabled it.
        if (disableParent)
        {
          enableComponent(componentToDisable, true);
        }
      }

      // If the command did not set a status, treat it as failed
      if (status == UNKNOWN)
        commandFailed(this);

      // Reset the progress bar
      if (progressBar != null)
        progressBar.setValue(progressBar.getMinimum());

      // notify the listener
      notifyListener();
    }
    catch( Throwable t )
    {
      CommonTrace.catchBlock(trace);
      CommonTrace.write(trace, "Uncaught execption in Command Thread during notification "+t  );
    }
    
    // Free up references
    listener = null;
    // Releases the listener, component and dialog even while the thread object is still
    // referenced. status is kept so getStatus() still works after the run.
    returnObject = null;
    progressBar = null;
    componentToDisable = null; 
    progressDlg = null;
    
    CommonTrace.exit(trace);

  }

  public int getStatus()
  {
    return status;
  }

  /**
   *  Allow clients to pass in a context and have it set the status
   *  of the command.
   */
  public void handleReturn(CommonContext ctx)
  {
    // An error takes priority over a warning. ctx becomes the object handed to the listener.
    if (ctx.hasError())
    {
      commandFailed(ctx);
    }
    else if (ctx.hasWarning())
    {
      commandWarning(ctx);
    }
    else
    {
      commandSuccessful(ctx);

    }
  }

  // Handle outcome
  public void commandSuccessful(Object ctx)
  {
    // Each outcome call replaces both the return object and the status, so the last call before
    // command() returns decides the outcome.
    returnObject = ctx;
    status = SUCCESS;
  }
  public void commandWarning(Object ctx)
  {
    returnObject = ctx;
    status = WARNING;
  }

  public void commandFailed(Object ctx)
  {
    returnObject = ctx;
    status = FAILURE;
  }

  /**
   * UNKNOWN cannot reach this point from run(), which has already converted it to FAILURE.
   */
  private void notifyListener()
  {
    switch (status)
    {
      case (SUCCESS) :
        listener.commandThreadSuccess(returnObject);
        break;
      case (WARNING) :
        listener.commandThreadWarning(returnObject);
        break;
      case (FAILURE) :
        listener.commandThreadFailure(returnObject);
        break;
      default :
        break;
    }
  }

  private void enableComponent(Component c, boolean b)
  {
    Runnable enableSeralizer = new EnableSeralizer(c, b);

    try
    {
      SwingUtilities.invokeAndWait(enableSeralizer);
    } catch (Throwable t) { }
  }

  class EnableSeralizer implements Runnable
  {
    Component c;
    boolean bEnable;

    EnableSeralizer(Component c, boolean bEnable)
    {
      this.bEnable = bEnable;
      this.c = c;
    }

    public void run()
    {
      // called from the AWT thread
      c.setEnabled(bEnable);
    }
  }

  class CloseProgressSeralizer implements Runnable
  {
    /**
     * Reads progressDlg at run time. removeProgressDialog clears the field only after
     * invokeAndWait returns, so it is still set here.
     */
    public void run()
    {
      // called from the AWT thread
      progressDlg.pressClose();
      progressDlg.dispose();
    }
  }

  /**
   *  Traverses up through the component steam until it finds a 
   *  frame.  Returns that frame.
   * 
   */
  protected JFrame findParentFrame(Component component)
  {
    // Returns null when no JFrame ancestor exists, including for a null argument.
    while (component != null && !(component instanceof JFrame))
    {
      component = component.getParent();
    }
    return (JFrame) component;
  }

  /**
   *  Traverses up through the component steam until it finds a 
   *  Window.  Returns that Window.
   * 
   */
  protected Window findParentWindow(Component component)
  {
    while (component != null && !(component instanceof Window))
    {
      component = component.getParent();
    }
    return (Window) component;
  }

  /**
   * The maximum is changed only when it differs from max, then the value is set to index.
   */
  public void notifyProgress(int index, int max)
  {
    if (progressBar != null)
    {
      if (progressBar.getMaximum() != max)
      {
        progressBar.setMaximum(max);
      }

      progressBar.setValue(index);
    }
  }

  public void showTerminateButton(boolean b)
  {
    // Only passed to the ProgressWindow constructor in run(), so it must be set before the thread
    // starts.
    is390 = b;
  }

  public void setContext(Context cext)
  {
    this.context = cext;
  }

    private void setUAKeys()
    {
        try
        {
            progressBar.putClientProperty("UAKey", "CommandThread_progressBar");
        }
        catch (Exception e)
        {
            if (UAManager.getDebug())
                System.out.println(e);
        }
    }
}
