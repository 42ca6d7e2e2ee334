/*
 * Albers equal-area conic projection. cone derives the cone constant n, the constant C and the
 * origin radius rho0 from the parallels; the two conversions use them to move between longitude
 * and latitude and metres. The inverse finds latitude by iterating from a spherical first guess.
 * The SHG and Albers variants differ only in their type name.
 */
package hec.map.transform;

/**
 * Albers equal-area conic projection on the GRS 80 ellipsoid, in meters. The standard (SHG)
 * system uses standard parallels 29.5 and 45.5, latitude of origin 23.0 and central meridian
 * -96.0.
 */
public class AlbersCoordinateInfo extends CoordinateInfo
{
	public static final int SHG = 1;

	/**
	 * GRS 80 semi-major axis in metres and squared eccentricity; E is the eccentricity.
	 */
	static final double A = 6378137.0;
	static final double E2 = 0.00669438002290;
	static final double E = Math.sqrt(E2);

	/**
	 * No constructor changes these parameters.
	 */
	double _lat1 = 29.5;
	double _lat2 = 45.5;
	double _lat0 = 23.0;
	double _lon0 = -96.0;
	double _upperLeftLatitude;
	double _upperLeftLongitude;
	boolean _shg;
	public double TrueNorthRotation = 0;

	/** For the text deserializer, which sets the fields after. */
	public AlbersCoordinateInfo()
	{
	}

	public AlbersCoordinateInfo(int type)
	{
		_shg = type == SHG;
	}

	/**
	 * Sets only the upper-left corner and rotation, so getType reports Albers.
	 */
	public AlbersCoordinateInfo(double upperLeftLatitude,double upperLeftLongitude,double trueNorthRotation)
	{
		_upperLeftLatitude = upperLeftLatitude;
		_upperLeftLongitude = upperLeftLongitude;
		TrueNorthRotation = trueNorthRotation;
	}

	public boolean isShg()
	{
		return _shg;
	}

	public double getUpperLeftLatitude()
	{
		return _upperLeftLatitude;
	}

	public double getUpperLeftLongitude()
	{
		return _upperLeftLongitude;
	}

	public String getType()
	{
		return _shg ? "SHG" : "Albers";
	}

	public String getUnits()
	{
		return "Meters";
	}

	/**
	 * Latitude term q for phi in radians; it is 0 at the equator and grows with latitude.
	 */
	static double q(double phi)
	{
		double s = Math.sin(phi);
		return (1 - E2)*(s/(1 - E2*s*s) - Math.log((1 - E*s)/(1 + E*s))/(2*E));
	}

	/**
	 * Gives cos(phi) scaled by the ellipsoid's curvature; on a sphere it is just cos(phi).
	 */
	static double m(double phi)
	{
		double s = Math.sin(phi);
		return Math.cos(phi)/Math.sqrt(1 - E2*s*s);
	}

	// cone constant n, C and rho0 (Snyder, Map Projections, eq. 14-3 to 14-14)
	double[] cone()
	{
		double m1 = m(Math.toRadians(_lat1));
		double m2 = m(Math.toRadians(_lat2));
		double q1 = q(Math.toRadians(_lat1));
		double q2 = q(Math.toRadians(_lat2));
		// With lat2 above lat1, m falls and q rises, so n is positive.
		double n = (m1*m1 - m2*m2)/(q2 - q1);
		double c = m1*m1 + n*q1;
		double rho0 = A*Math.sqrt(c - n*q(Math.toRadians(_lat0)))/n;
		return new double[] {n,c,rho0};
	}

	double[] fromGeographic(double lon,double lat)
	{
		double[] k = cone();
		double rho = A*Math.sqrt(k[1] - k[0]*q(Math.toRadians(lat)))/k[0];
		double theta = k[0]*Math.toRadians(lon - _lon0);
		// x is east of the central meridian and y is up from the latitude of origin: at lon0 and
		// lat0, theta is 0 and rho is rho0, so the point maps to (0, 0).
		return new double[] {rho*Math.sin(theta),k[2] - rho*Math.cos(theta)};
	}

	double[] toGeographic(double x,double y)
	{
		double[] k = cone();
		double n = k[0];
		// The inverse recovers rho and theta from the offset to the cone apex, which lies rho0
		// above the origin.
		double rho = Math.hypot(x,k[2] - y);
		double qv = (k[1] - rho*rho*n*n/(A*A))/n;
		double theta = Math.atan2(x,k[2] - y);
		// First guess for latitude from the spherical relation q = 2 sin(phi), clamped so asin
		// stays defined.
		double phi = Math.asin(Math.max(-1,Math.min(1,qv/2)));
		// Refines phi until q(phi) matches, stopping after 15 steps or when a step is under 1e-12
		// radians.
		for (int i = 0; i < 15; i++)
		{
			double s = Math.sin(phi);
			double d = (1 - E2*s*s)*(1 - E2*s*s)/(2*Math.cos(phi))
				*(qv/(1 - E2) - s/(1 - E2*s*s) + Math.log((1 - E*s)/(1 + E*s))/(2*E));
			phi += d;
			if (Math.abs(d) < 1e-12)
				break;
		}
		// Longitude is theta divided by the cone constant, added to the central meridian.
		return new double[] {_lon0 + Math.toDegrees(theta/n),Math.toDegrees(phi)};
	}
}
