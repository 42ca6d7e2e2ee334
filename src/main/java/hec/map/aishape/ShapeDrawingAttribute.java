/*
 * Shared by all shapes that have one field value. Highlighting is tracked per shape index, so
 * shapes sharing the attribute can be highlighted independently.
 */
package hec.map.aishape;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

/**
 * How the shapes that share one attribute value are drawn: colour, brush size and which of
 * them (by shape index) are highlighted.
 */
public class ShapeDrawingAttribute implements java.io.Serializable
{
	private Color _color;
	private float _brushSize;
	private final Set<Integer> _highlighted = new HashSet<>();

	public ShapeDrawingAttribute(Color color,float brushSize)
	{
		_color = color;
		_brushSize = brushSize;
	}

	public Color getColor()
	{
		return _color;
	}

	public float getBrushSize()
	{
		return _brushSize;
	}

	public boolean isHighlighted(int shapeIndex)
	{
		return _highlighted.contains(shapeIndex);
	}

	/**
	 * Adding an index twice, or removing one that is absent, changes nothing, because the set
	 * holds each index once.
	 */
	public void setHighlighted(int shapeIndex,boolean highlighted)
	{
		if (highlighted)
			_highlighted.add(shapeIndex);
		else
			_highlighted.remove(shapeIndex);
	}
}
