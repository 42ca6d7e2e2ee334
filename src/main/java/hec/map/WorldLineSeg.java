/*
 * Both ends start as separate points at (0,0) and are public for direct editing.
 */
package hec.map;

/**
 * A straight segment between two world points.
 */
public class WorldLineSeg
{
	public WorldPt pt0 = new WorldPt();
	public WorldPt pt1 = new WorldPt();

	public WorldLineSeg()
	{
	}
}
