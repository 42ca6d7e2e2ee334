/*
 * Keeps time series that were already read, holding them in the list itself, and returns them by
 * index. Storing puts the series in place of the old entry and then hands it to saveByListeners,
 * and the store returns that call's result.
 */
package hec.dataui.tx;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

/**
 * Time series already read, each a TimeSeriesContainer; an edited series is saved by the
 * listening frames.
 */
public class TsContainerDataSourceList extends DataSourceList
{
	private static final long serialVersionUID = 1L;

	protected final HecTime _startTime;
	protected final HecTime _endTime;

	public TsContainerDataSourceList(HecTime startTime, HecTime endTime, Vector containers)
	{
		_startTime = startTime;
		_endTime = endTime;
		// Entries that are not TimeSeriesContainer instances, nulls included, are skipped. An
		// index here can therefore differ from the same series' index in the vector passed in.
		for (Object container : containers)
		{
			if (container instanceof TimeSeriesContainer)
			{
				add(container);
			}
		}
	}

	@Override
	public TimeSeriesContainer getTimeSeries(int index)
	{
		// The cast always holds because the constructor adds only TimeSeriesContainer entries.
		return (TimeSeriesContainer) get(index);
	}

	@Override
	public boolean store(int index, TimeSeriesContainer tsc)
	{
		set(index, tsc);
		return saveByListeners(tsc);
	}
}
