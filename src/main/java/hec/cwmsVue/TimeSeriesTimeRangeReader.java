/*
 * Reads the full stored series of a row's time-series path and writes its first and last times
 * into the row's data as a time window. Rows whose value is not a TimeSeriesPathWrapper are
 * skipped.
 */
package hec.cwmsVue;

import hec.cwmsVue.timeSeriesGroup.TimeSeriesPathWrapper;
import hec.dssgui.DataReference;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import javafx.scene.control.TreeItem;

/**
 * Finds the time range of the time series of a row of the Time Series table (its first and last times, read over all times) and shows it in the row; "none" when it has no data.
 */
class TimeSeriesTimeRangeReader implements Runnable
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final TreeItem<Object> _item;

	TimeSeriesTimeRangeReader(CwmsTimeSeriesPanelFX panel, TreeItem<Object> item)
	{
		_panel = panel;
		_item = item;
	}

	@Override
	public void run()
	{
		// Rows of any other value type, such as grouping rows, have no path to read and are left
		// unchanged.
		if (!(_item.getValue() instanceof TimeSeriesPathWrapper))
		{
			return;
		}
		TimeSeriesPathWrapper data = (TimeSeriesPathWrapper) _item.getValue();
		CwmsCombinedDataManager dataManager = CwmsTimeSeriesPanelFX.getCwmsDataManager(_panel);
		DataReference ref = new DataReference(data.getValue(TimeSeriesPathWrapper.DATA_SET), dataManager.DSSFileName());
		// The window runs from 1800 to the end of 2199 so that the read covers every stored time,
		// making times[0] and the last time the series' true range.
		ref.setTimeWindow(new HecTime("01Jan1800", "0000"), new HecTime("31Dec2199", "2400"));
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// readData returning 0 is taken as success. A successful read with zero values still falls
		// to "none", because times[numberValues - 1] would be index -1.
		if (dataManager.readData(ref, tsc, true) == 0 && tsc.numberValues > 0)
		{
			HecTime time = new HecTime();
			time.set(tsc.times[0]);
			String first = time.dateAndTime(4);
			time.set(tsc.times[tsc.numberValues - 1]);
			// The same HecTime object is reused: the first time is formatted and kept before the
			// object is set to the last time.
			data.setTimeWindow(first, time.dateAndTime(4));
		}
		else
		{
			// Both a failed read and an empty series show as "none" at both ends.
			data.setTimeWindow("none", "none");
		}
	}
}
