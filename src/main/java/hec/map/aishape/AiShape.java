/*
 * Base class for shapefile shapes, holding the record index, an extent that starts with all edges
 * zero, and the attribute row. Subclasses fill these fields and decide hit-testing in isNear.
 */
package hec.map.aishape;

import hec.map.WorldPt;
import hec.map.WorldRect;

/**
 * One shape of a shapefile: its record index, extent and attribute row.
 */
public abstract class AiShape implements java.io.Serializable
{
	protected int _index;
	protected WorldRect _extent = new WorldRect();
	protected AiShapeAttribute _attribute;

	public int getIndex()
	{
		return _index;
	}

	public WorldRect getExtent()
	{
		return _extent;
	}

	public AiShapeAttribute getAttribute()
	{
		return _attribute;
	}

	/** where the shape's label goes */
	public WorldPt getReferencePt()
	{
		// Returns the centre of the extent; for example, extent (0,10,20,0) gives (10,5).
		return new WorldPt((_extent.w + _extent.e)/2,(_extent.n + _extent.s)/2);
	}

	/** true when the point is within the buffer distance of the shape */
	abstract boolean isNear(WorldPt pt,double buffer);
}
