/*
 * A single curve from xdata and ydata, assigned directly through the public fields or taken from a
 * PairedValues by setData, which also records the x parameter id. Every curve index returns the
 * same two arrays.
 */
package hec.gfx2d;

import hec.model.PairedValues;

/**
 * A curve of x and y values, filled directly or from PairedValues.
 */
public class SimplePairedValuesData extends G2dData
{
	public double[] xdata = new double[0];
	public double[] ydata = new double[0];

	public SimplePairedValuesData()
	{
	}

	public SimplePairedValuesData(boolean useDisplayUnits)
	{
		_useDisplayUnits = useDisplayUnits;
	}

	public void setData(PairedValues values)
	{
		// setData needs a non-null values argument.
		xdata = values.getXArray();
		ydata = values.getYArray();
		_xParameterId = values.getParamXId();
	}

	public double[] getXValues(int curve)
	{
		return xdata;
	}

	public double[] getYValues(int curve)
	{
		return ydata;
	}
}
