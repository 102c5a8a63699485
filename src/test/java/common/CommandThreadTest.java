/*
 * Tests CommandThread through a subclass whose command body is a lambda, with a listener that
 * records how the command ended. The helper run starts a command with no button or bar and joins
 * it, so every test reads the recorded outcome only after the thread has ended. The first test
 * checks what the thread does around the command: it runs off the event thread, disables the
 * button, shows a progress window and drives the bar. The others check how returned contexts
 * become success, warning or failure, and how DefaultCTListener hides, disposes or reshows its
 * dialog.
 */
package common;

import static org.junit.Assert.*;

import com.ibm.db2.tools.common.ProgressWindow;
import com.ibm.db2.tools.conn.CommonContext;

import java.awt.Window;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CommandThreadTest
{
  /** Keeps how the command ended, as "success", "warning" or "failure" and the object passed. */
  static class Outcome implements CommandThreadListener
  {
    /**
     * Plain fields are enough: they are written on the command thread and read only after join,
     * and join makes those writes visible to the joining thread.
     */
    String status;
    Object returned;

    public void commandThreadSuccess(Object o) { status = "success"; returned = o; }
    public void commandThreadWarning(Object o) { status = "warning"; returned = o; }
    public void commandThreadFailure(Object o) { status = "failure"; returned = o; }
  }

  /** A CommandThread whose command() is given. */
  static class Command extends CommandThread
  {
    /**
     * Receives the thread itself, so the body can report its result and progress through the
     * thread's own methods.
     */
    Consumer<CommandThread> body;

    Command(CommandThreadListener listener, JButton button, JProgressBar bar, Consumer<CommandThread> body)
    {
      super(listener, button, bar);
      this.body = body;
    }

    protected void command()
    {
      body.accept(this);
    }
  }

  private static Outcome run(Consumer<CommandThread> body) throws InterruptedException
  {
    Outcome outcome = new Outcome();
    // No button to disable and no bar to drive, so these runs test only how the status reaches the
    // listener.
    Command command = new Command(outcome, null, null, body);
    command.start();
    // The tests rely on the listener having been called by the time join returns.
    command.join();
    return outcome;
  }

  @Test
  public void commandRunsOffTheAwtThreadWithProgressShown() throws Exception
  {
    JFrame frame = new JFrame();
    JButton button = new JButton();
    frame.add(button);
    JProgressBar bar = new JProgressBar(0, 10);
    Vector messages = new Vector();
    messages.addElement("Preparing");
    messages.addElement("Copying");
    // Filled inside the command, in order: whether it runs on the event thread, whether the button
    // is enabled, the progress window's text, and the bar's value and maximum.
    Object[] seen = new Object[5];
    Outcome outcome = new Outcome();
    Command command = new Command(outcome, button, bar, c -> {
      seen[0] = SwingUtilities.isEventDispatchThread();
      seen[1] = button.isEnabled();
      // Index 1 picks "Copying" from the vector set before start.
      c.setProgressMessage(1);
      try
      {
        // Polls for up to 30 seconds, because the progress window may appear only after a delay;
        // Dialogs.text ends each label with a newline, hence the expected "Copying\n".
        seen[2] = Dialogs.text((JDialog) Dialogs.showing(w -> w instanceof ProgressWindow));
      }
      catch (InterruptedException e)
      {
      }
      // The bar was built with maximum 10, so reading back 5 and 20 shows that both the value and
      // the maximum were set.
      c.notifyProgress(5, 20);
      seen[3] = bar.getValue();
      seen[4] = bar.getMaximum();
      c.commandSuccessful("done");
    });
    command.setProgressMessages(messages);
    command.start();
    command.join();

    // false, false: the command runs off the event thread while the button is disabled.
    assertArrayEquals(new Object[] {false, false, "Copying\n", 5, 20}, seen);
    // Once the command is over, the button is enabled again and the bar is back at 0.
    assertTrue(button.isEnabled());
    assertEquals(0, bar.getValue());
    for (Window w : Window.getWindows())
      assertFalse(w instanceof ProgressWindow && w.isVisible());
    assertEquals("success", outcome.status);
    assertEquals("done", outcome.returned);
    frame.dispose();
  }

  @Test
  public void statusReachesTheListener() throws Exception
  {
    // none set, or an exception: FAILURE
    assertEquals("failure", run(c -> { }).status);
    // An exception thrown by the command is reported as a failure.
    assertEquals("failure", run(c -> { throw new IllegalStateException("broken"); }).status);
    // with no progress dialog, picking its message does nothing
    assertEquals("success", run(c -> { c.setProgressMessage(0); c.commandSuccessful(null); }).status);

    // SQLWarning extends SQLException. The expected outcomes are therefore decided by the
    // exception's class, not by whether an exception is present: SQLException gives failure,
    // SQLWarning gives warning, and no exception gives success.
    CommonContext error = new CommonContext();
    error.setException(new SQLException("error"));
    CommonContext warning = new CommonContext();
    warning.setException(new SQLWarning("warning"));
    assertEquals("failure", run(c -> c.handleReturn(error)).status);
    assertEquals("warning", run(c -> c.handleReturn(warning)).status);
    Outcome success = run(c -> c.handleReturn(new CommonContext()));
    assertEquals("success", success.status);
    // On success the context itself is passed to the listener as the returned object.
    assertTrue(success.returned instanceof CommonContext);
  }

  @Test
  public void defaultListenerHidesTheDialogThenDisposesItOrShowsItAgain() throws Exception
  {
    JFrame frame = new JFrame();
    JDialog dialog = new JDialog(frame);
    JButton button = new JButton();
    dialog.add(button);
    dialog.pack();
    dialog.setVisible(true);
    boolean[] visible = new boolean[1];
    Command command = new Command(new DefaultCTListener(dialog), button, null, c -> {
      // Expected to be false: the dialog is hidden while the command runs.
      visible[0] = dialog.isVisible();
      CommonContext ctx = new CommonContext();
      ctx.setException(new SQLException("table not found"));
      c.handleReturn(ctx);
    });
    // Started before the command, because the error dialog titled "Error" is modal and would
    // otherwise be left open; the helper's daemon thread reads it and disposes it.
    FutureTask<Dialogs.Shown> error = Dialogs.closeNext("Error");
    command.start();
    command.join();
    assertFalse(visible[0]);
    assertTrue(error.get().text.contains("table not found"));
    // After a failure the dialog is shown again, so the input can be corrected.
    assertTrue(dialog.isVisible());

    command = new Command(new DefaultCTListener(dialog), button, null, c -> c.commandSuccessful(null));
    command.start();
    command.join();
    // After a success the dialog is disposed, so it is no longer displayable.
    assertFalse(dialog.isDisplayable());

    // a button in no window: there is nothing to hide, and the command still runs
    command = new Command(new DefaultCTListener(dialog), new JButton(), null, c -> c.commandSuccessful(null));
    command.start();
    command.join();
    assertEquals(CommandThread.SUCCESS, command.getStatus());
    frame.dispose();
  }
}
