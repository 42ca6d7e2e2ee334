/*
 * Holds copies of a TimeSeriesContainer's times and values for plotting, trimmed to the shorter
 * array and to numberValues. setData drops cached bounds and notifies observers with "reset data"
 * so views can redraw. The x values are the integer times as doubles.
 */
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * A time series to plot: times in minutes (x) and values (y) of a TimeSeriesContainer.
 */
public class TimeSeriesDataSet extends G2dData
{
	public TimeSeriesContainer _timeSeries;
	public int[] times = new int[0];
	public double[] ydata = new double[0];
	public int numberValues = 0;

	public TimeSeriesDataSet()
	{
	}

	public TimeSeriesDataSet(TimeSeriesContainer tsc)
	{
		setData(tsc);
	}

	public void setData(TimeSeriesContainer tsc)
	{
		_timeSeries = tsc;
		// A null container is stored, but the earlier arrays, name and units stay.
		if (tsc == null)
			return;
		// Example: 10 times, 8 values and numberValues 6 give 6 points; a numberValues of 0 or
		// less adds no limit.
		int count = tsc.times == null || tsc.values == null ? 0 : Math.min(tsc.times.length,tsc.values.length);
		if (tsc.numberValues > 0)
			count = Math.min(count,tsc.numberValues);
		// Copies, so later edits to the container's arrays do not reach the plot until setData
		// runs again.
		times = java.util.Arrays.copyOf(tsc.times == null ? new int[0] : tsc.times,count);
		ydata = java.util.Arrays.copyOf(tsc.values == null ? new double[0] : tsc.values,count);
		numberValues = count;
		// Dropped because they described the old data.
		bounds = null;
		// A name set earlier wins; only an empty name takes fullName.
		if (name == null || name.isEmpty())
			name = tsc.fullName == null ? "" : tsc.fullName;
		// Units are always replaced, with an empty string when the container has none.
		yunits = tsc.units == null ? "" : tsc.units;
		// setChanged must come first, or notifyObservers sends nothing.
		setChanged();
		notifyObservers("reset data");
	}

	/** true when the y range is fixed instead of taken from the data; a plain series has none */
	public boolean hasDefaultMaxYValue()
	{
		return false;
	}

	public boolean hasDefaultMinYValue()
	{
		return false;
	}

	public TimeSeriesContainer getData()
	{
		return _timeSeries;
	}

	public String getXAxisName()
	{
		return "X1";
	}

	public double[] getXValues(int curve)
	{
		// Builds a new array at each call, converting the int minute times.
		double[] x = new double[times.length];
		for (int i = 0; i < x.length; i++)
			x[i] = times[i];
		return x;
	}

	public double[] getYValues(int curve)
	{
		return ydata;
	}
}
