import com.ibm.db2.tools.common.CommonDialog;
import com.ibm.db2.tools.common.ui.progress.ProgressRunResult;

import common.CommandThread;
import common.DefaultCTListener;
import common.DefaultProgressThread;
import common.LockAdapter;
import common.LockObject;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import navigator.NavObject;

/**
 * The start: stands in for the program that uses this library. A database SAMPLE with the tables
 * EMPLOYEE and DEPT; EMPLOYEE is locked for UPDATE while its window is open.
 */
public class Example
{
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(Example::show);
  }

  static void show()
  {
    NavObject database = new NavObject("SAMPLE", null);
    NavObject employee = new NavObject("EMPLOYEE", database);
    NavObject dept = new NavObject("DEPT", database);

    JFrame frame = new JFrame("Navigator");
    frame.setLayout(new FlowLayout());
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // Refused while EMPLOYEE is locked: a dialog names the database as locked
    JButton drop = new JButton("Drop SAMPLE");
    drop.addActionListener(e -> {
      LockAdapter adapter = LockAdapter.lockObject(database, LockObject.DROP, frame);
      if (adapter != null)
        adapter.freeLocks();
    });

    // A dialog that runs a progress thread with a title; it is disposed when the task succeeds
    JButton copy = new JButton("Copy DEPT");
    copy.addActionListener(e -> {
      CommonDialog dialog = new CommonDialog(frame, "Copy " + dept.getFullName());
      JButton start = new JButton("Start");
      start.addActionListener(a -> new DefaultProgressThread(dialog, () -> {
        sleep(2000);
        return new ProgressRunResult(null, dialog, 0, "COPY " + dept.getFullName(), "DBA0001", new String[] {"copied"});
      }, "Copying", true).start());
      dialog.add(start);
      dialog.setSize(300, 100);
      dialog.setVisible(true);
    });

    frame.add(drop);
    frame.add(copy);
    frame.setSize(400, 100);
    frame.setVisible(true);

    // EMPLOYEE's window holds its lock until it is closed; its command hides it while running
    JDialog alter = new JDialog(frame, "Alter " + employee.getFullName());
    LockAdapter.lockObject(employee, LockObject.UPDATE, frame).releaseLockWhenClosed(alter);
    JButton run = new JButton("Run command");
    run.addActionListener(e -> {
      CommandThread command = new CommandThread(new DefaultCTListener(alter), run)
      {
        protected void command()
        {
          Example.sleep(2000);
          commandSuccessful(null);
        }
      };
      command.setProgressMsg("Altering " + employee.getFullName());
      command.start();
    });
    alter.add(run);
    alter.setSize(300, 100);
    alter.setLocation(0, 150);
    alter.setVisible(true);
  }

  static void sleep(long millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
    }
  }
}
