/*
 * Tests DefaultProgressThread running a task from a CommonDialog. The task records whether the
 * dialog is hidden and which indicator is showing, then returns a ProgressRunResult. Its message
 * dialog is titled with the message id "DBA0019", so each test starts Dialogs.closeNext before the
 * thread to read that dialog and close it. JUnit makes a new instance for each test, so frame,
 * dialog and seen are fresh each time; disposing the frame afterwards also disposes the windows it
 * owns.
 */
package common;

import static org.junit.Assert.*;

import com.ibm.db2.tools.common.CommonDialog;
import com.ibm.db2.tools.common.ui.progress.BasicProgressIndicator;
import com.ibm.db2.tools.common.ui.progress.ProgressRunResult;
import com.ibm.db2.tools.common.ui.progress.ProgressStepCollection;
import com.ibm.db2.tools.common.ui.progress.StepProgressIndicator;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

public class DefaultProgressThreadTest
{
  private final JFrame frame = new JFrame();
  private final CommonDialog dialog = new CommonDialog(frame, "Copy T");
  /**
   * Slot 0 holds whether the dialog was visible during the task; slot 1 holds the title of the
   * requested indicator, and stays null when none is asked for.
   */
  private final Object[] seen = new Object[2];

  @After
  public void disposeFrame()
  {
    frame.dispose();
  }

  /**
   * The result of a task run from dialog; while it runs, keeps whether dialog is visible and the
   * title of the indicator, if one is asked for.
   */
  private ProgressRunResult task(Class indicator, int resultCode)
  {
    seen[0] = dialog.isVisible();
    try
    {
      if (indicator != null)
        seen[1] = ((Dialog) Dialogs.showing(w -> indicator.isInstance(w))).getTitle();
    }
    catch (InterruptedException e)
    {
    }
    // The tests pass resultCode 0 for a success and -1 for a failure; the id and the token "T"
    // give the message text checked below.
    return new ProgressRunResult(null, dialog, resultCode, "COPY T", "DBA0019", new String[] {"T"});
  }

  @Test
  public void successHidesTheWindowShowsTheMessageAndDisposesIt() throws Exception
  {
    dialog.setVisible(true);
    DefaultProgressThread thread = new DefaultProgressThread(dialog, () -> task(BasicProgressIndicator.class, 0), "Copying", true);
    FutureTask<Dialogs.Shown> message = Dialogs.closeNext("DBA0019");
    thread.start();
    thread.join();

    // The indicator title joins the thread's title "Copying" with the dialog's title "Copy T".
    assertArrayEquals(new Object[] {false, "Copying Copy T"}, seen);
    // The message is owned by the dialog's frame, not by the dialog, which is disposed afterwards.
    assertSame(frame, message.get().window.getOwner());
    assertTrue(message.get().text.contains("The object \"T\" is locked"));
    assertTrue(message.get().text.contains("COPY T"));
    assertFalse(dialog.isDisplayable());
  }

  @Test
  public void failureMessageShowsWithErrorsOnlyAndTheWindowComesBack() throws Exception
  {
    dialog.setVisible(true);
    GUIHandlerProgressThreadListener errorsOnly = new GUIHandlerProgressThreadListener(dialog, true, false);
    // The thread gets no window and no title; the dialog is reached only through the listener
    // built with (dialog, true, false).
    DefaultProgressThread thread = new DefaultProgressThread(null, () -> task(null, -1), null, false, errorsOnly);
    FutureTask<Dialogs.Shown> message = Dialogs.closeNext("DBA0019");
    thread.start();
    thread.join();

    // The dialog is still hidden during the task, although the thread itself was given no window.
    assertEquals(false, seen[0]);
    assertTrue(message.get().text.contains("COPY T"));
    // After a failure the dialog is shown again instead of disposed.
    assertTrue(dialog.isVisible());
  }

  @Test
  public void stepTypeAddsAStepIndicatorOverTheFrameAndOtherTypesAreRefused() throws Exception
  {
    DefaultProgressThread thread = new DefaultProgressThread(dialog, () -> task(StepProgressIndicator.class, 0));
    ProgressStepCollection steps = new ProgressStepCollection(new String[] {"Export", "Import"});
    // A BASIC type given with a step collection is refused with IllegalArgumentException; only the
    // STEP type is accepted.
    assertThrows(IllegalArgumentException.class, () -> thread.setProgressIndicatorConstructorModel(
        DefaultProgressThread.PROGRESS_INDICATOR_TYPE_BASIC, "Steps", null, steps, 0));
    thread.setProgressIndicatorConstructorModel(DefaultProgressThread.PROGRESS_INDICATOR_TYPE_STEP, "Steps", null, steps, 0);
    // over a window whose parent is a CommonDialog, the indicator goes over that dialog
    new DefaultProgressThread(new JDialog(dialog)).setProgressIndicatorConstructorModel(
        DefaultProgressThread.PROGRESS_INDICATOR_TYPE_STEP, "Steps", null, steps, 0);
    assertTrue(Arrays.stream(dialog.getOwnedWindows()).anyMatch(w -> w instanceof StepProgressIndicator));
    FutureTask<Dialogs.Shown> message = Dialogs.closeNext("DBA0019");
    thread.start();
    thread.join();

    assertEquals("Steps", seen[1]);
    // Waits until the message has been shown and closed.
    message.get();
    // The thread's own window is the CommonDialog itself, so its step indicator goes over that
    // dialog's frame.
    for (Window w : frame.getOwnedWindows())
      if (w instanceof StepProgressIndicator)
        return;
    fail("no StepProgressIndicator over the frame");
  }
}
