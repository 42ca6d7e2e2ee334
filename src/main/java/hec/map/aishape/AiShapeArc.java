/*
 * Holds one polyline shape's parts and answers whether a query point lies within a distance of any
 * of its segments. The constructor computes the extent from the points of all parts.
 */
package hec.map.aishape;

import hec.map.WorldLine;
import hec.map.WorldLineSeg;
import hec.map.WorldPt;

import java.util.Vector;

/**
 * A polyline shape made of one or more WorldLines.
 */
public class AiShapeArc extends AiShape
{
	private final Vector _arcLines;

	public AiShapeArc(int index,Vector arcLines)
	{
		_index = index;
		_arcLines = arcLines;
		AiShapeMap.setExtent(_extent,arcLines);
	}

	public Vector getArcLines()
	{
		return _arcLines;
	}

	/**
	 * Each pair of neighbouring points forms one segment, and a single seg object is reused for
	 * all of them. A part with fewer than two points adds no segment, and the first segment within
	 * reach ends the search.
	 */
	boolean isNear(WorldPt pt,double buffer)
	{
		WorldLineSeg seg = new WorldLineSeg();
		for (Object o : _arcLines)
		{
			WorldLine line = (WorldLine)o;
			for (int i = 1; i < line.pts.size(); i++)
			{
				seg.pt0 = (WorldPt)line.pts.get(i - 1);
				seg.pt1 = (WorldPt)line.pts.get(i);
				if (pt.distToLineSeg(seg) <= buffer)
					return true;
			}
		}
		return false;
	}
}
