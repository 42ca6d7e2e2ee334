/*
 * Marks shapes as highlighted in the layer's per-value drawing attributes. It remembers each
 * attribute and index pair so that clearHighlight undoes exactly those marks.
 */
package hec.map.aishape;

import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlights shapes through the drawing attributes of their field values; attributes are made
 * for values that have none. A non-zero centerPointGraphic centres the map on the first shape.
 */
public class ShapeHighlight
{
	private final List<Object[]> _marked = new ArrayList<>();
	private final AiShapeGlyphDataRecord _data;

	public ShapeHighlight(List shapes,int fieldIndex,AiShapeGlyphDataRecord data,MapPanel mapPanel,int centerPointGraphic)
	{
		_data = data;
		for (Object o : shapes)
		{
			AiShape shape = (AiShape)o;
			Field key = shape.getAttribute().getField(fieldIndex);
			ShapeDrawingAttribute attr = data.getDrawingAttribute(key);
			// A value with no attribute gets a new one with no colour and brush size 1. Storing it
			// also marks the record modified.
			if (attr == null)
			{
				attr = new ShapeDrawingAttribute(null,1f);
				data.setDrawingAttribute(key,attr);
			}
			attr.setHighlighted(shape.getIndex(),true);
			_marked.add(new Object[] {attr,shape.getIndex()});
		}
		if (centerPointGraphic != 0 && !shapes.isEmpty() && mapPanel != null)
		{
			MapScale scale = mapPanel.scale();
			WorldPt pt = ((AiShape)shapes.get(0)).getReferencePt();
			double halfW = scale.getWorldRect().width()/2;
			double halfH = scale.getWorldRect().height()/2;
			// Places the origin half a view west and north of the first shape's reference point.
			// With a 100 by 60 view and the point (500, 300), the origin becomes (450, 330).
			scale.setOrigin(new WorldPt(pt.e - halfW,pt.n + halfH));
		}
		if (mapPanel != null)
			mapPanel.paintMap();
	}

	public void clearHighlight()
	{
		for (Object[] mark : _marked)
			((ShapeDrawingAttribute)mark[0]).setHighlighted((Integer)mark[1],false);
		_marked.clear();
		_data.setModified(true);
	}
}
