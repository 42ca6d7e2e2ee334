/*
 * Collects a bounding rectangle in x/y. include widens the box to take in points or other boxes
 * and skips NaN coordinates. getMinMaxBoxLLFromGivenCoordSystem converts the box edge by edge into
 * a MinMaxBoxLL, the counterpart that goes the other way.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.io.Serializable;

/**
 * A rectangle in projected (x, y) coordinates, kept as its minimum and maximum corners. A new box
 * is empty (NaN corners) until a point is included.
 */
public class MinMaxBox implements Serializable
{
	private final XYPoint _min;
	private final XYPoint _max;

	public MinMaxBox()
	{
		_min = new XYPoint(Double.NaN, Double.NaN);
		_max = new XYPoint(Double.NaN, Double.NaN);
	}

	public MinMaxBox(IXYPoint min, IXYPoint max)
	{
		_min = new XYPoint(min);
		_max = new XYPoint(max);
	}

	public MinMaxBox(MinMaxBox other)
	{
		this(other._min, other._max);
	}

	public IXYPoint min()
	{
		return _min;
	}

	public IXYPoint max()
	{
		return _max;
	}

	public double getMinX()
	{
		return _min.getX();
	}

	public double getMinY()
	{
		return _min.getY();
	}

	public double getMaxX()
	{
		return _max.getX();
	}

	public double getMaxY()
	{
		return _max.getY();
	}

	public double getWidth()
	{
		return _max.getX() - _min.getX();
	}

	public double getHeight()
	{
		return _max.getY() - _min.getY();
	}

	/**
	 * @return true until a point with numeric coordinates has been included
	 */
	public boolean isEmpty()
	{
		// Only the min corner is tested, because include always sets both corners together.
		return Double.isNaN(_min.getX()) || Double.isNaN(_min.getY());
	}

	public void include(IXYPoint pt)
	{
		include(pt.getX(), pt.getY());
	}

	public void include(MinMaxBox box)
	{
		if (!box.isEmpty())
		{
			include(box._min);
			include(box._max);
		}
	}

	public void include(double x, double y)
	{
		// A NaN coordinate is dropped. Math.min and Math.max with NaN give NaN, so one bad point
		// would otherwise spoil the corners for good.
		if (Double.isNaN(x) || Double.isNaN(y))
		{
			return;
		}
		// The first numeric point sets both corners. Comparing against the NaN corners would
		// otherwise keep them NaN.
		if (isEmpty())
		{
			_min.setXY(x, y);
			_max.setXY(x, y);
			return;
		}
		_min.setXY(Math.min(_min.getX(), x), Math.min(_min.getY(), y));
		_max.setXY(Math.max(_max.getX(), x), Math.max(_max.getY(), y));
	}

	public boolean contains(double x, double y)
	{
		// Edges are included. An empty box contains nothing, because every comparison with NaN is
		// false.
		return x >= _min.getX() && x <= _max.getX() && y >= _min.getY() && y <= _max.getY();
	}

	/**
	 * The geographic box around this box, whose coordinates are in conv's projection.
	 * @param densify true to convert points along the edges, not only the corners
	 * @param conv the projection of this box
	 */
	public MinMaxBoxLL getMinMaxBoxLLFromGivenCoordSystem(boolean densify, ICoordinateConversion conv)
	{
		MinMaxBoxLL ret = new MinMaxBoxLL();
		if (isEmpty())
		{
			return ret;
		}
		// With steps 1 the loop converts only the four corners. With EDGE_STEPS it converts 21
		// points along each edge, catching extremes that lie between the corners once projected.
		int steps = densify ? MinMaxBoxLL.EDGE_STEPS : 1;
		ILatLonPoint ll = new LatLonPoint();
		// i runs to steps inclusive so both ends of each edge are converted. With steps 1, i = 0
		// and i = 1 together hit all four corners.
		for (int i = 0; i <= steps; i++)
		{
			double fx = _min.getX() + getWidth() * i / steps;
			double fy = _min.getY() + getHeight() * i / steps;
			ret.include(conv.XYToLL(fx, _min.getY(), ll));
			ret.include(conv.XYToLL(fx, _max.getY(), ll));
			ret.include(conv.XYToLL(_min.getX(), fy, ll));
			ret.include(conv.XYToLL(_max.getX(), fy, ll));
		}
		return ret;
	}

	/**
	 * @return whether both corners lie within tolerance of the other box's in X and Y
	 */
	public boolean equals(MinMaxBox other, double tolerance)
	{
		// Empty boxes never compare equal, even to each other, because NaN differences fail the <=
		// test.
		return other != null && Math.abs(getMinX() - other.getMinX()) <= tolerance && Math.abs(getMinY() - other.getMinY()) <= tolerance
			&& Math.abs(getMaxX() - other.getMaxX()) <= tolerance && Math.abs(getMaxY() - other.getMaxY()) <= tolerance;
	}

	@Override
	public String toString()
	{
		return "Min: " + _min + " Max: " + _max;
	}
}
