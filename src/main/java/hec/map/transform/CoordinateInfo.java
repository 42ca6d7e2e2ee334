/*
 * Base of the projections: subclasses give their type and units and convert points both ways
 * through geographic degrees, which CoordinateTransform chains to move between systems.
 */
package hec.map.transform;

/**
 * A map projection: converts between projected x/y and geographic longitude/latitude (degrees).
 */
public abstract class CoordinateInfo implements java.io.Serializable
{
	public abstract String getType();

	/** the units of the projected coordinates */
	public abstract String getUnits();

	/** projected x/y to {longitude, latitude} in degrees */
	abstract double[] toGeographic(double x,double y);

	/** longitude/latitude in degrees to projected {x, y} */
	abstract double[] fromGeographic(double lon,double lat);
}
