package hec.model;

/**
 * An object kept in a data list of the workspace.
 */
public class DataObject extends DataStruct {
}
