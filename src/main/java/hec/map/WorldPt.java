/*
 * A mutable easting and northing pair with copy helpers and distances to another point or to a
 * segment.
 */
package hec.map;

/**
 * A point in world coordinates: easting e and northing n.
 */
public class WorldPt implements java.io.Serializable
{
	public double e;
	public double n;

	public WorldPt()
	{
	}

	public WorldPt(double e,double n)
	{
		this.e = e;
		this.n = n;
	}

	public WorldPt(WorldPt pt)
	{
		this(pt.e,pt.n);
	}

	public void init(double e,double n)
	{
		this.e = e;
		this.n = n;
	}

	public void init(WorldPt pt)
	{
		init(pt.e,pt.n);
	}

	public double distToPoint(WorldPt pt)
	{
		return Math.hypot(pt.e - e,pt.n - n);
	}

	/** distance from this point to the nearest point of the segment */
	public double distToLineSeg(WorldLineSeg seg)
	{
		double de = seg.pt1.e - seg.pt0.e;
		double dn = seg.pt1.n - seg.pt0.n;
		double len2 = de*de + dn*dn;
		// A zero-length segment would divide by zero, so it is measured as its start point.
		if (len2 == 0)
			return distToPoint(seg.pt0);
		// u is where the point projects onto the segment, as a fraction of its length, clamped to
		// 0..1 so points beyond an end measure to that end. For example, segment (0,0)-(10,0) and
		// point (15,3) give u=1.5, clamped to 1, and a distance of hypot(5,3), about 5.83.
		double u = ((e - seg.pt0.e)*de + (n - seg.pt0.n)*dn)/len2;
		if (u < 0) u = 0;
		if (u > 1) u = 1;
		return Math.hypot(seg.pt0.e + u*de - e,seg.pt0.n + u*dn - n);
	}

	public String toString()
	{
		return e + "," + n;
	}
}
