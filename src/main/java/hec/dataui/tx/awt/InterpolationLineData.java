/*
 * Holds the two ends of a line given to setLine, which resets the bounds and notifies observers so
 * that views redraw. Before the first setLine it reports no curves, and afterwards one curve whose
 * x and y arrays are the two ends. The static block registers InterpolationLineGlyph as the glyph
 * for this class when the class loads.
 */
package hec.dataui.tx.awt;

import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.G2dData;

/**
 * A straight line drawn over a time series being checked, from which values are interpolated.
 * It has no points until both ends are set.
 */
public class InterpolationLineData extends G2dData
{
	static
	{
		G2dGlyphFactory.addMapping(InterpolationLineData.class.getName(), InterpolationLineGlyph.class.getName());
	}

	private double[] _x;
	private double[] _y;

	public InterpolationLineData(VerifyTimeSeriesDataSet verifyTsData)
	{
		name = "Interpolation Line";
		// The y units are copied once from the series; later changes there are not followed.
		yunits = verifyTsData.getYUnits();
	}

	/** Sets the two ends of the line, as times in minutes and values. */
	public void setLine(double x1, double y1, double x2, double y2)
	{
		_x = new double[]{x1, x2};
		_y = new double[]{y1, y2};
		// Bounds are set to null so they no longer describe the previous ends.
		bounds = null;
		setChanged();
		notifyObservers();
	}

	/** The ends of the line: [0] the times, [1] the values; null when not set. */
	public double[][] getLine()
	{
		// Copies are returned so a caller cannot move the drawn line through the arrays.
		return _x == null ? null : new double[][]{_x.clone(), _y.clone()};
	}

	@Override
	public int getCurveCount()
	{
		return _x == null ? 0 : 1;
	}

	@Override
	public double[] getXValues(int curve)
	{
		return _x;
	}

	@Override
	public double[] getYValues(int curve)
	{
		return _y;
	}
}
