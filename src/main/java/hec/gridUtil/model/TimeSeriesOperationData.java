/*
 * Extends the shared output settings with the chosen function, the output interval and the input
 * grid set name.
 */
package hec.gridUtil.model;

/**
 * Time-series function over a grid set: the function index (accumulation, range, maximum,
 * minimum, mean) and the interval of repeating output grids, null for one grid.
 */
public class TimeSeriesOperationData extends GridSetOperationData
{
	public int function;
	public String outputInterval;
	public String inputGridSetName;
}
