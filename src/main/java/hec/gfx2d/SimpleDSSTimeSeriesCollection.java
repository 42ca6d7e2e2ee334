/*
 * Groups TimeSeriesDataSets as the curves of one item: list entry i is curve i, plotted from that
 * data set's own curve 0. Callers fill the list that getTimeSeriesContainer returns; entries must
 * be TimeSeriesDataSets, since the getters cast them.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

/**
 * Several time series shown as one item; each is a TimeSeriesDataSet.
 */
public class SimpleDSSTimeSeriesCollection extends SimpleDSSData
{
	List _timeSeries = new ArrayList();

	public SimpleDSSTimeSeriesCollection()
	{
	}

	public List getTimeSeriesContainer()
	{
		return _timeSeries;
	}

	public int getCurveCount()
	{
		// One curve per list entry; an empty list gives none.
		return _timeSeries.size();
	}

	public double[] getXValues(int curve)
	{
		return ((TimeSeriesDataSet)_timeSeries.get(curve)).getXValues(0);
	}

	public double[] getYValues(int curve)
	{
		return ((TimeSeriesDataSet)_timeSeries.get(curve)).getYValues(0);
	}
}
