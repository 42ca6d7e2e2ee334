/*
 * Polar stereographic projection with the pole at the origin. Both conversions use the standard
 * latitude and longitude and the fixed radius; latitude, longitude, the grid lengths and the
 * rotation are stored and edited but are not used by the conversions here.
 */
package hec.map.transform;

/**
 * North polar stereographic projection on a sphere, in meters from the pole. The standard
 * (HRAP) system is true at latitude 60 N with standard longitude -105 and an earth radius of
 * 6371.2 km; its grid mesh is 4762.5 m.
 */
public class PolarStereographicCoordinateInfo extends CoordinateInfo
{
	public static final int HRAP = 1;

	/**
	 * Earth radius in metres.
	 */
	static final double RADIUS = 6371200.0;

	double _latitude = 90.0;
	double _longitude = -105.0;
	double _slatitude = 60.0;
	double _slongitude = -105.0;
	boolean _hrap;
	public double xLength = 4762.5;
	public double yLength = 4762.5;
	public double TrueNorthRotation = 0;

	/** For the text deserializer, which sets the fields after. */
	public PolarStereographicCoordinateInfo()
	{
	}

	public PolarStereographicCoordinateInfo(int type)
	{
		_hrap = type == HRAP;
	}

	public PolarStereographicCoordinateInfo(double latitude,double longitude,double slatitude,double slongitude,
		double xLength,double yLength,double trueNorthRotation)
	{
		_latitude = latitude;
		_longitude = longitude;
		_slatitude = slatitude;
		_slongitude = slongitude;
		this.xLength = xLength;
		this.yLength = yLength;
		TrueNorthRotation = trueNorthRotation;
	}

	public boolean isHrap()
	{
		return _hrap;
	}

	public double getLatitude()
	{
		return _latitude;
	}

	public double getLongitude()
	{
		return _longitude;
	}

	public double getSlatitude()
	{
		return _slatitude;
	}

	public double getSlongitude()
	{
		return _slongitude;
	}

	public String getType()
	{
		return _hrap ? "HRAP" : "Polar Stereographic";
	}

	public String getUnits()
	{
		return "Meters";
	}

	double[] fromGeographic(double lon,double lat)
	{
		// Scale factor that makes the projection true at the standard latitude: 1 + sin(60°) ≈
		// 1.866 by default.
		double k = 1 + Math.sin(Math.toRadians(_slatitude));
		double phi = Math.toRadians(lat);
		// Distance from the pole: 0 at latitude 90; at latitude 60, cos is 0.5 and 1 + sin ≈
		// 1.866, so r ≈ 0.5 × RADIUS = 3185600 m.
		double r = RADIUS*k*Math.cos(phi)/(1 + Math.sin(phi));
		double dl = Math.toRadians(lon - _slongitude);
		// At the standard longitude, dl is 0 and the point lies straight down the -y axis from the
		// pole.
		return new double[] {r*Math.sin(dl),-r*Math.cos(dl)};
	}

	double[] toGeographic(double x,double y)
	{
		double k = 1 + Math.sin(Math.toRadians(_slatitude));
		double r = Math.hypot(x,y);
		// Inverts the distance, because cos(phi)/(1 + sin(phi)) equals tan(45° − phi/2).
		double lat = 90.0 - Math.toDegrees(2*Math.atan(r/(RADIUS*k)));
		// atan2(x, -y) undoes the (sin, -cos) placement used in fromGeographic.
		double lon = _slongitude + Math.toDegrees(Math.atan2(x,-y));
		return new double[] {lon,lat};
	}
}
