/*
 * A WorldLine whose points form a ring that closes from the last point back to the first.
 */
package hec.map;

/**
 * A closed ring of world points.
 */
public class WorldRegion extends WorldLine
{
	public WorldRegion()
	{
	}

	/** true when the ring runs clockwise (negative signed area with north up) */
	public boolean isClockwise()
	{
		double area = 0;
		int size = pts.size();
		for (int i = 0; i < size; i++)
		{
			WorldPt p0 = (WorldPt)pts.elementAt(i);
			WorldPt p1 = (WorldPt)pts.elementAt((i + 1) % size);
			// Sums the shoelace terms, which give twice the signed area; the modulo wraps the last
			// point back to the first. An empty ring sums to 0 and counts as not clockwise.
			area += p0.e*p1.n - p1.e*p0.n;
		}
		return area < 0;
	}
}
