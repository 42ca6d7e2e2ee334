/*
 * Client-side list of one class's objects, mirrored from a server list: it is filled by init,
 * searched by id, and written back with saveAll.
 */
package hec.model;

/**
 * The client side list of the objects of one class, kept by a server data list.
 */
public interface DataList extends CommonDataList {

  /**
   * Returns false when the objects could not be fetched.
   */
  boolean init();

  boolean hasBeenInitd();

  void setModelName(String modelName);

  String getModelName();

  boolean isModified();

  boolean saveAll(String user);

  DataObject getObject(long id);

  /** @return the server's copy of the object, with all its data loaded */
  Object loadObject(Object obj);

  void workspaceClosing();
}
