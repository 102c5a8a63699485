/*
 * Tests LockManager's static lock table. The lock calls return null when the lock is granted and a
 * Context with an error when it is refused; the unlock calls return true only when the lock was
 * held. Locking an object also takes READ locks on each of its ancestors for the same owner, and a
 * refusal releases those again. The @After check requires every test to release all its locks,
 * since the table is shared by all tests.
 */
package common;

import static org.junit.Assert.*;

import com.ibm.db2.tools.conn.Context;

import navigator.NavObject;

import org.junit.After;
import org.junit.Test;

public class LockManagerTest
{
  /**
   * Owners are plain strings; only their identity matters to the lock table.
   */
  private final Object a = "owner A";
  private final Object b = "owner B";
  private final NavObject db = new NavObject("SAMPLE", null);
  private final NavObject schema = new NavObject("S", db);
  private final NavObject table = new NavObject("T", schema);

  @After
  public void nothingStaysLocked()
  {
    assertFalse(LockManager.objectsStillLocked());
  }

  @Test
  public void childLockTakesReadOnParentsAndUnlockReleasesThem()
  {
    assertNull(LockManager.lockForUpdate(table, a));
    assertTrue(LockManager.getOwnersFor(table, LockObject.UPDATE).contains(a));
    assertTrue(LockManager.getOwnersFor(schema, LockObject.READ).contains(a));
    assertTrue(LockManager.getOwnersFor(db, LockObject.READ).contains(a));
    assertTrue(LockManager.objectsStillLocked());

    assertTrue(LockManager.unlockFromUpdate(table, a));
    // With no owners left, getOwnersFor gives null rather than an empty vector.
    assertNull(LockManager.getOwnersFor(db, LockObject.READ));
    // A second unlock finds nothing to release.
    assertFalse(LockManager.unlockFromUpdate(table, a));
  }

  @Test
  public void lockTypesFollowTheRulesBetweenOwners()
  {
    // READ is blocked only by another owner's DROP; UPDATE by another's UPDATE or DROP
    assertNull(LockManager.lockForRead(table, a));
    assertNull(LockManager.lockForRead(table, b));
    // B's UPDATE is granted despite A's READ; A's UPDATE is then refused because of B's UPDATE.
    assertNull(LockManager.lockForUpdate(table, b));
    assertNotNull(LockManager.lockForUpdate(table, a));
    // DROP is blocked by another's READ or UPDATE
    assertNotNull(LockManager.lockForDrop(table, a));
    assertTrue(LockManager.unlockFromUpdate(table, b));
    // Still refused after B's UPDATE is released, because B's READ remains.
    assertNotNull(LockManager.lockForDrop(table, a));
    assertTrue(LockManager.unlockFromRead(table, b));
    // Granted while A holds its own READ: an owner's own locks do not block it.
    assertNull(LockManager.lockForDrop(table, a));
    // and DROP blocks everything
    assertNotNull(LockManager.lockForRead(table, b));
    // B is refused even DROP while A holds DROP.
    assertNotNull(LockManager.lockForDrop(table, b));
    assertTrue(LockManager.unlockFromDrop(table, a));
    assertTrue(LockManager.unlockFromRead(table, a));
  }

  @Test
  public void refusalRollsBackParentsAndNamesTheObjectFoundLocked()
  {
    // the object itself refuses: the parents taken on the way are released
    assertNull(LockManager.lockForUpdate(table, b));
    // Refused because B holds UPDATE on the table, after the READ locks on the schema and the
    // database had been taken for A.
    Context refused = LockManager.lockForUpdate(table, a);
    assertTrue(refused.hasError());
    assertTrue(refused.getException().getMessage(), refused.getException().getMessage().contains("DBA0019 The object \"SAMPLE.S.T\""));
    // The ancestors still have owners, since B holds READ on them, but A is no longer among them.
    assertFalse(LockManager.getOwnersFor(schema, LockObject.READ).contains(a));
    assertFalse(LockManager.getOwnersFor(db, LockObject.READ).contains(a));
    assertTrue(LockManager.unlockFromUpdate(table, b));

    // an ancestor refuses: the message names it
    assertNull(LockManager.lockForDrop(schema, b));
    // Refused at the schema, where B holds DROP, before the table is reached.
    refused = LockManager.lockForRead(table, a);
    assertTrue(refused.getException().getMessage().contains("\"SAMPLE.S\""));
    assertFalse(LockManager.getOwnersFor(db, LockObject.READ).contains(a));
    // The table was never locked, so it has no READ owners at all.
    assertNull(LockManager.getOwnersFor(table, LockObject.READ));
    assertTrue(LockManager.unlockFromDrop(schema, b));
  }
}
