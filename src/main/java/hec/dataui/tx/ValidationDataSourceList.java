/*
 * Adds no behaviour of its own: the times and containers go to the parent constructor, so only
 * TimeSeriesContainer entries are kept and store works the same way.
 */
package hec.dataui.tx;

import hec.heclib.util.HecTime;

import java.util.Vector;

/**
 * Time series with quality flags, already read, being validated; an edited series is saved by
 * the listening frames with its quality.
 */
public class ValidationDataSourceList extends TsContainerDataSourceList
{
	private static final long serialVersionUID = 1L;

	public ValidationDataSourceList(HecTime startTime, HecTime endTime, Vector containers)
	{
		super(startTime, endTime, containers);
	}
}
