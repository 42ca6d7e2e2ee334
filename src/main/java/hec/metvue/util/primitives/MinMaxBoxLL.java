/*
 * Builds a geographic bounding rectangle the same way as MinMaxBox: each numeric point widens it
 * and NaNs are ignored. It converts to a projected MinMaxBox by sampling its edges, and it can
 * snap that result to whole cells of a grid.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.List;

/**
 * A rectangle in geographic coordinates, kept as its minimum (south-west) and maximum
 * (north-east) corners. A new box is empty (NaN corners) until a point is included.
 */
public class MinMaxBoxLL implements Serializable
{
	/** Number of pieces an edge is cut into when a box is converted point by point */
	static final int EDGE_STEPS = 20;

	private final LatLonPoint _min;
	private final LatLonPoint _max;

	public MinMaxBoxLL()
	{
		_min = new LatLonPoint();
		_max = new LatLonPoint();
	}

	public MinMaxBoxLL(ILatLonPoint min, ILatLonPoint max)
	{
		_min = new LatLonPoint(min);
		_max = new LatLonPoint(max);
	}

	public MinMaxBoxLL(MinMaxBoxLL other)
	{
		this(other._min, other._max);
	}

	/**
	 * @param extents longitudes along X, latitudes along Y
	 */
	public MinMaxBoxLL(Rectangle2D extents)
	{
		_min = new LatLonPoint(extents.getMinX(), extents.getMinY());
		_max = new LatLonPoint(extents.getMaxX(), extents.getMaxY());
	}

	/**
	 * The box around a list of points.
	 */
	public static MinMaxBoxLL getMinMaxBox(List<? extends ILatLonPoint> points)
	{
		MinMaxBoxLL ret = new MinMaxBoxLL();
		for (ILatLonPoint pt : points)
		{
			ret.include(pt);
		}
		return ret;
	}

	public ILatLonPoint min()
	{
		return _min;
	}

	public ILatLonPoint max()
	{
		return _max;
	}

	/**
	 * @return true until a point with numeric coordinates has been included
	 */
	public boolean isEmpty()
	{
		// Only min is tested, because include always sets both corners together.
		return Double.isNaN(_min.getLon()) || Double.isNaN(_min.getLat());
	}

	public void include(ILatLonPoint pt)
	{
		include(pt.getLon(), pt.getLat());
	}

	public void include(MinMaxBoxLL box)
	{
		if (!box.isEmpty())
		{
			include(box._min);
			include(box._max);
		}
	}

	public void include(double lon, double lat)
	{
		if (Double.isNaN(lon) || Double.isNaN(lat))
		{
			return;
		}
		// The first numeric point sets both corners, since Math.min or Math.max against the NaN
		// corners would keep them NaN.
		if (isEmpty())
		{
			_min.setLonLat(lon, lat);
			_max.setLonLat(lon, lat);
			return;
		}
		_min.setLonLat(Math.min(_min.getLon(), lon), Math.min(_min.getLat(), lat));
		_max.setLonLat(Math.max(_max.getLon(), lon), Math.max(_max.getLat(), lat));
	}

	public boolean contains(double lon, double lat)
	{
		return lon >= _min.getLon() && lon <= _max.getLon() && lat >= _min.getLat() && lat <= _max.getLat();
	}

	public MinMaxBox getMinMaxBoxInGivenCoordSystem(boolean densify, ICoordinateConversion conv, IXYPoint cellSize, IXYPoint cellOrigin)
	{
		// Snaps outward, so with a cell size the result covers at least the whole converted box.
		return getMinMaxBoxInGivenCoordSystem(densify, true, conv, cellSize, cellOrigin);
	}

	/**
	 * The box in conv's projection around this box.
	 * @param densify true to convert points along the edges, not only the corners
	 * @param snapOutward with a cell size, true moves the edges out to whole cells, false in
	 * @param conv the target projection
	 * @param cellSize the cell size to snap the edges to, or null for no snapping
	 * @param cellOrigin the point cells are counted from, or null for (0, 0)
	 */
	public MinMaxBox getMinMaxBoxInGivenCoordSystem(boolean densify, boolean snapOutward, ICoordinateConversion conv,
			IXYPoint cellSize, IXYPoint cellOrigin)
	{
		MinMaxBox ret = new MinMaxBox();
		if (isEmpty())
		{
			return ret;
		}
		// With densify off, only the four corners are converted. With it on, 21 points along each
		// edge are converted, so a projected edge that bulges past its corners is still enclosed.
		int steps = densify ? EDGE_STEPS : 1;
		IXYPoint xy = new XYPoint();
		double width = _max.getLon() - _min.getLon();
		double height = _max.getLat() - _min.getLat();
		for (int i = 0; i <= steps; i++)
		{
			double lon = _min.getLon() + width * i / steps;
			double lat = _min.getLat() + height * i / steps;
			ret.include(conv.LLToXY(lon, _min.getLat(), xy));
			ret.include(conv.LLToXY(lon, _max.getLat(), xy));
			ret.include(conv.LLToXY(_min.getLon(), lat, xy));
			ret.include(conv.LLToXY(_max.getLon(), lat, xy));
		}
		// Snapping is skipped when there is no cell size or when no converted point had numeric
		// coordinates.
		if (cellSize != null && !ret.isEmpty())
		{
			double ox = cellOrigin == null ? 0.0 : cellOrigin.getX();
			double oy = cellOrigin == null ? 0.0 : cellOrigin.getY();
			double dx = cellSize.getX();
			double dy = cellSize.getY();
			// Edges are expressed in cell units counted from the origin, rounded to whole cells,
			// then turned back into coordinates.
			double minX = (ret.getMinX() - ox) / dx;
			double minY = (ret.getMinY() - oy) / dy;
			double maxX = (ret.getMaxX() - ox) / dx;
			double maxY = (ret.getMaxY() - oy) / dy;
			// Outward takes the floor of the minimum and the ceiling of the maximum; inward does
			// the reverse. With origin 0 and cell size 1000, x from 1500 to 4200 becomes 1000 to
			// 5000 outward and 2000 to 4000 inward.
			minX = snapOutward ? Math.floor(minX) : Math.ceil(minX);
			minY = snapOutward ? Math.floor(minY) : Math.ceil(minY);
			maxX = snapOutward ? Math.ceil(maxX) : Math.floor(maxX);
			maxY = snapOutward ? Math.ceil(maxY) : Math.floor(maxY);
			// include can only widen a box, and snapping inward can shrink it, so the snapped
			// corners go into a new box.
			ret = new MinMaxBox(new XYPoint(ox + minX * dx, oy + minY * dy), new XYPoint(ox + maxX * dx, oy + maxY * dy));
		}
		return ret;
	}

	@Override
	public String toString()
	{
		return "Min: " + _min + " Max: " + _max;
	}
}
