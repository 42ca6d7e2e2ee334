/*
 * Defines a changeable projected point that converts to geographic coordinates through an
 * ICoordinateConversion, either as an ILatLonPoint or as a Point2D rounded to a number of places.
 * The overloads that take an output point take an object supplied by the caller. Points compare
 * exactly, within a tolerance or to a number of places.
 */
package hec.metvue.util.interfaces;

import hec.metvue.util.conversion.ICoordinateConversion;

import java.awt.geom.Point2D;
import java.text.DecimalFormat;

/**
 * A point in projected (x, y) coordinates.
 */
public interface IXYPoint
{
	/**
	 * Always prints at least one digit on each side of the point and at most ten decimals, e.g. 3
	 * gives "3.0". As a static DecimalFormat it is shared by every implementation, and
	 * DecimalFormat is not thread-safe.
	 */
	public static final DecimalFormat GlobalDoubleFormatter = new DecimalFormat("0.0#########");

	public double getX();

	public void setX(double x);

	public double getY();

	public void setY(double y);

	public void setXY(double x, double y);

	public ILatLonPoint getLatLon(ICoordinateConversion conv);

	public ILatLonPoint getLatLon(ICoordinateConversion conv, ILatLonPoint llpOut);

	public Point2D getLatLon(ICoordinateConversion conv, int numPlaces);

	public Point2D getLatLon(ICoordinateConversion conv, Point2D destPt, int numPlaces);

	public String toStringTagAndHash();

	public boolean isPointEqual(Object chk);

	public boolean isPointEqual(Object chk, double tolerance);

	public boolean isPointEqual(Object chk, int places);
}
