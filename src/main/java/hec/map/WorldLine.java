/*
 * Keeps the line's points in a public Vector that callers fill directly.
 */
package hec.map;

import java.util.Vector;

/**
 * A polyline in world coordinates; pts holds WorldPt objects.
 */
public class WorldLine implements java.io.Serializable
{
	public Vector pts = new Vector();

	public WorldLine()
	{
	}

	/** the line's end point; an empty line gets one at the origin */
	public WorldPt getLastPt()
	{
		// Because of this, reading the end of an empty line also adds a point to it.
		if (pts.isEmpty())
			pts.addElement(new WorldPt());
		return (WorldPt) pts.lastElement();
	}
}
