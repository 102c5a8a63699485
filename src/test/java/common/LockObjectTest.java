/*
 * Tests LockObject's timed lockFor: with a timeout, a request blocked by another owner waits, and
 * succeeds if that owner unlocks within the wait. Without an unlock it is refused once the wait
 * runs out, and the refused owner gains nothing.
 */
package common;

import static org.junit.Assert.*;

import navigator.NavObject;

import org.junit.Test;

public class LockObjectTest
{
  private final LockObject lock = new LockObject(new NavObject("T", null));

  @Test
  public void timedLockGetsTheLockWhenTheOtherOwnerUnlocksWithinTheWait() throws Exception
  {
    assertTrue(lock.lockFor(LockObject.UPDATE, "A"));
    Thread unlocker = new Thread(() -> {
      try
      {
        Thread.sleep(200);
      }
      catch (InterruptedException e)
      {
      }
      lock.unlock(LockObject.UPDATE, "A");
    });
    unlocker.start();
    long start = System.currentTimeMillis();
    // Waits up to 5000 ms; the unlock comes after about 200 ms.
    assertTrue(lock.lockFor(LockObject.UPDATE, "B", 5000));
    // Returning well before 4000 ms shows the lock was granted on the unlock, not by waiting out
    // the timeout.
    assertTrue(System.currentTimeMillis() - start < 4000);
    assertEquals("B", lock.getOwners(LockObject.UPDATE).elementAt(0));
    unlocker.join();
  }

  @Test
  public void timedLockIsRefusedWhenNobodyUnlocks()
  {
    assertTrue(lock.lockFor(LockObject.UPDATE, "A"));
    // Nobody unlocks within the 100 ms wait, so the request is refused.
    assertFalse(lock.lockFor(LockObject.UPDATE, "B", 100));
    // Only A's lock remains; B gained nothing from the refused attempt.
    assertEquals(1, lock.getOwners().size());
  }
}
