/*
 * Gives a workspace's data lists by the class of object they hold, optionally narrowed by model
 * name, together with shared workspace settings such as unit system, GMT offset, stream alignment
 * and read-only state. Lists are added from server lists and saved together.
 */
package hec.model;

import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.rmi.csinterface.RmiDataList;

/**
 * The data lists of a workspace, by the class of the objects they keep.
 */
public interface DataListContainer {

  void setContainer(ManagerProxyListContainer container);

  void addDataLists(RmiDataList[] rdlArray, String model);

  boolean saveAll(String user);

  DataList getDataList(String objClass);

  DataList getDataList(String objClass, String model);

  DataList getDataListByClass(String dataListClass, String model);

  DataObject findObjectById(long id, String objClass);

  void workspaceClosing();

  CommonDataList getCommonDataList(String className);

  CommonDataList getCommonDataList(String className, String modelName);

  ManagerProxyListContainer getProxyListContainer();

  boolean checkUser(String user);

  int getUnitSystem();

  int getGmtOffset();

  StreamAlignmentIfc getStreamAlignment();

  void setReadOnly(boolean readOnly);

  boolean isReadOnly();
}
