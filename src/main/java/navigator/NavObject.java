package navigator;

import common.LockObjectInterface;

import java.util.Vector;

/**
 * An object of the navigator's tree, locked through LockAdapter by its full name.
 */
public class NavObject implements LockObjectInterface
{
  protected String name;
  protected NavObject parent;

  /** parent is null at the root. */
  public NavObject(String name, NavObject parent)
  {
    this.name = name;
    this.parent = parent;
  }

  /** The names from the root down, joined with ".". */
  public String getFullName()
  {
    return parent == null ? name : parent.getFullName() + "." + name;
  }

  public Vector getParentsForObject()
  {
    Vector parents = new Vector();
    if (parent != null)
      parents.addElement(parent);
    return parents;
  }

  public boolean attemptToLockObject()
  {
    return true;
  }
}
