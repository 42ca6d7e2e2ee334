/*
 * Converts each point to longitude and latitude with the source system, then to x and y with the
 * target system.
 */
package hec.map.transform;

/**
 * Converts points between two projections by way of longitude and latitude.
 */
public class CoordinateTransform
{
	/**
	 * Transforms the points of x/y into xOut/yOut. Returns 0 on success, 1 when a system is
	 * missing or has no known projection.
	 */
	public static long transform(double[] x,double[] y,CoordinateInfo from,double[] xOut,double[] yOut,CoordinateInfo to)
	{
		if (from == null || to == null)
			return 1;
		// The same object means no change, so the arrays are copied as they are; the outputs must
		// be at least as long as the inputs.
		if (from == to)
		{
			System.arraycopy(x,0,xOut,0,x.length);
			System.arraycopy(y,0,yOut,0,y.length);
			return 0;
		}
		for (int i = 0; i < x.length; i++)
		{
			double[] geo = from.toGeographic(x[i],y[i]);
			double[] xy = geo == null ? null : to.fromGeographic(geo[0],geo[1]);
			// A system with no projection returns null, which fails the whole call; points before
			// the failure have already been written.
			if (xy == null)
				return 1;
			xOut[i] = xy[0];
			yOut[i] = xy[1];
		}
		return 0;
	}
}
