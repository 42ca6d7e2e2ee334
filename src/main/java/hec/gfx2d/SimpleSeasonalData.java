/*
 * Repeats a seasonal record across a chosen number of years as one curve. The setters only store
 * settings; calcPlotArrays must run after them to rebuild the arrays the getters return. Each year
 * is shifted by a fixed year of minutes, and Step mode emits two points per value so the line
 * holds level until the next time.
 */
package hec.gfx2d;

import hec.model.SeasonalRecord;

/**
 * A seasonal record repeated over a number of years. Its times are offsets within the year in
 * minutes; calcPlotArrays lays the years end to end.
 */
public class SimpleSeasonalData extends G2dData
{
	/**
	 * 365 days of 1440 minutes; every plotted year is this long, so leap years get no extra day.
	 */
	static final double MINUTES_PER_YEAR = 525600.0;

	SeasonalRecord _record;
	int _plotYears = 1;
	String _interpolationType = "Linear";
	double[] _xdata = new double[0];
	double[] _ydata = new double[0];

	public SimpleSeasonalData()
	{
	}

	public void setData(SeasonalRecord record)
	{
		_record = record;
	}

	public void setPlotYears(int years)
	{
		// Fewer than one year is raised to one.
		_plotYears = Math.max(1,years);
	}

	/** "Step" holds each value until the next time; anything else joins the points */
	public void setInterpolationType(String type)
	{
		_interpolationType = type;
	}

	public void calcPlotArrays()
	{
		int size = _record == null ? 0 : _record.size();
		// Case is ignored, so "step" also selects step mode.
		boolean step = "Step".equalsIgnoreCase(_interpolationType);
		// Example: a 3-value record over 2 years in step mode gives 2*3*2 = 12 points.
		int per = step ? 2*size : size;
		_xdata = new double[per*_plotYears];
		_ydata = new double[per*_plotYears];
		int k = 0;
		for (int y = 0; y < _plotYears; y++)
		{
			for (int i = 0; i < size; i++)
			{
				// Example in step mode: times 0 and 262800 with values 5 and 7 over 2 years give
				// (0,5), (262800,5), (262800,7), (525600,7), then the same four shifted by 525600.
				double t = y*MINUTES_PER_YEAR + _record.getTime(i);
				if (step)
				{
					// The last value of a year holds until the start of the next year.
					double next = i + 1 < size ? y*MINUTES_PER_YEAR + _record.getTime(i + 1) : (y + 1)*MINUTES_PER_YEAR;
					_xdata[k] = t;
					_ydata[k++] = _record.getValue(i);
					_xdata[k] = next;
					_ydata[k++] = _record.getValue(i);
				}
				else
				{
					_xdata[k] = t;
					_ydata[k++] = _record.getValue(i);
				}
			}
		}
	}

	public double[] getXValues(int curve)
	{
		return _xdata;
	}

	public double[] getYValues(int curve)
	{
		return _ydata;
	}
}
