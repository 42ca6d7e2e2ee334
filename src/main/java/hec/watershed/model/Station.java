/*
 * Stores one station as plain fields (x, y, elevation, stream name and station, snap flag) that
 * Jackson reads and writes directly, since getters and setters are hidden from it; the geometry
 * accessors translate between those fields and a JTS Point.
 */
package hec.watershed.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

/**
 * A station of a station set: its location, elevation and, when snapped to a stream, the stream
 * and the station along it. Written by its fields.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
		isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Station implements java.io.Serializable
{
	private double _x;
	private double _y;
	private double _elevation;
	/**
	 * Starts as an empty string, so a station never given a stream reports "" rather than null.
	 */
	private String _streamName = "";
	private double _streamStation;
	private boolean _snapToStreamElement;

	public Point getGeometry()
	{
		// Builds a new Point on each call, so changing the returned Point does not move the
		// station.
		return new GeometryFactory().createPoint(new Coordinate(_x, _y));
	}

	public void setGeometry(Point point)
	{
		_x = point.getX();
		_y = point.getY();
	}

	public double getElevation()
	{
		return _elevation;
	}

	public void setElevation(double elevation)
	{
		_elevation = elevation;
	}

	public String getStreamName()
	{
		return _streamName;
	}

	public void setStreamName(String name)
	{
		_streamName = name;
	}

	public double getStreamStation()
	{
		return _streamStation;
	}

	public void setStreamStation(double station)
	{
		_streamStation = station;
	}

	/**
	 * Whether the station stays on its stream when moved.
	 */
	public boolean isSnapToStreamElement()
	{
		return _snapToStreamElement;
	}
}
