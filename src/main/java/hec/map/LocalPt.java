/*
 * Mutable integer pixel point; init lets one instance be reused, and toString gives "x,y", for
 * example "3,4".
 */
package hec.map;

/**
 * A point in local (pixel) coordinates.
 */
public class LocalPt implements java.io.Serializable
{
	public int x;
	public int y;

	public LocalPt()
	{
	}

	public LocalPt(int x,int y)
	{
		this.x = x;
		this.y = y;
	}

	public void init(int x,int y)
	{
		this.x = x;
		this.y = y;
	}

	public void init(LocalPt pt)
	{
		init(pt.x,pt.y);
	}

	public String toString()
	{
		return x + "," + y;
	}
}
