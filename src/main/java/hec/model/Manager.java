/*
 * Base of a workspace object that is saved as text. readFile and writeFile open the HecFile of an
 * Identifier and hand this object to AsciiDeserializer or AsciiSerializer. The modified flag is
 * cleared after a read and after a successful write. The name, description and index are inherited
 * from NamedType. The workspace, user interface and proxy list are runtime links that the Java
 * serialization flags leave out. getDSSFileManager needs setWorkspace to have been called first.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;

/**
 * A saved object of a workspace (a network, a data set, a grid set, ...), kept in the file of
 * its identifier.
 */
public class Manager extends NamedType implements Serializable {

  /**
   * Set by readFile, setIdentifier, or ManagerProxy.setManager. saveManager writes to whatever
   * identifier is current at that moment.
   */
  protected transient Identifier _identifier = new Identifier("");
  /**
   * This field is not transient, so Java serialization carries the time of the last writeFile.
   */
  protected long _lastModifiedTime;
  protected transient boolean _modified = false;
  protected transient boolean _reloadOk = true;
  protected transient boolean _readOnly = false;
  protected transient RemoteWrapper _Workspace;
  protected transient UserInterface _userInterface;
  protected transient ManagerProxyList _proxyList;

  public Manager() {
  }

  public Identifier getIdentifier() {
    return _identifier;
  }

  public void setIdentifier(Identifier identifier) {
    _identifier = identifier;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    _description = description;
  }

  public int getIndex() {
    return _index;
  }

  public void setIndex(int index) {
    _index = index;
  }

  public long getLastModifiedTime() {
    return _lastModifiedTime;
  }

  public boolean isModified() {
    return _modified;
  }

  public void setModified(boolean modified) {
    _modified = modified;
  }

  public boolean getReloadOk() {
    return _reloadOk;
  }

  public void setReloadOk(boolean reloadOk) {
    _reloadOk = reloadOk;
  }

  public boolean getReadOnly() {
    return _readOnly;
  }

  public RemoteWrapper getWorkspace() {
    return _Workspace;
  }

  public void setWorkspace(RemoteWrapper workspace) {
    _Workspace = workspace;
  }

  public UserInterface getUserInterface() {
    return _userInterface;
  }

  public void setUserInterface(UserInterface userInterface) {
    _userInterface = userInterface;
  }

  public ManagerProxyList getProxyList() {
    return _proxyList;
  }

  public void setProxyList(ManagerProxyList proxyList) {
    _proxyList = proxyList;
  }

  /** @return the record store manager of the workspace */
  public DSSManager getDSSFileManager() {
    // Two remote hops: the workspace and then its record store manager. A RemoteException from
    // either hop is printed and yields null. A null _Workspace raises a NullPointerException,
    // which is not caught.
    try {
      return (DSSManager) ((RmiWorkspace) _Workspace.getRemote()).getDSSFileManager().getRemote();
    } catch (RemoteException e) {
      printErrorMessage("getDSSFileManager: " + e);
      return null;
    }
  }

  /** @return the file manager of the application server */
  public RmiFileManager getFileManager() {
    return (RmiFileManager) ClientApp.app().getFileManager().getRemote();
  }

  /** Read the fields of the manager from the file of the identifier, as writeFile wrote them. */
  public boolean readFile(Identifier identifier) {
    // The identifier is taken before the open, so a manager whose read fails still points at the
    // new file.
    _identifier = identifier;
    HecFile file = identifier.getFile();
    BufferedReader reader = file == null ? null : file.getBufferedReader();
    if (reader == null) {
      printErrorMessage("Failed to open file " + identifier.getPath());
      return false;
    }
    boolean good = new AsciiDeserializer(reader).deserializeObject(this);
    // The file is closed and the modified flag cleared whether or not deserialization succeeded.
    // The return value is the only sign of a failed read.
    file.close();
    setModified(false);
    return good;
  }

  /** Write the fields of the manager to the file of the identifier, as text. */
  public boolean writeFile(Identifier identifier) {
    // The time is stamped before serializing so that the saved text holds the time of this save.
    _lastModifiedTime = System.currentTimeMillis();
    HecFile file = identifier.getFile();
    BufferedWriter writer = file == null ? null : file.getBufferedWriter();
    if (writer == null) {
      printErrorMessage("Failed to open file " + identifier.getPath());
      return false;
    }
    boolean good = new AsciiSerializer(writer).serializeObject(this);
    // save runs even when serialization failed. The modified flag is cleared only on success, so
    // unsaved changes stay flagged.
    file.save();
    if (good) {
      setModified(false);
    }
    return good;
  }

  public boolean saveManager() {
    return writeFile(_identifier);
  }

  public void printMessage(String message) {
    System.out.println(message);
  }

  public void printWarningMessage(String message) {
    System.out.println("Warning: " + message);
  }

  public void printErrorMessage(String message) {
    System.out.println("Error: " + message);
  }

  public void printStatus(String message) {
    System.out.println(message);
  }

  /** @return the value of a field of this manager, for the ascii serializer */
  public Object getFieldObject(Field field) {
    try {
      // setAccessible lets protected and private fields be read. Any access or runtime failure
      // returns null, which looks the same as a field that holds null.
      field.setAccessible(true);
      return field.get(this);
    } catch (IllegalAccessException | RuntimeException e) {
      return null;
    }
  }

  /** Set a field of this manager, for the ascii deserializer. */
  public boolean setFieldObject(Field field, Object value) {
    try {
      // A value of the wrong type throws IllegalArgumentException, which is a RuntimeException and
      // becomes false here.
      field.setAccessible(true);
      field.set(this, value);
      return true;
    } catch (IllegalAccessException | RuntimeException e) {
      return false;
    }
  }
}
