package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Test helper: finds the windows the code under test shows, and closes its modal dialogs. */
class Dialogs
{
  /** The first showing window that matches, waiting up to 30 seconds; null when none shows. */
  static Window showing(Predicate<Window> match) throws InterruptedException
  {
    for (int i = 0; i < 1500; i++)
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && match.test(w))
          return w;
      Thread.sleep(20);
    }
    return null;
  }

  /** A dialog that was shown, with its text as it was before it was closed. */
  static class Shown
  {
    Window window;
    String text;
  }

  /** Waits in the background for a dialog with this title, reads it and closes it. */
  static FutureTask<Shown> closeNext(String title)
  {
    FutureTask<Shown> task = new FutureTask<>(() -> {
      Shown shown = new Shown();
      shown.window = showing(d -> d instanceof Dialog && title.equals(((Dialog) d).getTitle()));
      shown.text = text((Dialog) shown.window);
      SwingUtilities.invokeAndWait(shown.window::dispose);
      return shown;
    });
    Thread thread = new Thread(task);
    thread.setDaemon(true);
    thread.start();
    return task;
  }

  /** The text of every label and text component in c. */
  static String text(Container c)
  {
    StringBuilder text = new StringBuilder();
    for (Component child : c.getComponents())
    {
      if (child instanceof JLabel)
        text.append(((JLabel) child).getText()).append('\n');
      else if (child instanceof JTextComponent)
        text.append(((JTextComponent) child).getText()).append('\n');
      if (child instanceof Container)
        text.append(text((Container) child));
    }
    return text.toString();
  }
}
