/*
 * Holds one shared, mutable display system behind getDefault. Every reader of
 * getCoordinateRefereceSystem sees the last value passed to setCoordinateReferenceSystem, and null
 * until the first set.
 */
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

/**
 * The coordinate reference system the maps are displayed in. Null means map data is drawn in
 * its own coordinates.
 */
public class DisplayCoordinateReferenceSystem
{
	/**
	 * Created eagerly when the class loads, so getDefault never returns null; the implicit
	 * constructor is public, so separate instances can also be made.
	 */
	private static final DisplayCoordinateReferenceSystem DEFAULT = new DisplayCoordinateReferenceSystem();
	private CoordinateReferenceSystem _crs;

	public static DisplayCoordinateReferenceSystem getDefault()
	{
		return DEFAULT;
	}

	public CoordinateReferenceSystem getCoordinateRefereceSystem()
	{
		return _crs;
	}

	/**
	 * Sets the system the maps are displayed in, as the map window's owner chooses it.
	 */
	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_crs = crs;
	}
}
