/*
 * Gives read access to the objects kept in a list as an array.
 */
package hec.model;

/**
 * A list of the objects of one class in a workspace.
 */
public interface CommonDataList {

  DataStruct[] getObjectArray();
}
