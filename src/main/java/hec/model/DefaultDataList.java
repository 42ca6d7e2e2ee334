/*
 * Keeps the client copy of one class's objects from a server data list. init fetches the objects
 * once, resolving id-only proxies, and registers this list with the server. Local changes are sent
 * back by saveAll, and removeObject removes on the server before removing locally.
 * workspaceClosing empties the list so the next init fetches it again.
 */
package hec.model;

import hec.lang.NamedType;
import hec.lang.UserId;
import hec.rmi.csinterface.RmiDataList;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Default implementation of DataList: the objects of one class, fetched from the server list
 * on init and saved back to it.
 */
public class DefaultDataList implements DataList, Serializable {

  /**
   * The server list and parent are transient, so a deserialized list has them null and cannot
   * reach the server.
   */
  protected transient RmiDataList _rmiDataList;
  protected transient DataListContainer _parent;
  protected String _objClass;
  protected String _modelName;
  protected Vector _objects = new Vector();
  /**
   * Set only after a successful fetch; it makes repeated init calls return without contacting the
   * server.
   */
  protected boolean _initd = false;
  protected boolean _shown = false;
  protected boolean _modified = false;

  public DefaultDataList(RmiDataList rdl, DataListContainer parent, String objClass) {
    _rmiDataList = rdl;
    _parent = parent;
    _objClass = objClass;
  }

  /**
   * Fetch the objects from the server list; objects sent as DataObjectProxy are fetched by id.
   */
  @Override
  public boolean init() {
    if (_initd) {
      return true;
    }
    Object[] objs;
    try {
      objs = _rmiDataList.getObjects();
      _shown = _rmiDataList.isShown();
    } catch (RemoteException re) {
      System.out.println(_objClass + ".init: remote exception getting the objects " + re);
      // Objects and flags are left as they were, so a later init can retry.
      return false;
    }
    // Clearing before refilling stops objects from an earlier fetch being held twice.
    _objects.clear();
    if (objs != null) {
      for (int i = 0; i < objs.length; i++) {
        if (objs[i] instanceof DataObjectProxy) {
          long id = ((DataObjectProxy) objs[i]).id;
          // An object whose fetch fails is logged and skipped, and the list still counts as
          // initialised without it.
          try {
            addDataObject(_rmiDataList.getObject(id));
          } catch (RemoteException re) {
            System.out.println(_objClass + ".init: rmi error getting id " + id);
          }
        } else if (objs[i] instanceof DataObject) {
          addDataObject((DataObject) objs[i]);
        }
      }
    }
    // A failed registration is only logged; init still succeeds.
    register();
    _initd = true;
    // A freshly fetched list counts as unmodified.
    _modified = false;
    return true;
  }

  /** Register with the server list, so that it knows this list shows its objects. */
  protected void register() {
    try {
      _rmiDataList.addListener(this);
    } catch (Exception re) {
      System.out.println(_objClass + ".register: remote exception " + re);
    }
  }

  @Override
  public boolean hasBeenInitd() {
    return _initd;
  }

  @Override
  public void setModelName(String modelName) {
    _modelName = modelName;
  }

  @Override
  public String getModelName() {
    return _modelName;
  }

  @Override
  public boolean isModified() {
    return _modified;
  }

  public void setModified(boolean modified) {
    _modified = modified;
  }

  /** Add an object read from the server. */
  public void addDataObject(DataObject obj) {
    if (obj != null) {
      _objects.add(obj);
    }
  }

  /** Add a new object; it gets the next free id and is saved with saveAll. */
  public void addNewObject(DataObject obj) {
    // The new id is one above the highest in the list: ids 3, 7 and 5 give 8, and an empty list
    // gives 1. Only local objects are considered, not objects on the server.
    long id = 0;
    for (int i = 0; i < _objects.size(); i++) {
      id = Math.max(id, ((DataObject) _objects.get(i)).getId());
    }
    obj.setId(id + 1);
    _objects.add(obj);
    // Unlike addDataObject, this marks the list modified.
    _modified = true;
  }

  /** @return a new object of the list's class with the name and description, not yet added */
  public DataObject newDataObject(String name, String description) {
    try {
      // The class named by _objClass needs an accessible no-argument constructor and must be a
      // DataObject; otherwise the failure is logged and null is returned.
      DataObject obj = (DataObject) Class.forName(_objClass).getDeclaredConstructor().newInstance();
      obj.setName(name);
      obj.setDescription(description);
      return obj;
    } catch (ReflectiveOperationException | ClassCastException e) {
      System.out.println(_objClass + ".newDataObject: can't create " + name + " " + e);
      return null;
    }
  }

  @Override
  public DataObject getObject(long id) {
    for (int i = 0; i < _objects.size(); i++) {
      DataObject obj = (DataObject) _objects.get(i);
      if (obj.getId() == id) {
        return obj;
      }
    }
    return null;
  }

  /** Fetch the server's copy of an object, by id for a data object, else by name. */
  @Override
  public Object loadObject(Object obj) {
    try {
      if (obj instanceof DataStruct) {
        // A DataStruct is fetched by id; anything else is fetched by its NamedType name or,
        // failing that, by its string form.
        return _rmiDataList.getObject(((DataStruct) obj).getId());
      }
      return _rmiDataList.getObject(obj instanceof NamedType ? ((NamedType) obj).getName() : String.valueOf(obj));
    } catch (RemoteException re) {
      System.out.println(_objClass + ".loadObject: remote exception " + re);
      return null;
    }
  }

  public DataObject getObject(String name) {
    for (int i = 0; i < _objects.size(); i++) {
      DataObject obj = (DataObject) _objects.get(i);
      // A null name throws NullPointerException; the first object with that name is returned.
      if (name.equals(obj.getName())) {
        return obj;
      }
    }
    return null;
  }

  public DataObject[] getObjects() {
    // The array is a snapshot; changing it does not change the list.
    return (DataObject[]) _objects.toArray(new DataObject[_objects.size()]);
  }

  @Override
  public DataStruct[] getObjectArray() {
    return getObjects();
  }

  /** Remove an object here and from the server list. */
  public boolean removeObject(long objId) {
    DataObject obj = getObject(objId);
    if (obj == null) {
      return false;
    }
    try {
      // The server decides first, and the local object is removed only when the server accepts, so
      // both sides stay in step.
      if (!_rmiDataList.removeObject(objId, UserId.getUserId())) {
        return false;
      }
    } catch (Exception re) {
      System.out.println(_objClass + ".removeObject: remote exception " + re);
      return false;
    }
    _objects.remove(obj);
    return true;
  }

  /** Send every object to the server list and have it saved. */
  @Override
  public boolean saveAll(String user) {
    try {
      for (int i = 0; i < _objects.size(); i++) {
        // Stops at the first refused object; objects before it have already been sent, and the
        // list stays marked modified.
        if (!_rmiDataList.saveObject(_objects.get(i), user)) {
          return false;
        }
      }
      // The server list is saved only after every object has been sent.
      if (!_rmiDataList.save(user)) {
        return false;
      }
    } catch (Exception re) {
      System.out.println(_objClass + ".saveAll: remote exception " + re);
      return false;
    }
    _modified = false;
    return true;
  }

  @Override
  public void workspaceClosing() {
    // Because the init flag is reset, the next init fetches the objects again.
    _objects.clear();
    _initd = false;
  }
}
