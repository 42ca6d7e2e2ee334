/*
 * A shared default instance parses WKT into CoordinateReferenceSystem objects and finds
 * transforms, which exist only between equal systems.
 */
package hec.map.crs;

/**
 * Makes coordinate reference systems and the transforms between them.
 */
public class CRS
{
	private static final CRS DEFAULT = new CRS();

	public static CRS getDefault()
	{
		return DEFAULT;
	}

	/** reads WKT; text that does not open with a known keyword and a bracket is refused */
	public CoordinateReferenceSystem parseWkt(String wkt) throws CRSException
	{
		String text = wkt == null ? "" : wkt.trim();
		// (?s) lets the bracketed part span lines. The text must start with a keyword, then an
		// opening bracket, and end with a closing bracket, so null and "" both fail here.
		if (!text.matches("(?s)(PROJCS|GEOGCS|GEOCCS|COMPD_CS|LOCAL_CS|VERT_CS)\\s*\\[.*\\]"))
			throw new CRSException("not a coordinate system WKT: " + text);
		return new CoordinateReferenceSystem(text);
	}

	/**
	 * The transform from one system to another. Only equal systems (or an unknown one, which is
	 * taken as the other) have a transform, which leaves the points unchanged.
	 */
	public Transform findTransform(CoordinateReferenceSystem from,CoordinateReferenceSystem to) throws CRSException
	{
		// A null system counts as unknown, and equality ignores whitespace.
		if (from == null || to == null || from.equals(to))
			return Transform.IDENTITY;
		throw new CRSException("no transform from " + from + " to " + to);
	}
}
