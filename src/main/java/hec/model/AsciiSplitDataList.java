/*
 * Data list that adds nothing to DefaultDataList; its type alone tells this list apart.
 */
package hec.model;

import hec.rmi.csinterface.RmiDataList;

/**
 * The data list of objects that the server keeps one ascii file each.
 */
public class AsciiSplitDataList extends DefaultDataList {

  public AsciiSplitDataList(RmiDataList rdl, DataListContainer parent, String objClass) {
    super(rdl, parent, objClass);
  }
}
