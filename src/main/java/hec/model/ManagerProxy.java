/*
 * One workspace entry for a manager: its identifier, class name, index and modified time, plus the
 * manager once it is loaded. The getters read from the loaded manager when there is one and fall
 * back to the stored fields otherwise. setManager, dropManager and deleteManager load, release and
 * remove the entry. write emits the text block for a workspace file.
 */
package hec.model;

import hec.io.Identifier;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 * The entry of a manager in a workspace: what it is and where it is saved, and the manager
 * itself once it is loaded.
 */
public class ManagerProxy implements Serializable {

  protected Identifier _id;
  protected String _className;
  protected int _index;
  protected long _lastModifiedTime;
  /**
   * Transient, so a deserialized proxy starts unloaded and its getters use the stored fields.
   */
  protected transient Manager _manager;
  protected transient int _observerCount = 0;
  protected transient ManagerProxyList _proxyList;

  public Identifier getId() {
    return _id;
  }

  public void setId(Identifier id) {
    _id = id;
  }

  public String getClassName() {
    return _className;
  }

  public int getIndex() {
    return _manager != null ? _manager.getIndex() : _index;
  }

  public String getName() {
    // With no manager loaded, _id must be non-null or this throws.
    return _manager != null ? _manager.getName() : _id.getName();
  }

  public String getDescription() {
    return _manager != null ? _manager.getDescription() : _id.getDescription();
  }

  public String getPath() {
    return _id.getPath();
  }

  public long getLastModifiedTime() {
    return _manager != null ? _manager.getLastModifiedTime() : _lastModifiedTime;
  }

  /** Hand the proxy its loaded manager, which takes the proxy's identifier. */
  public void setManager(Manager manager) {
    _manager = manager;
    // Loading sets the count to 1, and clearing sets it to 0. dropManager refuses only when the
    // count is above 1.
    _observerCount = manager == null ? 0 : 1;
    if (manager != null) {
      // The manager takes the proxy's identifier so that its saves go to the path of this entry.
      // The class name follows the manager's actual class.
      manager.setIdentifier(_id);
      _className = manager.getClass().getName();
    }
  }

  public int getObserverCount() {
    return _observerCount;
  }

  /**
   * Let go of the loaded manager.
   * @return false when others still hold it
   */
  public boolean dropManager() {
    if (_observerCount > 1) {
      return false;
    }
    _manager = null;
    _observerCount = 0;
    return true;
  }

  /** Take the manager out of its proxy list. */
  public void deleteManager() {
    // The result of dropManager is ignored, so the entry leaves the list even when the manager is
    // still held.
    dropManager();
    // _proxyList is set by ManagerProxyList.addManagerProxy and getManager. Without it the entry
    // is only released.
    if (_proxyList != null) {
      _proxyList.remove(this);
    }
  }

  /** The name of the manager, as lists show the entry. */
  public String toString() {
    return getName();
  }

  /** Write the entry as a ManagerProxyBegin ... ManagerProxyEnd block of a workspace file. */
  public void write(BufferedWriter out) throws IOException {
    out.write("ManagerProxyBegin");
    out.newLine();
    // Name and description come from the loaded manager when there is one, so unsaved renames are
    // written.
    out.write("Name=" + getName());
    out.newLine();
    out.write("Description=" + getDescription());
    out.newLine();
    out.write("Path=" + getPath());
    out.newLine();
    out.write("Class=" + getClassName());
    out.newLine();
    out.write("ManagerProxyEnd");
    out.newLine();
  }
}
