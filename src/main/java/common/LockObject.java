package common;

import com.ibm.db2.tools.common.CommonTrace;

import java.util.Collections;
import java.util.Vector;

/**
 * Lock state for one object: separate owner lists for READ, UPDATE and DROP. The values 1, 2 and 4
 * are bit flags, so isLocked can test a combination such as READ+UPDATE = 3.
 */
public class LockObject {

  public static final int READ = 1;
  public static final int UPDATE = 2;
  public static final int DROP = 4;

  private Vector read = new Vector();
  private Vector update = new Vector();
  private Vector drop = new Vector();
  private LockObjectInterface lockedObject = null;

  // constructor
  public LockObject(LockObjectInterface lockedObject){
    this.lockedObject = lockedObject;
  }

  // This method returns a reference to the locked object that owns this lock
  public LockObjectInterface getLockObjectInterface(){
    return this.lockedObject;
  }

  // This method is for to do the locking of this object
  public synchronized boolean lockFor(int lockType , Object owner){
    // initial variable's setup.
    String strLockType = "";
    boolean granted = false;
    // resolve the lock type's name and if a wrong argument is send to the method then sets a dummy value to it.
    if(lockType == LockObject.READ) strLockType = "READ";
    else if(lockType == LockObject.UPDATE) strLockType = "UPDATE";
    else if(lockType == LockObject.DROP) strLockType = "DROP";
    // ---------------------------
    CommonTrace ct = null;
    if(CommonTrace.isTrace()) ct = CommonTrace.create("common" , "LockObject", this , "lockFor(int lockType, Object key)" , new Object[] {new Integer(lockType), owner});
    // ---------------------------
    CommonTrace.write(ct , "lockType = "+strLockType);
    // if wants a lock type READ then
    if(lockType == LockObject.READ){
      // verify if isn't already lock for drop
      if(this.isLocked(LockObject.DROP , owner) == false){
        // ok we can lock for read
        this.read.addElement(owner);
        // READ is granted unless another owner holds DROP. The same owner can be added repeatedly,
        // and each unlock removes one occurrence.
        granted = true;
      }
    }
    // else if wants a lock type UPDATE then
    else if(lockType == LockObject.UPDATE){
      // verify if isn't already lock for update or lock for drop
      if(this.isLocked(LockObject.DROP , owner) == false){
        // UPDATE is refused if another owner holds DROP or UPDATE. Other owners' READ locks do not
        // block it.
        if(this.isLocked(LockObject.UPDATE , owner) == false){
          // ok we can lock for update
          this.update.addElement(owner);
          granted = true;
        }
      }
    }// else if wants a lock type DROP
    else if(lockType == LockObject.DROP){
      // verify if isn't already lock for update or read for other
      if((this.isLocked((LockObject.READ+LockObject.UPDATE) , owner) == false) && (this.isLocked(LockObject.DROP , owner) == false)){
        drop.addElement(owner);
        granted = true;
      }
    }
    // ---------------------------
    if(CommonTrace.exit(ct , granted)) return true;
    else return false;
  }
  public synchronized boolean lockFor(int lockType,Object owner, int timeout_millis){
    // initial variable's setup.
    String strLockType = "";
    boolean granted = false;
    // resolve the lock type's name and if a wrong argument is send to the method then sets a dummy value to it.
    if(lockType == LockObject.READ) strLockType = "READ";
    else if(lockType == LockObject.UPDATE) strLockType = "UPDATE";
    else if(lockType == LockObject.DROP) strLockType = "DROP";
    // ---------------------------
    CommonTrace ct = null;
    if(CommonTrace.isTrace()) ct = CommonTrace.create("common" , "LockObject", this , "lockFor(int lockType, Object key, int millisecs)" , new Object[] {new Integer(lockType), owner, new Integer(timeout_millis)});
    // ---------------------------
    CommonTrace.write(ct , "lockType = "+strLockType);

    // generate the first attempt to get a lock for
    granted = this.lockFor(lockType , owner);
    // A single retry after one wait. The wait releases this monitor, can end early on any notify
    // from unlock, and an interrupt is swallowed, so the second attempt may still fail. A timeout
    // of zero or less means no wait.
    if((granted == false) && (timeout_millis > 0)){// this is a timeout for locking
      try{
        this.wait(timeout_millis);
      }catch(InterruptedException ie){
        CommonTrace.catchBlock(ct);
      }
      granted = this.lockFor(lockType , owner);
    }
    // -----------------------
    if(CommonTrace.exit(ct , granted)) return true;
    else return false;
  }

  // This method is for to do the unlocking of this object
  public synchronized boolean unlock(int lockType , Object owner){
    // initial variable's setup.
    String strLockType = "";
    boolean granted = false;
    // resolve the lock type's name and if a wrong argument is send to the method then sets a dummy value to it.
    if(lockType == LockObject.READ) strLockType = "READ";
    else if(lockType == LockObject.UPDATE) strLockType = "UPDATE";
    else if(lockType == LockObject.DROP) strLockType = "DROP";
    // ---------------------------
    CommonTrace ct = null;
    if(CommonTrace.isTrace()) ct = CommonTrace.create("common" , "LockObject", this , "unlock(int lockType, Object key)" , new Object[] {new Integer(lockType), owner});
    // ---------------------------
    CommonTrace.write(ct , "lockType = "+strLockType);
    // if wants a lock type READ to free
    if(lockType == LockObject.READ){
      if(this.read.removeElement(owner) == true){
        granted = true;
        // notify wakes one waiter in the timed lockFor, and only after a removal actually
        // happened.
        this.notify();
      }
    }
    // if wants a lock type UPDATE to free
    else if(lockType == LockObject.UPDATE){
      if(this.update.removeElement(owner) == true){
        granted = true;
        this.notify();
      }
    }
    // if wants a lock type DROP to free
    else if(lockType == LockObject.DROP){
      if(this.drop.removeElement(owner) == true){
        granted = true;
        this.notify();
      }
    }
    // ---------------------------
    if(CommonTrace.exit(ct , granted)) return true;
    else return false;
  }

  // This method is for to do the unlocking of this object
  public void cleanAllLocks(Object owner){
    // initial variable's setup
    CommonTrace ct = null;
    if(CommonTrace.isTrace()) ct = CommonTrace.create("common" , "LockObject", this , "cleanAllLocks(Object key)" , new Object[] {owner});
    // ---------------------------
    // free all locks of the owner
    while(this.read.removeElement(owner));
    while(this.update.removeElement(owner));
    while(this.drop.removeElement(owner));
    // ---------------------------
    CommonTrace.exit(ct);
  }

  // This method is a helper that returns the "next" (degraed one) in the locking
  public static int degrade(int lockType){
    // The argument is ignored; the result is always READ.
    return LockObject.READ;
  }

  // method to return the locked objects list of the locking
  public synchronized Vector getOwners(){
    // initial variable's setup
    CommonTrace ct = null;
    if(CommonTrace.isTrace()) ct = CommonTrace.create("common" , "LockObject", this , "getOwners()");
    // ----------------------------
    // package the return
    Vector owners = new Vector((this.read.size()+this.update.size()+this.drop.size()));
    // request the locked owners for read
    for(int i=0;i<this.read.size();i++){
      owners.addElement(this.read.elementAt(i));
    }
    // request the locked owners for update
    for(int i=0;i<this.update.size();i++){
      owners.addElement(this.update.elementAt(i));
    }
    // request the locked owners for drop
    for(int i=0;i<this.drop.size();i++){
      owners.addElement(this.drop.elementAt(i));
    }

    // ---------------------------
    return (Vector)CommonTrace.exit(ct , owners);
  }
  // This method returns the locked object list for the specified owners
  public synchronized Vector getOwners(int lockType){
    // initial variable's setup
    CommonTrace ct = null;
    if(CommonTrace.isTrace()) ct = CommonTrace.create("common" , "LockObject", this , "getOwners(int lockType)" , new Object[] {new Integer(lockType)});
    // ----------------------------
    // package the return
    Vector owners = null;
    // Expects a single type, not a mask. READ+UPDATE or any other value returns null.
    switch(lockType){
      case LockObject.READ:
      	owners = new Vector(this.read.size());
        // request the locked owners for read
        for(int i=0;i<this.read.size();i++){
          owners.addElement(this.read.elementAt(i));
        }
        break;
      case LockObject.UPDATE:
      	owners = new Vector(this.update.size());
        // request the locked owners for update
        for(int i=0;i<this.update.size();i++){
          owners.addElement(this.update.elementAt(i));
        }
        break;
      case LockObject.DROP:
      	owners = new Vector(this.update.size());
        // request the locked owners for drop
        for(int i=0;i<this.drop.size();i++){
          owners.addElement(this.drop.elementAt(i));
        }
        break;
      default: break;
    }

    // ---------------------------
    return (Vector)CommonTrace.exit(ct , owners);
  }

  // This method is for to know if this object is lock for the kind of user given and also the owner
  private synchronized boolean isLocked(int lockType , Object owner){
    // initial variable's setup.
    String strLockType = "";
    boolean locked = false;
    // resolve the lock type's name and if a wrong argument is send to the method then sets a dummy value to it.
    if((lockType & LockObject.READ)>0) strLockType = strLockType + "READ|";
    if((lockType & LockObject.UPDATE)>0) strLockType = strLockType + "UPDATE|";
    if((lockType & LockObject.DROP)>0) strLockType = strLockType + "DROP";
    // ---------------------------
    CommonTrace ct = null;
    if(CommonTrace.isTrace()) ct = CommonTrace.create("common" , "LockObject", this , "isLocked(int mask, Object key)" , new Object[] {new Integer(lockType), owner});
    // ---------------------------
    CommonTrace.write(ct , "mask = "+strLockType);
    // search between READ and owner as target
    if(((lockType & LockObject.READ)>0) && (this.read.size() > Collections.frequency(this.read, owner))){
      locked = true;
    }
    // search between UPDATE and owner as target
    else if(((lockType & LockObject.UPDATE)>0) && (this.update.size()>0) && (this.update.contains(owner) == false)){
      locked = true;
    }
    // search between DROP and owner as target
    else if(((lockType & LockObject.DROP)>0) && (this.drop.size()>0) && (this.drop.contains(owner) == false)){
      locked = true;
    }
    // ---------------------------
    if(CommonTrace.exit(ct , locked)) return true;
    else return false;
  }
  // This method is for to know if this object is lock for something at all
  public synchronized boolean moreLocks(){
    boolean more = false;
    // search between READ
    if(this.read.size()>0){
      more = true;
    }
    if(this.update.size()>0){
      more = true;
    }
    if(this.drop.size()>0){
      more = true;
    }
    // True if any list holds at least one owner. LockManager removes the table entry only when
    // this is false.
    return more;
  }
}
