package hec.watershed.model;

import hec.model.DataObject;

/**
 * A project of a watershed study (reservoir, levee, channel change, ...) that configurations
 * include.
 */
public class Project extends DataObject
{
}
