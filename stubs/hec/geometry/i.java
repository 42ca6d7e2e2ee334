// Stand-in for hec.geometry.i of the outside HEC library (not served by any registry).
package hec.geometry;

/**
 * A point in pixels: a is x, b is y.
 */
public class i
{
	public int a;
	public int b;

	public i(int a, int b)
	{
		this.a = a;
		this.b = b;
	}
}
