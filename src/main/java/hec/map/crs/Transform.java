/*
 * Converts coordinate arrays between systems. The X and Y arrays are parallel: count entries from
 * srcOff are written starting at dstOff.
 */
package hec.map.crs;

/**
 * Converts point arrays from one coordinate reference system to another.
 */
public abstract class Transform
{
	/** leaves the points unchanged */
	public static final Transform IDENTITY = new Transform()
	{
		public void transform(double[] srcX,double[] srcY,int srcOff,double[] dstX,double[] dstY,int dstOff,int count)
		{
			// arraycopy copies correctly even when source and destination are the same array with
			// overlapping ranges.
			System.arraycopy(srcX,srcOff,dstX,dstOff,count);
			System.arraycopy(srcY,srcOff,dstY,dstOff,count);
		}
	};

	public abstract void transform(double[] srcX,double[] srcY,int srcOff,double[] dstX,double[] dstY,int dstOff,int count) throws CRSException;
}
