/*
 * Adds a public z to a world point; toString appends it after the easting and northing, giving
 * text such as 1.0,2.0,3.0.
 */
package hec.map;

/**
 * A world point with a value, such as an elevation.
 */
public class WorldPt3d extends WorldPt
{
	public double z;

	public WorldPt3d()
	{
	}

	public WorldPt3d(double e,double n,double z)
	{
		super(e,n);
		this.z = z;
	}

	public String toString()
	{
		return super.toString() + "," + z;
	}
}
