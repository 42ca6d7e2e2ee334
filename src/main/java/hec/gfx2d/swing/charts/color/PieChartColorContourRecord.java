/*
 * Implements ColorContourRecord by bundling a ColorContour with an alpha and a tick interval. All
 * three are held in final fields set at construction, and the getters return them unchanged.
 */
package hec.gfx2d.swing.charts.color;

import rma.util.ColorContour;
import rma.util.contour.ColorContourRecord;

/**
 * A colour contour with the opacity and tick interval a chart draws it with.
 */
public class PieChartColorContourRecord implements ColorContourRecord
{
	private final ColorContour _contour;
	private final float _alpha;
	private final double _ticInterval;

	public PieChartColorContourRecord(ColorContour contour,float alpha,double ticInterval)
	{
		_contour = contour;
		_alpha = alpha;
		_ticInterval = ticInterval;
	}

	public ColorContour getColorContour()
	{
		return _contour;
	}

	public float getAlpha()
	{
		return _alpha;
	}

	public double getTicInterval()
	{
		return _ticInterval;
	}
}
