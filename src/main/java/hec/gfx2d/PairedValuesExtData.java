/*
 * Exposes a PairedValuesExt as G2dData: every curve uses the shared x array and curve i reads y
 * column i. setData only stores the reference, so values are read from it at each call.
 */
package hec.gfx2d;

import hec.model.PairedValuesExt;

/**
 * Curves that share x values: one per y column of PairedValuesExt.
 */
public class PairedValuesExtData extends G2dData
{
	PairedValuesExt _values;

	public PairedValuesExtData()
	{
	}

	public PairedValuesExtData(boolean useDisplayUnits)
	{
		// Stored in the inherited _useDisplayUnits flag.
		_useDisplayUnits = useDisplayUnits;
	}

	public void setData(PairedValuesExt values)
	{
		_values = values;
	}

	public int getCurveCount()
	{
		return _values == null ? 0 : _values.getNumberCurves();
	}

	public double[] getXValues(int curve)
	{
		return _values.getXArray();
	}

	public double[] getYValues(int curve)
	{
		return _values.getYArray(curve);
	}
}
