package hec.map.crs;

/**
 * A coordinate reference system, kept as its well-known text (WKT).
 */
public class CoordinateReferenceSystem implements java.io.Serializable
{
	private final String _wkt;

	public CoordinateReferenceSystem(String wkt)
	{
		_wkt = wkt.trim();
	}

	public String toWKT()
	{
		return _wkt;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof CoordinateReferenceSystem
			&& _wkt.replaceAll("\\s","").equals(((CoordinateReferenceSystem)obj)._wkt.replaceAll("\\s",""));
	}

	public int hashCode()
	{
		return _wkt.replaceAll("\\s","").hashCode();
	}

	public String toString()
	{
		return _wkt;
	}
}
