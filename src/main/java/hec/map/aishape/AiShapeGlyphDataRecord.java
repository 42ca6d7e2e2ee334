/*
 * Stores the drawing options of a shapefile layer, along with a map from field values to per-value
 * drawing attributes. ShapeHighlight creates and marks entries in that map. Every
 * setDrawingAttribute call flags the record modified through setModified.
 */
package hec.map.aishape;

import hec.map.GlyphDataRecord;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Drawing settings of a shapefile layer. Shapes are grouped by the value of the field at
 * getFieldIndex(); each value may have its own ShapeDrawingAttribute. Shapes of values without
 * one take a colour from the start-to-end contour.
 */
public class AiShapeGlyphDataRecord extends GlyphDataRecord
{
	public boolean drawUsingDefaultColor = false;
	public boolean drawAreas = true;
	public boolean drawLines = true;

	protected Color _defaultColor = Color.gray;
	protected Color _highlightColor = Color.yellow;
	protected Color _borderLineColor = Color.black;
	protected Color _colorContourStart = Color.green;
	protected Color _colorContourEnd = Color.blue;
	protected float _borderWidth = 1f;
	protected float[] _borderLineStyle = null;
	protected int _fillStyle = 0;
	/** opacity of filled areas in percent */
	protected int _alpha = 100;
	protected int _pointSize = 6;
	protected int _symbolIndex = 0;
	protected int _fieldIndex = 0;
	protected int _labelFieldIndex = -1;
	protected Font _labelFont = null;
	protected double _labelRotation = 0;
	protected int _labelPosition = 0;
	/**
	 * Keys are the Field objects of the grouping field. Field equality uses only the trimmed
	 * value, so every shape with the same value shares one entry.
	 */
	protected Map<Object,ShapeDrawingAttribute> _drawingAttributes = new HashMap<>();

	public AiShapeGlyphDataRecord()
	{
	}

	public Color getDefaultColor()
	{
		return _defaultColor;
	}

	public Color getHighlightColor()
	{
		return _highlightColor;
	}

	public Color getBorderLineColor()
	{
		return _borderLineColor;
	}

	public Color getColorContourStart()
	{
		return _colorContourStart;
	}

	public Color getColorContourEnd()
	{
		return _colorContourEnd;
	}

	public float getBorderWidth()
	{
		return _borderWidth;
	}

	/** the dash pattern of borders, or null for solid */
	public float[] getBorderLineStyle()
	{
		return _borderLineStyle;
	}

	public int getFillStyle()
	{
		return _fillStyle;
	}

	public int getAlpha()
	{
		return _alpha;
	}

	public int getPointSize()
	{
		return _pointSize;
	}

	public int getSymbolIndex()
	{
		return _symbolIndex;
	}

	public int getFieldIndex()
	{
		return _fieldIndex;
	}

	/** the field used for labels, or -1 for none */
	public int getLabelFieldIndex()
	{
		return _labelFieldIndex;
	}

	public Font getLabelFont()
	{
		return _labelFont;
	}

	/** label rotation in degrees */
	public double getLabelRotation()
	{
		return _labelRotation;
	}

	/** a LabelPositions code */
	public int getLabelPosition()
	{
		return _labelPosition;
	}

	/**
	 * Also true for a key mapped to null, which getDrawingAttribute cannot tell apart from a
	 * missing key.
	 */
	public boolean hasDrawingAttribute(Object fieldValue)
	{
		return _drawingAttributes.containsKey(fieldValue);
	}

	public ShapeDrawingAttribute getDrawingAttribute(Object fieldValue)
	{
		return _drawingAttributes.get(fieldValue);
	}

	/**
	 * Replaces any attribute already stored under an equal key. The record is marked modified even
	 * when the same attribute is stored again.
	 */
	public void setDrawingAttribute(Object fieldValue,ShapeDrawingAttribute attribute)
	{
		_drawingAttributes.put(fieldValue,attribute);
		setModified(true);
	}
}
