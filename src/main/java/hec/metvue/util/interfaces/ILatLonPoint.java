/*
 * Defines a changeable longitude/latitude point that converts to projected coordinates through an
 * ICoordinateConversion, either as an IXYPoint or as a Point2D rounded to a precision. The
 * overloads with a returned argument take an object supplied by the caller. Points compare
 * exactly, within a tolerance or to a number of places.
 */
package hec.metvue.util.interfaces;

import hec.metvue.util.conversion.ICoordinateConversion;

import java.awt.geom.Point2D;

/**
 * A point in geographic (longitude, latitude) coordinates.
 */
public interface ILatLonPoint
{
	/**
	 * Longitude comes first, then latitude, the same (x, y) order as a projected point.
	 */
	public void setLonLat(double lon, double lat);

	public void setLonLat(ILatLonPoint latLon);

	public void setLon(double val);

	public void setLat(double val);

	public double getLon();

	public double getLat();

	public String toStringTagAndHash();

	public IXYPoint getXY(ICoordinateConversion conv);

	public IXYPoint getXY(ICoordinateConversion converter, IXYPoint returned);

	public Point2D getXY(ICoordinateConversion conv, int prec);

	public Point2D getXY(ICoordinateConversion conv, Point2D returned, int prec);

	public boolean isPointEqual(Object test);

	public boolean isPointEqual(Object test, double ulp);

	public boolean isPointEqual(Object test, int precision);
}
