/*
 * Abstract source of curves for a plot. A subclass overrides getCurveCount, getXValues and
 * getYValues, and the rest of the class works from those. getBounds scans every curve once and
 * keeps the result, skipping points where either coordinate fails isValue; G2dLine uses the same
 * isValue to break lines at gaps. As an Observable, it has glyphs that draw it register themselves
 * and repaint when it notifies them. The defaults give one curve with no points, axis names X1 and
 * Y1, and parameter ids of -1.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;

import java.util.Observable;

/**
 * Base of plot data: a name, units and parameters, and the bounds of its values. A subclass
 * supplies the values; by default there is one curve with none. Observers (the glyphs drawing
 * the data) are told when it changes.
 */
public abstract class G2dData extends Observable implements G2dObject
{
	public String name = "";
	public String lineStyleName;
	public String xunits = "";
	public String yunits = "";
	protected int _xParameterId = -1;
	protected int _yParameterId = -1;
	protected boolean _useDisplayUnits = true;
	protected int _gmtOffset = 0;
	/** the bounds, kept once computed; set to null when the values change */
	protected WorldRect bounds;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getXAxisName()
	{
		return "X1";
	}

	public String getYAxisName()
	{
		return "Y1";
	}

	public int getYParameterId()
	{
		return _yParameterId;
	}

	public void setXParameterId(int id)
	{
		_xParameterId = id;
	}

	public void setYParameterId(int id)
	{
		_yParameterId = id;
	}

	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	public void setGmtOffset(int minutes)
	{
		_gmtOffset = minutes;
	}

	public int getCurveCount()
	{
		return 1;
	}

	public double[] getXValues(int curve)
	{
		return new double[0];
	}

	public double[] getYValues(int curve)
	{
		return new double[0];
	}

	public String getLineStyleName()
	{
		return lineStyleName;
	}

	public boolean useDisplayUnits()
	{
		return _useDisplayUnits;
	}

	/** the bounds of all finite values of all curves, or null when there are none */
	public WorldRect getBounds()
	{
		// Computed on the first call only; later calls return the kept rectangle until bounds is
		// cleared.
		if (bounds == null)
			bounds = computeBounds();
		return bounds;
	}

	WorldRect computeBounds()
	{
		double w = Double.POSITIVE_INFINITY, s = Double.POSITIVE_INFINITY;
		double e = Double.NEGATIVE_INFINITY, n = Double.NEGATIVE_INFINITY;
		// Example: x {1,3,-901} and y {2,5,4} skip the third point as missing, giving west 1, east
		// 3, south 2, north 5. Pairs stop at the shorter array, and null arrays give no points.
		for (int c = 0; c < getCurveCount(); c++)
		{
			double[] x = getXValues(c);
			double[] y = getYValues(c);
			for (int i = 0; x != null && y != null && i < Math.min(x.length,y.length); i++)
			{
				if (!isValue(x[i]) || !isValue(y[i]))
					continue;
				w = Math.min(w,x[i]);
				e = Math.max(e,x[i]);
				s = Math.min(s,y[i]);
				n = Math.max(n,y[i]);
			}
		}
		// w stays positive infinity when no point passed, so w > e marks the empty case and null
		// is returned rather than an inverted rectangle.
		return w > e ? null : new WorldRect(w,s,e,n);
	}

	/** false for NaN, infinity and the missing-value markers (-901, -902) */
	static boolean isValue(double v)
	{
		// Values at or below -3.0E38 are also rejected.
		return !Double.isNaN(v) && !Double.isInfinite(v) && v != -901.0 && v != -902.0 && v > -3.0E38;
	}

	public void load()
	{
	}

	public void unload()
	{
	}
}
