/*
 * Holds the rings of one polygon shape and tests whether a point lies inside them.
 */
package hec.map.aishape;

import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.util.Vector;

/**
 * A polygon shape made of one or more WorldRegion rings.
 */
public class AiShapePolygon extends AiShape
{
	private final Vector _regions;

	public AiShapePolygon(int index,Vector regions)
	{
		_index = index;
		_regions = regions;
		AiShapeMap.setExtent(_extent,regions);
	}

	public Vector getRegions()
	{
		return _regions;
	}

	/** inside by the even-odd rule over all rings */
	boolean isNear(WorldPt pt,double buffer)
	{
		boolean inside = false;
		for (Object o : _regions)
		{
			WorldRegion reg = (WorldRegion)o;
			// Walks the ring edge by edge, with j trailing i. j starts at the last vertex, so the
			// closing edge is included.
			for (int i = 0, j = reg.pts.size() - 1; i < reg.pts.size(); j = i++)
			{
				WorldPt a = (WorldPt)reg.pts.get(i);
				WorldPt b = (WorldPt)reg.pts.get(j);
				// An edge toggles the result when it straddles the point's northing and crosses
				// east of the point. The division runs only after the straddle test passes, so b.n
				// - a.n is never zero. For a 0-10 square and the point (5, 5), only the east edge
				// counts, giving inside. Toggles carry across rings, so a point inside a hole ends
				// up outside.
				if ((a.n > pt.n) != (b.n > pt.n) && pt.e < (b.e - a.e)*(pt.n - a.n)/(b.n - a.n) + a.e)
					inside = !inside;
			}
		}
		return inside;
	}
}
