// Stand-in for hec.geometry.WorldRect of the outside HEC library (not served by any registry).
package hec.geometry;

/**
 * A rectangle in world coordinates, by its west, south, east and north edges.
 */
public class WorldRect
{
	public double w;
	public double s;
	public double e;
	public double n;

	public WorldRect(double w, double s, double e, double n)
	{
		this.w = w;
		this.s = s;
		this.e = e;
		this.n = n;
	}

	public double height()
	{
		return n - s;
	}
}
