/*
 * Holds one client-side DataList per data list type, built through DataListFactory from the remote
 * lists a server container supplies at construction or later through addDataLists. Lookups by
 * type, by type and model, or by implementing class return the stored list and initialise it
 * lazily on first access. Save and close calls fan out over every stored list, and read-only mode
 * turns saving into a no-op. Unit system, GMT offset and stream alignment come from the ClientApp
 * workspace rather than from the stored container.
 */
package hec.model;

import hec.client.ClientApp;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Default implementation of DataListContainer.
 */
public class DefaultDataListContainer implements DataListContainer, Serializable {

  protected RmiDataListContainer _rdlc;
  /**
   * Keyed by the type string each remote list reports, so adding a list whose type is already
   * present replaces the earlier one.
   */
  protected Hashtable _dataLists;
  protected boolean _inited = false;
  /**
   * Set through setContainer. getDataList(objClass, model) dereferences it, so that call requires
   * setContainer to have been made first.
   */
  protected ManagerProxyListContainer _container = null;
  protected boolean _readOnly = false;

  public DefaultDataListContainer(RmiDataListContainer rdlc) {
    _rdlc = rdlc;
    _dataLists = new Hashtable();
    init();
  }

  /**
   * Runs once from the constructor. A remote failure is logged and leaves the map empty rather
   * than failing construction.
   */
  private void init () {
    RmiDataList[] rdlArray = null;
    try {
      rdlArray = _rdlc.getDataLists();
    } catch (RemoteException re) {
      System.out.println("DefaultDataListContainer.init: remote exception getting the DataLists " + re);
      return;
    }
    addDataLists(rdlArray, "");
  }

  @Override
  public void setContainer(ManagerProxyListContainer container) {
    _container = container;
  }

  /** This is for when the server sends the client a new type of DataList that needs to be
   * used.
   */
  @Override
  public void addDataLists(RmiDataList[] rdlArray, String model) {
    for (int i = 0; i < rdlArray.length; i++) {
      // Null entries are skipped, and a remote failure on one entry is logged without stopping the
      // loop, so the remaining lists are still added.
      if (rdlArray[i] != null) {
        try {
          String dataListType = rdlArray[i].getDataListType();
          DataList dl = DataListFactory.getDataList(dataListType, rdlArray[i], this);
          dl.setModelName(model); // null is OK.
          _dataLists.put(dataListType, dl);
        } catch (RemoteException re2) {
          System.out.println("DefaultDataListContainer.init: remote exception getting DataListType from RmiDataList " + re2);
        }
      }
    }
  }

  /**
   * Save all the DataLists.
   * @return boolean - true if successful
   */
  @Override
  public boolean saveAll(String user) {
    if (isReadOnly()) {
      return true;
    }
    Enumeration enumeration = _dataLists.elements();

    boolean success = true;

    while (enumeration.hasMoreElements()) {
      DataList dl = (DataList) enumeration.nextElement();
      // Every modified list is saved even after one fails. With three modified lists where the
      // second fails, all three are attempted and false is returned.
      if (dl != null && dl.isModified()) {
        if (!dl.saveAll(user)) {
          success = false;
        }
      }
    }

    return success;
  }

  /**
   * Get the DataList
   * @param objClass String
   * @return DataList
   */
  @Override
  public DataList getDataList(String objClass) {
    DataList dl = (DataList) _dataLists.get(objClass);
    if (dl != null) {
      // Initialisation is deferred to the first lookup, so a list that is never requested is never
      // initialised.
      if (!dl.hasBeenInitd()) {
        dl.init();
      }
    } else {
      System.out.println("DefaultDataListContainer: no dataList for " + objClass);
    }
    return dl;
  }

  /** Gets the specific datalist that's associated with the model. Do not
   * use this unless you really have to! Otherwise use the other methods that don't require the model.
   * The datalist is only returned if it belongs to the given model.
   *
   * @param objClass String - same class names as above
   * @param model String - class name of manager parent
   * @return DataList
   */
  @Override
  public DataList getDataList(String objClass, String model) {

    // this is to make sure that the workspace is loaded
    _container.getChildWorkspace(model);

    DataList dl = (DataList) _dataLists.get(objClass);
    if (dl == null) {
      System.out.println("DefaultDataListContainer: no datalist for " + objClass);
      System.out.println("getDataList: no. of datalists is " + _dataLists.size());
      return null;
    } else {
      // A list stored under this type but tagged with another model name gives null, exactly as if
      // the type were absent.
      if (dl.getModelName().equals(model)) {
        if (!dl.hasBeenInitd()) {
          dl.init();
        }
      } else {
        System.out.println("DefaultDataListContainer: no datalist for " + objClass + " model " + model);
        return null;
      }
    }
    return dl;
  }

  //  works like getDataList(dataListClass, model) except that it uses the actual class
  @Override
  public DataList getDataListByClass(String dataListClass, String model) {

    // this is to make sure that the workspace is loaded
    ClientApp.app();
    // Loads the workspace through ClientApp rather than _container, so this method does not depend
    // on setContainer. The model argument is used only here and does not filter the result.
    ClientApp.Workspace().getChildWorkspace(model);

    Enumeration e = _dataLists.elements();
    Class c;
    try {
      c = Class.forName(dataListClass);
    } catch (ClassNotFoundException cfe) {
      System.out.println("getDataListByClass: class " + dataListClass + " not found " + cfe);
      return null;
    }

    while (e.hasMoreElements()) {
      DataList dl = (DataList) e.nextElement();
      // Uses exact class equality, so a subclass of dataListClass does not match. If several
      // stored lists share the class, the first in Hashtable enumeration order is returned.
      if (dl.getClass().equals(c)) {
        if (!dl.hasBeenInitd()) {
          dl.init();
        }
        return dl;
      }
    }
    return null;
  }

  /**
   * Find an object by unique id for a dependent
   * @param id long
   * @param objClass String
   * @return DataObject
   */
  @Override
  public DataObject findObjectById(long id, String objClass) {
    DataList list = (DataList) _dataLists.get(objClass);
    if (list != null) {
      if (!list.hasBeenInitd()) {
        list.init();
      }
      // Returns whatever the list's getObject gives for the id, after initialising the list if it
      // has not been initialised yet.
      return list.getObject(id);
    }
    return null;
  }

  /**
   * Each DataList is notified when the workspace is closing.
   */
  @Override
  public void workspaceClosing() {
    Enumeration enumeration = _dataLists.elements();

    while (enumeration.hasMoreElements()) {
      DataList dl = (DataList) enumeration.nextElement();
      if (dl != null) {
        dl.workspaceClosing();
      }
    }
  }

  /**
   * Do not use for classes that implement CommonDataList
   */
  @Override
  public CommonDataList getCommonDataList(String className) {
    return getDataList(className);
  }

  /**
   * Do not use for classes that implement CommonDataList
   */
  @Override
  public CommonDataList getCommonDataList(String className, String modelName) {
    return getDataList(className, modelName);
  }

  @Override
  public ManagerProxyListContainer getProxyListContainer() {
    return ClientApp.Workspace();
  }

  @Override
  public boolean checkUser(String user) {
    try {
      return _rdlc.checkUser(user);
    } catch (RemoteException re) {
      System.out.println("DefaultDataListContainer.checkUser: error checking user " + user + " " + re);
      return true; // go ahead and let them through.
    }
  }

  @Override
  public int getUnitSystem() {
    return ClientApp.Workspace().getUnitSystem();
  }

  @Override
  public int getGmtOffset() {
    return ClientApp.Workspace().getGmtOffset();
  }

  @Override
  public StreamAlignmentIfc getStreamAlignment() {
    return (StreamAlignmentIfc) ClientApp.Workspace().openManager("main", "stream.align");
  }

  @Override
  public void setReadOnly(boolean readOnly) {
    // In this class the flag only changes saveAll, which then returns true without saving.
    _readOnly = readOnly;
  }

  @Override
  public boolean isReadOnly() {
    return _readOnly;
  }
}
