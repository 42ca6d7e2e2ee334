/*
 * Coordinate system with no projection: units are null and both conversions return null, so
 * CoordinateTransform fails unless both ends are the same object.
 */
package hec.map.transform;

/**
 * Plain x/y coordinates with no known projection; they cannot be converted to other systems.
 */
public class XYCoordinateInfo extends CoordinateInfo
{
	public XYCoordinateInfo()
	{
	}

	public String getType()
	{
		return "XY";
	}

	public String getUnits()
	{
		return null;
	}

	double[] toGeographic(double x,double y)
	{
		return null;
	}

	double[] fromGeographic(double lon,double lat)
	{
		return null;
	}
}
