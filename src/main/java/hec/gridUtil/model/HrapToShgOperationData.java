/*
 * Adds to the shared output settings the name of the set to convert.
 */
package hec.gridUtil.model;

/**
 * HRAP to SHG conversion of a grid set.
 */
public class HrapToShgOperationData extends GridSetOperationData
{
	public String inputGridSetName;
}
