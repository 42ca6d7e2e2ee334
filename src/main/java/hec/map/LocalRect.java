/*
 * Mutable integer pixel rectangle, stored as left, top, right and bottom with y growing downward.
 */
package hec.map;

/**
 * A rectangle in local (pixel) coordinates: left, top, right and bottom.
 */
public class LocalRect implements java.io.Serializable
{
	public int l;
	public int t;
	public int r;
	public int b;

	public LocalRect()
	{
	}

	public LocalRect(int l,int t,int r,int b)
	{
		init(l,t,r,b);
	}

	public void init(int l,int t,int r,int b)
	{
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
	}

	/** the rectangle spanned by two corner points, in any order */
	public void init(LocalPt p1,LocalPt p2)
	{
		// Corners (5,2) and (1,8) give l=1, t=2, r=5, b=8, whichever corner comes first.
		init(Math.min(p1.x,p2.x),Math.min(p1.y,p2.y),Math.max(p1.x,p2.x),Math.max(p1.y,p2.y));
	}

	public void init(LocalRect rect)
	{
		init(rect.l,rect.t,rect.r,rect.b);
	}

	public int width()
	{
		// Width is r - l with no +1, so l=0 and r=10 gives 10 even though contains accepts 11
		// columns.
		return r - l;
	}

	public int height()
	{
		return b - t;
	}

	public boolean contains(LocalPt pt)
	{
		// All four edges are inclusive, so a point on the border counts as inside.
		return pt.x >= l && pt.x <= r && pt.y >= t && pt.y <= b;
	}

	/** left, right, top and bottom, the order in which a map scale's view is read back */
	public String toString()
	{
		// The order here differs from the constructor's: LocalRect(1,2,3,4) prints "1,3,2,4".
		return l + "," + r + "," + t + "," + b;
	}
}
