package common;

import com.ibm.db2.common.msgs.DB2MessageFactory;
import com.ibm.db2.tools.common.CommonTrace;
import com.ibm.db2.tools.conn.Context;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static registry of every held lock, keyed by full name. All entry points synchronize on the
 * class, so lock and unlock calls never overlap. Lock calls return null on success, or a Context
 * whose exception names the object found locked.
 */
public class LockManager {

  // This static method is for to do a lock for read
  public static synchronized Context lockForRead(LockObjectInterface lock, Object owner , int timeout_secs){
    Context co = null;
    // lock the given object
    boolean succeded = LockManager.lockObject(LockObject.READ , lock , owner , timeout_secs);
    // if the locking failed then get the lock's name and generate an exception
    if(succeded == false){
      co = LockManager.lockFailed(lock);
    }
    return co;
  }

  public static synchronized Context lockForRead(LockObjectInterface lock, Object owner){
    // Each short form passes a timeout of 10.
    return lockForRead(lock , owner , 10);
  }

  // This static method is for to do a lock for update
  public static synchronized Context lockForUpdate(LockObjectInterface lock, Object owner, int timeout_secs){
    Context co = null;
    // lock the given object
    boolean succeded = LockManager.lockObject(LockObject.UPDATE , lock , owner , timeout_secs);
    // if the locking failed then get the lock's name and generate an exception
    if(succeded == false){
      co = LockManager.lockFailed(lock);
    }
    return co;
  }

  public static synchronized Context lockForUpdate(LockObjectInterface lock, Object owner){
    return lockForUpdate(lock , owner , 10);
  }

  // This static method is for to do a lock for drop
  public static synchronized Context lockForDrop(LockObjectInterface lock, Object owner, int timeout_secs){
    Context co = null;
    // lock the given object
    boolean succeded = LockManager.lockObject(LockObject.DROP , lock , owner , timeout_secs);
    // if the locking failed then get the lock's name and generate an exception
    if(succeded == false){
      co = LockManager.lockFailed(lock);
    }
    return co;
  }

  public static synchronized Context lockForDrop(LockObjectInterface lock, Object owner){
    return lockForDrop(lock , owner , 10);
  }

  // This static method is for to do an unlock from read
  public static synchronized boolean unlockFromRead(LockObjectInterface lock, Object owner){
    // unlock the given object
    boolean succeded = LockManager.unlockObject(LockObject.READ , lock , owner);
    // if the unlocking failed then report it
    if(succeded == false){
      LockManager.unlockFailed();
    }
    return succeded;
  }

  // This static method is for to do an unlock from update
  public static synchronized boolean unlockFromUpdate(LockObjectInterface lock, Object owner){
    // unlock the given object
    boolean succeded = LockManager.unlockObject(LockObject.UPDATE , lock , owner);
    // if the unlocking failed then report it
    if(succeded == false){
      LockManager.unlockFailed();
    }
    return succeded;
  }

  // This static method is for to do an unlock from drop
  public static synchronized boolean unlockFromDrop(LockObjectInterface lock, Object owner){
    // unlock the given object
    boolean succeded = LockManager.unlockObject(LockObject.DROP , lock , owner);
    // if the unlocking failed then report it
    if(succeded == false){
      LockManager.unlockFailed();
    }
    return succeded;
  }

  // This static method is just to know if there are object stilled locked
  public static synchronized boolean objectsStillLocked(){

    CommonTrace ct = null;
    if(CommonTrace.isTrace()) ct = CommonTrace.create("common" , "LockManager" , "objectsStillLocked()");

    if(ct != null){
			Enumeration keys = LockManager.collectionOfLockedObjs.keys();
			while(keys.hasMoreElements()){
				String objectName = (String)keys.nextElement();
				LockObject lockedObj = (LockObject)LockManager.collectionOfLockedObjs.get(objectName);
				if(lockedObj!=null){
					Vector locksOnObject = lockedObj.getOwners();
					CommonTrace.write(ct , "Locked Object: " + objectName);
					for(int i=0;i<locksOnObject.size();i++){
						 if((locksOnObject.elementAt(i) instanceof common.LockAdapter) && (((common.LockAdapter)locksOnObject.elementAt(i)).getWindow()!=null)){
						 	CommonTrace.write(ct , "Locked by: " + ((common.LockAdapter)locksOnObject.elementAt(i)).getWindow().getClass());
						}
					}
				}
			}

    }
    // True while any entry remains. The trace listing names only owners that are LockAdapter
    // instances with a window.
    if(CommonTrace.exit(ct , (LockManager.collectionOfLockedObjs.isEmpty() == false))) return true;
    else return false;
  }

  // This static method is to return a vector with the locks owners of a object
  public static synchronized Vector getOwnersFor(LockObjectInterface lock , int lockType){
    // bring the lock that's over the this object
    Vector owners = null;
    // Null when the object has no entry. Also null for a lockType value other than READ, UPDATE
    // or DROP.
    LockObject lObj = (LockObject)LockManager.collectionOfLockedObjs.get(lock.getFullName());
    if(lObj != null){
      // get the owners for the given lock type
      owners = lObj.getOwners(lockType);
    }
    return owners;
  }

  // private support methods
  private static synchronized Context lockFailed(LockObjectInterface lock){
    String objFailedName = null;
    objFailedName = LockManager.getNameOfLockedObject(lock);

    // The name in the message may belong to an ancestor rather than to lock itself.
    Exception ex = new Exception(DB2MessageFactory.getMsg("DBA0019",new String[] {objFailedName}));

    Context co = new Context();
    co.setException(ex);
    return co;
  }
  private static synchronized String getNameOfLockedObject(LockObjectInterface lock){
    String objFailedName = "";
    LockObject lObj = (LockObject)LockManager.collectionOfLockedObjs.get(lock.getFullName());
    // Recursive upward search. It returns this object's name if it has an entry, otherwise the
    // first name found depth-first among its ancestors, and an empty string if none is locked.
    if(lObj == null){// if there isn't a lock object over this object, let's check it with their parents
      Vector parents = lock.getParentsForObject();
      int i=0;
      if(parents != null && parents.size() > 0){
        while((i < parents.size()) && (objFailedName == "")){
          objFailedName = LockManager.getNameOfLockedObject((LockObjectInterface)parents.elementAt(i));
          i++;
        }// END WHILE
      }
    }else{// if there is a lock object over this object then this object is our target.
      objFailedName = lock.getFullName();
    }
    return objFailedName;
  }

  /**
   * Called after a failed unlock. The false result still reaches the caller.
   */
  private static synchronized void unlockFailed(){
    // at this time this method has nothing to do
  }

  // Core methods for the collection locking
  private static Hashtable collectionOfLockedObjs = new Hashtable(25);// collection that includes all locked objects (key: object full name, value: LockObject)

  // This protected static method locks an object and propagates lock to the parents (if any)
  protected static synchronized boolean lockObject(int lockType , LockObjectInterface lock , Object owner , int timeout_secs){
    // initial variable's setup
    Vector parents = lock.getParentsForObject();
    boolean succeeded = true;
    LockObject lObj = null;

    // bring the lock that's over the this object (if there isn't a lock, create a new one)
    lObj = (LockObject)LockManager.collectionOfLockedObjs.get(lock.getFullName());
    // A new LockObject enters the table only after a successful lock, so a refused first lock
    // leaves no entry.
    if(lObj == null) lObj = new LockObject(lock);

    // if it has parents then lock all parents first
    int i = 0;
    if(parents != null && parents.size() > 0){
      while(i<parents.size() && succeeded == true){
        LockObjectInterface parentToLock = (LockObjectInterface)parents.elementAt(i);
        if(parentToLock.attemptToLockObject() == true){
          // Parents are locked with degrade(lockType), which is always READ. So locking a child
          // for UPDATE or DROP takes only READ on each ancestor. A parent whose
          // attemptToLockObject is false is skipped and leaves succeeded unchanged.
          succeeded = LockManager.lockObject(LockObject.degrade(lockType) , parentToLock , owner , timeout_secs);
        }
        // on failure i stays at the failed parent, which is not undone below
        if(succeeded == true) i++;
      }// END WHILE
    }// END IF

    // if the parents were succesfully locked, then lock this object
    if(succeeded == true){
      succeeded = lObj.lockFor(lockType , owner);
    }else{
      succeeded = false;
    }

    // insert in to our data structure if all has gone OK
    if(succeeded == true){
      // insert in to the collection-1
      LockManager.collectionOfLockedObjs.put(lock.getFullName() , lObj);
    }

    // undo the lock if did a lock and some of the locks failed
    if( (succeeded == false) || ((succeeded == false) && (parents != null && parents.size() > 0)) ){
      // Releases, in reverse order, the parents locked before the failure. i counts only parents
      // locked successfully, so the parent that refused is not released. If every parent locked
      // but this object refused, i equals parents.size() and every parent is released.
      for(int j = i;j>0; j--){
        // undo the lock operation
        LockManager.unlockObject(LockObject.degrade(lockType) , (LockObjectInterface)parents.elementAt(j-1) , owner);
      }
    }

    return succeeded;

  }

  // This protected static method unlocks an object and propagates unlock to the parents (if any)
  protected static synchronized boolean unlockObject(int lockType , LockObjectInterface lock , Object owner){
    // initial variable's setup
    Vector parents = lock.getParentsForObject();
    boolean succeeded = true;
    String locked = "";
    LockObject lObj = null;

    // bring the lock that's over the this object (if there isn't a lock, search in all the list of locks for objects)
    lObj = (LockObject)LockManager.collectionOfLockedObjs.get(lock.getFullName());
    // Fallback when the name lookup misses: find the entry whose LockObjectInterface is this same
    // instance. The loop relies on keys() and elements() walking the table in the same order,
    // which pairs each candidate with its name in locked.
    if(lObj == null){
      // bring all the locks and their locked objects
      Enumeration names = collectionOfLockedObjs.keys();
      Enumeration lockObjects = collectionOfLockedObjs.elements();
      while(lockObjects.hasMoreElements()){
        LockObject candidate = (LockObject) lockObjects.nextElement();
        locked = (String) names.nextElement();
        // if this is the lock for this object then the search has finished
        if(lock == candidate.getLockObjectInterface()){
          lObj = candidate;
          // Breaking here leaves the matching key in locked. A non-empty locked later selects
          // removal by that key instead of by getFullName.
          break;// I exit this way in order to keep the name of this lock inside the locked variable
        }
      }
    }

    // if it has parents then unlock all parents first
    int i = 0;
    if(lObj != null && lObj.getOwners(lockType).contains(owner)){
      if(parents != null && parents.size() > 0){
        while(i<parents.size() && succeeded == true){
          LockObjectInterface parentToUnlock = (LockObjectInterface)parents.elementAt(i);
          if(parentToUnlock.attemptToLockObject() == true){
            // Parents are released with READ before the object itself. i advances even when a
            // parent is skipped, and parents already released stay released if a later step fails.
            succeeded = LockManager.unlockObject(LockObject.degrade(lockType) , parentToUnlock , owner);
          }
          i++;
        }// END WHILE
      }// END IF

      // if the parents were succesfully unlocked, then unlock this object
      if(succeeded == true){
        succeeded = lObj.unlock(lockType , owner);
      }
      // remove from the collection if all has gone OK
      if(succeeded == true && lObj.moreLocks() == false){
        // delete from the collection-1
        if(locked.equals("")){ // I locked directly, then I also unlock directly
          // The entry is dropped only once no owner holds any kind of lock on the object.
          LockManager.collectionOfLockedObjs.remove(lock.getFullName());
        }else{ // I searched for it over all elements, then I do another search to delete right.
          LockManager.collectionOfLockedObjs.remove(locked);
        }
      }
    }else{
      // With no entry found by name or by identity, or none of this kind held by owner on it,
      // nothing is released, not even parents.
      succeeded = false;
    }

    return succeeded;
  }


}
