/*
 * Holds one time-series category and its groups, keyed by group id in a LinkedHashMap so they keep
 * the order they were put in. Putting a group whose id is already present replaces the earlier
 * group but keeps its place in that order.
 */
package hec.data.tx;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A time-series category and the groups in it, by group id.
 */
public class TsCategory
{
	private final String _id;
	private final String _officeId;
	private String _description;
	private final Map<String, TsGroup> _groups = new LinkedHashMap<>();

	public TsCategory(String id, String officeId)
	{
		_id = id;
		_officeId = officeId;
	}

	public String getId()
	{
		return _id;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getDescrpition()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public void put(TsGroup group)
	{
		_groups.put(group.getId(), group);
	}

	/**
	 * This is the map's live view: groups put later show through it, and removing from it removes
	 * them from the category.
	 */
	public Collection<TsGroup> values()
	{
		return _groups.values();
	}

	@Override
	public String toString()
	{
		return _id;
	}
}
