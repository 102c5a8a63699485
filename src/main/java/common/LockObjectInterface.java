package common;

import java.util.Vector;

// This is the interface that any class which is intented to use a locking should implement

public interface LockObjectInterface {

  /**
   * Key in LockManager's table. If the name changes while locked, unlock falls back to an identity
   * scan.
   */
  public String getFullName();
  /**
   * May be null or empty. Each element must itself be a LockObjectInterface.
   */
  public Vector getParentsForObject();
  /**
   * False makes LockManager skip this object when it appears as a parent.
   */
  public boolean attemptToLockObject();

}
