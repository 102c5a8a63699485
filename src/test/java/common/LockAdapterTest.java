/*
 * Tests LockAdapter, which takes locks through the static LockManager for one or several objects.
 * A successful adapter holds its locks until a window given to releaseLockWhenClosed closes. A
 * refused request gives null, releases what was already taken and shows an error over the parent.
 * Each test leaves nothing locked, because the lock table is shared by all tests.
 */
package common;

import static org.junit.Assert.*;

import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JFrame;

import navigator.NavObject;

import org.junit.Test;

public class LockAdapterTest
{
  @Test
  public void locksAllObjectsUntilTheWindowIsClosed() throws Exception
  {
    NavObject db = new NavObject("SAMPLE", null);
    NavObject t1 = new NavObject("T1", db);
    NavObject t2 = new NavObject("T2", db);
    // A null parent is accepted when no error has to be shown.
    LockAdapter adapter = LockAdapter.lockObjects(new NavObject[] {t1, t2}, LockObject.UPDATE, null);
    assertTrue(LockManager.getOwnersFor(t1, LockObject.UPDATE).contains(adapter));
    assertTrue(LockManager.getOwnersFor(t2, LockObject.UPDATE).contains(adapter));

    JDialog window = new JDialog();
    window.pack();
    adapter.releaseLockWhenClosed(window);
    window.dispose();
    // Waits up to 250 × 20 ms = 5 seconds, because the release follows the window's close event
    // instead of happening inside dispose.
    for (int i = 0; i < 250 && LockManager.objectsStillLocked(); i++)
      Thread.sleep(20);
    assertFalse(LockManager.objectsStillLocked());
  }

  @Test
  public void refusedLockReleasesTheTakenOnesAndShowsTheError() throws Exception
  {
    NavObject db = new NavObject("OTHER", null);
    NavObject t1 = new NavObject("T1", db);
    NavObject t2 = new NavObject("T2", db);
    // Another owner holds T2, so the request below can take T1 but not T2.
    LockAdapter holder = LockAdapter.lockObject(t2, LockObject.UPDATE, null);
    JFrame parent = new JFrame();
    // Started first, because the error dialog is expected to open while lockObjects runs.
    FutureTask<Dialogs.Shown> error = Dialogs.closeNext("Error");

    LockAdapter refused = LockAdapter.lockObjects(new LockObjectInterface[] {t1, t2}, LockObject.UPDATE, parent);
    holder.freeLocks();
    parent.dispose();
    assertNull(refused);
    // Nothing stays locked, so the lock already taken on T1 was released when T2 was refused.
    assertFalse(LockManager.objectsStillLocked());
    assertSame(parent, error.get().window.getOwner());
    // The error names the refused object by its full name, "OTHER.T2".
    assertTrue(error.get().text.contains("DBA0019 The object \"OTHER.T2\""));
  }
}
