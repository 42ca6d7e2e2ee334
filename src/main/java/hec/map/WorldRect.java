/*
 * Holds mutable public edges, with northing increasing upward so height is n minus s. It provides
 * the containment, overlap and intersection tests used by the scale and the panel.
 */
package hec.map;

/**
 * A rectangle in world coordinates: west, north, east and south edges.
 */
public class WorldRect implements java.io.Serializable
{
	public double w;
	public double n;
	public double e;
	public double s;

	public WorldRect()
	{
	}

	public WorldRect(double w,double n,double e,double s)
	{
		init(w,n,e,s);
	}

	public WorldRect(WorldRect rect)
	{
		init(rect);
	}

	public void init(double w,double n,double e,double s)
	{
		this.w = w;
		this.n = n;
		this.e = e;
		this.s = s;
	}

	public void init(WorldRect rect)
	{
		init(rect.w,rect.n,rect.e,rect.s);
	}

	public double width()
	{
		return e - w;
	}

	public double height()
	{
		return n - s;
	}

	/** true when the edges are numbers and enclose an area */
	public boolean isValid()
	{
		// Summing the edges lets one NaN test and one infinity test cover all four; a rectangle of
		// zero width or height is not valid.
		return !Double.isNaN(w + n + e + s) && !Double.isInfinite(w + n + e + s)
			&& e > w && n > s;
	}

	public boolean contains(WorldPt pt)
	{
		// Edges are inclusive, so a point on the border counts as contained.
		return pt.e >= w && pt.e <= e && pt.n >= s && pt.n <= n;
	}

	public boolean contains(WorldRect rect)
	{
		return rect.w >= w && rect.e <= e && rect.s >= s && rect.n <= n;
	}

	public boolean intersects(WorldRect rect)
	{
		// Touching edges count as intersecting. getIntersection can therefore return a zero-width
		// rectangle, for example (10,10,10,0) from (0,10,10,0) and (10,10,20,0), and isValid
		// rejects it.
		return rect.w <= e && rect.e >= w && rect.s <= n && rect.n >= s;
	}

	/** the common part of both rectangles, or null when they do not meet */
	public WorldRect getIntersection(WorldRect rect)
	{
		if (rect == null || !intersects(rect))
			return null;
		return new WorldRect(Math.max(w,rect.w),Math.min(n,rect.n),Math.min(e,rect.e),Math.max(s,rect.s));
	}

	public String toString()
	{
		return w + "," + n + "," + e + "," + s;
	}
}
