// Stand-in for hec.geometry.Axis of the outside HEC library (not served by any registry).
package hec.geometry;

import java.util.Observable;

/**
 * One axis of a plot: the world values at its two ends and the pixel positions of those ends.
 * Observers hear of changes to the axis.
 */
public class Axis extends Observable
{
	private final double _actMin;
	private final double _actMax;
	private final int _lmin;
	private final int _lmax;

	/**
	 * @param actMin the world value at pixel lmin
	 * @param actMax the world value at pixel lmax
	 */
	public Axis(double actMin, double actMax, int lmin, int lmax)
	{
		_actMin = actMin;
		_actMax = actMax;
		_lmin = lmin;
		_lmax = lmax;
	}

	public double getActMin()
	{
		return _actMin;
	}

	public double getActMax()
	{
		return _actMax;
	}

	/**
	 * The pixel of a world value.
	 */
	public int w2l(double w)
	{
		if (_actMax == _actMin)
		{
			return _lmin;
		}
		return (int) Math.round(_lmin + (w - _actMin) * (_lmax - _lmin) / (_actMax - _actMin));
	}

	/**
	 * The world value of a pixel.
	 */
	public double l2w(int l)
	{
		if (_lmax == _lmin)
		{
			return _actMin;
		}
		return _actMin + (l - _lmin) * (_actMax - _actMin) / (_lmax - _lmin);
	}
}
