/*
 * Wraps the edited container in the parent TimeSeriesDataSet and keeps the raw container apart.
 * Values and quality are copied at construction, while estimates and revised values stay null
 * until set. Each setter keeps the given arrays without copying, resets the bounds and notifies
 * observers, so glyphs redraw. Curves 0 and 1 take their x values from the parent. Curve 2 builds
 * x from the raw container's own times, so the raw series can lie on a different time grid.
 */
package hec.dataui.tx.awt;

import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

/**
 * A time series being checked and edited: its raw values as read, and per time the value, the
 * estimated value and the revised value, each with its quality. Curve 0 is the revised values,
 * 1 the estimates and 2 the raw values.
 */
public class VerifyTimeSeriesDataSet extends TimeSeriesDataSet
{
	static
	{
		G2dGlyphFactory.addMapping(VerifyTimeSeriesDataSet.class.getName(), VerifyTimeSeriesGlyph.class.getName());
	}

	private static final long serialVersionUID = 1L;

	protected final int _retrieveStartTime;
	protected final int _retrieveEndTime;
	protected final TimeSeriesContainer _raw;
	/** Whether the bounds also take in the raw values. */
	protected boolean _scaleToRawData;
	protected boolean _directEdit;
	protected int _unitSystem;
	private double[] _valueData;
	private int[] _valueQuality;
	private double[] _estimateData;
	private int[] _estimateQuality;
	private double[] _revisedData;
	private int[] _revisedQuality;

	public VerifyTimeSeriesDataSet(int retrieveStartTime, int retrieveEndTime, TimeSeriesContainer raw,
			TimeSeriesContainer tsc)
	{
		super(tsc);
		_retrieveStartTime = retrieveStartTime;
		_retrieveEndTime = retrieveEndTime;
		_raw = raw;
		// Clones keep later edits to the container out of this data set. A container with no
		// values gives an empty array, so getValueIndex returns -1 for every row.
		_valueData = tsc.values == null ? new double[0] : tsc.values.clone();
		_valueQuality = tsc.quality == null ? null : tsc.quality.clone();
		if (tsc.units != null)
		{
			// Without units in the container, the parent's y units stay unchanged.
			yunits = tsc.units;
		}
	}

	/** The times of the rows, in minutes. */
	public int[] getTimes()
	{
		return times;
	}

	/** The number of rows. */
	public int size()
	{
		return times.length;
	}

	/** The index into the value arrays of a row, or -1 for a row without a value. */
	public int getValueIndex(int row)
	{
		// Row and value index are equal while in range; with 10 times and 8 values, row 8 returns
		// -1.
		return row >= 0 && row < _valueData.length ? row : -1;
	}

	public double[] getRawData()
	{
		// The raw container's own array is returned, not a copy.
		return _raw == null ? null : _raw.values;
	}

	public double[] getValueData()
	{
		return _valueData;
	}

	public void setValueData(double[] values, int[] quality)
	{
		_valueData = values;
		_valueQuality = quality;
		changed();
	}

	public double[] getEstimateData()
	{
		return _estimateData;
	}

	public int[] getEstimateQuality()
	{
		return _estimateQuality;
	}

	public void setEstimateData(double[] values, int[] quality)
	{
		_estimateData = values;
		_estimateQuality = quality;
		changed();
	}

	public double[] getRevisedData()
	{
		return _revisedData;
	}

	public int[] getRevisedQuality()
	{
		return _revisedQuality;
	}

	public void setRevisedData(double[] values, int[] quality)
	{
		_revisedData = values;
		_revisedQuality = quality;
		changed();
	}

	/** Whether edits in the plot change the values at once. */
	public void setDirectEdit(boolean directEdit)
	{
		_directEdit = directEdit;
	}

	public boolean isDirectEdit()
	{
		return _directEdit;
	}

	/** The unit system the values are shown in; 0 is their own units. */
	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public String getYUnits()
	{
		return yunits;
	}

	@Override
	public int getCurveCount()
	{
		return 3;
	}

	@Override
	public double[] getXValues(int curve)
	{
		if (curve == 2)
		{
			if (_raw == null || _raw.times == null)
			{
				return null;
			}
			// numberValues sets the length, and the int minutes are widened to double.
			double[] x = new double[_raw.numberValues];
			for (int ii = 0; ii < x.length; ii++)
			{
				x[ii] = _raw.times[ii];
			}
			return x;
		}
		return super.getXValues(curve);
	}

	@Override
	public double[] getYValues(int curve)
	{
		switch (curve)
		{
			case 0:
				return _revisedData;
			case 1:
				return _estimateData;
			default:
				// Every curve other than 0 and 1 gets the raw values.
				return getRawData();
		}
	}

	private void changed()
	{
		// Bounds are reset so they take in the new arrays, and observers redraw.
		bounds = null;
		setChanged();
		notifyObservers();
	}
}
