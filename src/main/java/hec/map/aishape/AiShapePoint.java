/*
 * A single-point shape whose extent collapses to the point. It is near a query point when the
 * distance between them is at most the buffer.
 */
package hec.map.aishape;

import hec.map.WorldPt;

/**
 * A point shape.
 */
public class AiShapePoint extends AiShape
{
	private final WorldPt _pt;

	public AiShapePoint(int index,WorldPt pt)
	{
		_index = index;
		_pt = pt;
		_extent.init(pt.e,pt.n,pt.e,pt.n);
	}

	public WorldPt getWorldPt()
	{
		return _pt;
	}

	public WorldPt getReferencePt()
	{
		return _pt;
	}

	boolean isNear(WorldPt pt,double buffer)
	{
		return _pt.distToPoint(pt) <= buffer;
	}
}
