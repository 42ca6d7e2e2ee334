/*
 * Settings record for elevation glyphs, starting with a linear colour contour, full opacity and no
 * tick interval. setGlyph copies the glyph's minimum and maximum into the contour when automatic
 * contouring is on, then raises the flag that getSet reports.
 */
package hec.map;

import rma.util.ColorContour;
import rma.util.LinearColorContour;
import rma.util.contour.ColorContourRecord;

/**
 * Drawing settings of an elevation glyph: its colour contour, opacity and tick interval. The
 * record is "set" once setGlyph has fitted the contour to the glyph's value range.
 */
public class ElevationGlyphDataRecord extends GlyphDataRecord implements ColorContourRecord
{
	protected ColorContour _colorContour = new LinearColorContour();
	protected float _alpha = 1.0f;
	/**
	 * Negative infinity stands for no tick interval; the option dialog shows it as an empty field
	 * and stores it back when the field is left empty.
	 */
	protected double _ticInterval = Double.NEGATIVE_INFINITY;
	protected boolean _autoContour = true;
	protected int _unitSystem = 0;
	protected boolean _set = false;

	public ElevationGlyphDataRecord()
	{
	}

	public ColorContour getColorContour()
	{
		return _colorContour;
	}

	public void setColorContour(ColorContour contour)
	{
		_colorContour = contour;
		// Only a contour change marks the record modified here, which notifies its observers.
		setModified(true);
	}

	public float getAlpha()
	{
		return _alpha;
	}

	public void setAlpha(float alpha)
	{
		// Unlike setColorContour, this setter and setTicInterval do not mark the record modified;
		// the option dialog calls setModified itself after writing them.
		_alpha = alpha;
	}

	public double getTicInterval()
	{
		return _ticInterval;
	}

	public void setTicInterval(double ticInterval)
	{
		_ticInterval = ticInterval;
	}

	public boolean getAutoContour()
	{
		return _autoContour;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public boolean getSet()
	{
		return _set;
	}

	/** fits the contour to the glyph's range when automatic, and marks the record set */
	public void setGlyph(ElevationGlyph glyph)
	{
		// When automatic contouring is off, the contour keeps its own range and only the set flag
		// changes.
		if (_autoContour)
		{
			_colorContour.setMinValue(glyph.getMinimumElevation());
			_colorContour.setMaxValue(glyph.getMaximumElevation());
		}
		_set = true;
	}
}
