package hec.watershed.model;

import hec.model.DataObject;

/**
 * The watershed study of the workspace.
 */
public class Study extends DataObject
{
}
