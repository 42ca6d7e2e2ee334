/*
 * A mutable location whose id and office are set after construction. It splits the id at its first
 * dash into base and sub-location ids. It also keeps catalog column values under lower-cased
 * column names and alternative ids in insertion order.
 */
package hec.data.location;

/**
 * A location of the database. Its id is "Base" or "Base-Sub": the base location id, and after
 * the first dash the sub-location id.
 */
public class Location extends LocationTemplate
{
	private boolean _storeAlternatives;
	private final java.util.Map<String, String> _values = new java.util.HashMap<>();
	private final java.util.Map<String, String> _alternatives = new java.util.LinkedHashMap<>();

	public Location()
	{
		// Id and office start as null, and setLocationId must be called before the getters that
		// split the id, since they call indexOf on it.
		super(null, null);
	}

	public void setLocationId(String locationId)
	{
		_name = locationId;
	}

	public void setOfficeId(String officeId)
	{
		_officeId = officeId;
	}

	public String getBaseLocationId()
	{
		return getBaseLocation();
	}

	/** Returns the part after the first dash, or an empty string. */
	public String getSubLocationId()
	{
		int dash = _name.indexOf('-');
		// "Dam-Gate1" gives "Gate1" and "Dam" gives "". Only the first dash splits, so "A-B-C"
		// gives "B-C".
		return dash < 0 ? "" : _name.substring(dash + 1);
	}

	public LocationTemplate getBaseLocationTemplate()
	{
		// Builds a new template on each call from the same office and the base id, for example
		// "Dam" from "Dam-Gate1".
		return new LocationTemplate(_officeId, getBaseLocationId());
	}

	/** Whether a store also writes the alternative ids of this location. */
	public boolean isStoreAlternatives()
	{
		return _storeAlternatives;
	}

	public void setStoreAlternatives(boolean storeAlternatives)
	{
		_storeAlternatives = storeAlternatives;
	}

	/** The value of a column of the location catalog, such as "latitude", or null. */
	public String getValue(String column)
	{
		// Names are lower-cased on both get and set, so "Latitude" and "latitude" reach the same
		// entry, and a later set of that column replaces the value.
		return _values.get(column.toLowerCase());
	}

	public void setValue(String column, String value)
	{
		_values.put(column.toLowerCase(), value);
	}

	/** The alternative ids of the location, by the system (location category) that names them. */
	public java.util.Map<String, String> getAlternatives()
	{
		// Returns the live map, so callers add or change alternatives through it; iteration
		// follows insertion order.
		return _alternatives;
	}
}
