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
}
