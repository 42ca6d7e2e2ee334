/*
 * Wraps a TimeSeriesDataSet built from the container and passes x and y requests to it; name and
 * ytype are copied once, at construction.
 */
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * A time series from a record file; ytype is its data type (such as INST-VAL).
 */
public class SimpleDSSTimeSeries extends SimpleDSSData
{
	public String ytype;
	final TimeSeriesDataSet _data;

	public SimpleDSSTimeSeries(TimeSeriesContainer tsc)
	{
		_data = new TimeSeriesDataSet(tsc);
		// Takes the name the wrapped data set holds after its setData.
		name = _data.getName();
		ytype = tsc.type;
	}

	public double[] getXValues(int curve)
	{
		return _data.getXValues(curve);
	}

	public double[] getYValues(int curve)
	{
		return _data.getYValues(curve);
	}
}
