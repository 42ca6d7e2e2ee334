/*
 * Holds a location category of an office, with its description and its groups keyed by group id in
 * the order each id was first added.
 */
package hec.data.location;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A location category and the groups in it, by group id.
 */
public class LocationCategory
{
	private final String _officeId;
	private final String _id;
	private String _description;
	private final Map<String, LocationGroup> _groups = new LinkedHashMap<>();

	public LocationCategory(String officeId, String id)
	{
		_officeId = officeId;
		_id = id;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getId()
	{
		return _id;
	}

	public String getDescrpition()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public void put(LocationGroup group)
	{
		// A group whose id is already present replaces the earlier group but keeps that key's
		// original place in the iteration order.
		_groups.put(group.getId(), group);
	}

	public Collection<LocationGroup> values()
	{
		// A view backed by the map, not a copy.
		return _groups.values();
	}

	@Override
	public String toString()
	{
		return _id;
	}
}
