/*
 * Carries an extract's inputs; GridSet.extract casts each of the four outExtents to int.
 */
package hec.gridUtil.model;

/**
 * Extract a region: origin east, origin north, extent east, extent north of the output in cells.
 */
public class ExtractOperationData extends GridSetOperationData
{
	public String inputGridSetName;
	public double[] outExtents;
	public String interval;
}
