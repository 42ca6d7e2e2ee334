/*
 * Wraps trimmed WKT text. Systems compare equal regardless of whitespace, and the axis unit is
 * read from the text on demand.
 */
package hec.map.crs;

/**
 * A coordinate reference system, kept as its well-known text (WKT).
 */
public class CoordinateReferenceSystem implements java.io.Serializable
{
	private final String _wkt;

	public CoordinateReferenceSystem(String wkt)
	{
		// A null WKT throws NullPointerException here.
		_wkt = wkt.trim();
	}

	public String toWKT()
	{
		return _wkt;
	}

	/**
	 * @return the length unit of the axes, from the last UNIT of the WKT: "m" for metres, "ft"
	 * for any foot, else the unit's name; null when the WKT names none
	 */
	public String getUnit()
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("UNIT\\s*\\[\\s*\"([^\"]*)\"").matcher(_wkt);
		String unit = null;
		// Later matches overwrite earlier ones. In a projected WKT, the inner geographic "degree"
		// unit therefore gives way to the projection's unit; for example, "US survey foot" gives
		// "ft".
		while (m.find())
		{
			unit = m.group(1);
		}
		if (unit == null)
		{
			return null;
		}
		String lower = unit.toLowerCase();
		if (lower.startsWith("met"))
		{
			return "m";
		}
		return lower.contains("foot") || lower.contains("feet") ? "ft" : unit;
	}

	public boolean equals(Object obj)
	{
		// Whitespace is removed before comparing, including inside quoted names. hashCode does the
		// same, so equal systems hash alike.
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
