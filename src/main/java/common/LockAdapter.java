package common;

import com.ibm.db2.tools.common.CommonTrace;
import com.ibm.db2.tools.conn.Context;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import navigator.NavObject;

/***
    This class requests a lock for the tree object.  It is designed to be used by client code
    as a centralized point to lock objects.

    Client code should only use the lockObjects(NavObject[], int, Component) methods.
    The getLockFor(LockObjectInterface[], int) method may be used if the client is well
    aware of what this class is doing and where and how it is used.  For example, this
    class can only insure that objects are locked before releaseLockWhenClosed is called
    so the window object sent to this class should have already been created and should
    not be modal to avoid being locked when retrieving data to display to the client.

*/
public class LockAdapter
{
  protected LockObjectInterface[] lockedObjects = null;
  /**
   * The lock type: LockObject.READ, UPDATE or DROP. Any other value matches no case,
   * so lock() returns null and the object counts as locked.
   */
  protected int lockType = LockObject.READ;
  protected Window window = null;

  /** Tries to lock the objects and then returns an adapter for auto-freeing of the locks 
   *
   *  @return LockAdapter 
   *  @see #lockObjects(NavObject[], int, Component) 
   */
  public static LockAdapter lockObject(LockObjectInterface objectToLock, int lockType, java.awt.Component parent)
  {
    LockObjectInterface[] objsToLock = { objectToLock };
    return lockObjects(objsToLock, lockType, parent);
  }
      
  /** Tries to lock the objects and then returns an adapter for auto-freeing of the locks 
   * 
   *  If it can not lock all the passed objects an error dialog is displayed and null
   *  is returned.
   *
   *  @return LockAdapter 
   */
  public static LockAdapter lockObjects(LockObjectInterface[] objsToLock, int lockType, java.awt.Component parent)
  {
    LockAdapter adapter = new LockAdapter();
    // A non-null adapter holds every requested lock. The caller must call freeLocks() or
    // releaseLockWhenClosed(). On failure, locks already taken have been released and the error is
    // shown before null is returned.
    Context stat = adapter.getLockFor(objsToLock, lockType);
    if(stat.hasError())
    {
      ErrorHandler.handleError( parent, stat );
      adapter = null;
    }
    return adapter;
  }  
  
  /** Tries to lock the objects and then returns an adapter for auto-freeing of the locks 
   * 
   *  If it can not lock all the passed objects an error dialog is displayed and null
   *  is returned.
   *
   *  @return LockAdapter 
   */
  public static LockAdapter lockObjects(NavObject[] objs, int lockType, java.awt.Component parent)
  {
    LockObjectInterface[] objsToLock = new LockObjectInterface[objs.length];
    for(int i=0; i<objs.length; i++)
    {
      // Every element must implement LockObjectInterface, or a ClassCastException is thrown.
      objsToLock[i] = (LockObjectInterface)objs[i];
    }    
    return lockObjects(objsToLock, lockType, parent);
  }
  
  public LockAdapter()
  {
  }

  /**   Get a lock for the passed object.
   *
   *    @return Context returns a context
   *    @see #getLockFor(LockObjectInterface[], int)
   *    @see Context#hasError()
  */
  public Context getLockFor( LockObjectInterface objectToLock, int aLockType )
  {
    LockObjectInterface[] objsToLock = { objectToLock };
    return getLockFor(objsToLock, aLockType);
  }

  /***    Get a lock for the passed objects.
   *
   *    @return Context returns a context; it has an error if the lock request failed
   *    @see Context#hasError()
  */
  public Context getLockFor( LockObjectInterface[] objsToLock, int aLockType )
  {
	CommonTrace trace = null;
	if (CommonTrace.isTrace() ) trace = CommonTrace.create("common", "LockAdapter", this, "getLockFor(LockObjectInterface[] objsToLock, int lockType)", new Object[]{objsToLock,new Integer(aLockType)});

	int lockCount = -1;
	Context msg = null;

	// Set before the loop because lock() and freeLocks() read the field, not the parameter.
	lockType = aLockType;

	lockedObjects = new LockObjectInterface[objsToLock.length];

    CommonTrace.write(	trace, "Trying to lock "+objsToLock);	
	for( int i=0; msg == null && i<objsToLock.length; i++ )
	{
	  msg = lock( objsToLock[i] );
	  if(msg == null)
	  {
		lockedObjects[i] = objsToLock[i];
		lockCount = i;
	  }
	}

	if(msg != null)
	{
	  // Failed to get all the locks so free them back up
	  for( int i=0; i<=lockCount; i++)
	  {
		unlock(lockedObjects[i], aLockType, this);
	  }
	  
	  lockedObjects = null;
	}
	
	// On success, a new Context without an error is returned; on failure, the context from lock()
	// is returned.
	if(msg == null) 
	  msg = new Context();

	return (Context)CommonTrace.exit(trace, msg);
  }

  /** Adds this class as a window listener so that the lock may be freed
   *  when the window has been closed.  Locks must have already been obtained.
   *
   */
  public void releaseLockWhenClosed(Window window)
  {
	// The listener removes itself after freeing, so the locks are freed once per close.
	this.window = window;

	window.addWindowListener(new WindowAdapter()
	  {
		public void windowClosed(WindowEvent e)
		{
		  freeLocks();
		  e.getWindow().removeWindowListener(this);
		}
	  }
	);
  }

  /**
   * Calling this again does nothing, because lockedObjects is cleared after the first release.
   */
  public void freeLocks()
  {
	if(lockedObjects != null)
	{
	  // Free up all the locks
	  for(int i=0; i < lockedObjects.length; i++)
	  {
		unlock(lockedObjects[i], lockType, this);
	  }

	  lockedObjects = null;
	}
  }

  public Window getWindow()
  {
	return window;
  }

  /**
   * Returns null when the lock is granted. getLockFor treats any non-null context as failure.
   */
  protected Context lock(LockObjectInterface objectToLock)
  {
	CommonTrace trace = null;
	if (CommonTrace.isTrace() ) trace = CommonTrace.create("common", "LockAdapter", this, "lock(LockObjectInterface lockObject)", new Object[]{objectToLock});

	Context stat = null;

	switch(lockType)
	{
	  case LockObject.READ:
		stat = LockManager.lockForRead(objectToLock, this);
		break;
	  case LockObject.UPDATE:
		stat = LockManager.lockForUpdate(objectToLock, this);
		break;
	  case LockObject.DROP:
		stat = LockManager.lockForDrop(objectToLock, this);
		break;
	}

	CommonTrace.write(	trace, "Lock returned "+stat);	

	return (Context)CommonTrace.exit(trace, stat);
  }

  /**
   * The owner must be the same object used when locking; this class passes itself. Null objects
   * are skipped. Failed unlocks and exceptions are only traced, never thrown.
   */
  protected void unlock(LockObjectInterface objectToLock, int aLockType, Object lockOwner)
  {
	CommonTrace trace = null;
	if (CommonTrace.isTrace() ) trace = CommonTrace.create("common", "LockAdapter", this, "unlock(LockObjectInterface lockObject, int aLockType, Object aLockOwner)", new Object[]{objectToLock, new Integer(aLockType), lockOwner});

	if(objectToLock == null) return;

	try
	{	
	  switch(aLockType)
	  {
		case LockObject.READ:
		  if(!LockManager.unlockFromRead(objectToLock, lockOwner))
		  {
			writeError("Read", objectToLock);
		  }
		  break;
		case LockObject.UPDATE:
		  if(!LockManager.unlockFromUpdate(objectToLock, lockOwner))
		  {
			writeError("Update", objectToLock);
		  }
		  break;
		case LockObject.DROP:
		  if(!LockManager.unlockFromDrop(objectToLock, lockOwner))
		  {
			writeError("Drop", objectToLock);
		  }
		  break;
	  }
	}
	catch(Throwable t)
	{
	  CommonTrace.write(trace, "Exception was caught when unlocking object " + objectToLock.getFullName() + " from "+ lockOwner  +"    Exception is " + t );
	}
	
	CommonTrace.exit(trace);
  }

  protected void writeError(String lockType, LockObjectInterface objectToLock)
  {
	CommonTrace trace = null;
	if (CommonTrace.isTrace() ) trace = CommonTrace.create("common", "LockAdapter", this, "writeError(String lockType, LockObjectInterface loi)", new Object[]{lockType, objectToLock});

	String fullName = objectToLock.getFullName();
 	CommonTrace.write(	trace, "Could not unlock object "+objectToLock+" (fullName="+fullName+").  Type of lock:"+lockType+".  Locked by "+this.toString());	
	CommonTrace.exit(trace);
  }
}
