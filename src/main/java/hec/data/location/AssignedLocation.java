/*
 * Holds one location's membership in a location group. The category, group and location reference
 * are fixed at construction. The alias, attribute and reference location id are set afterwards and
 * stay null until then.
 */
package hec.data.location;

/**
 * A location assigned to a location group, with its alias, attribute and reference location.
 */
public class AssignedLocation
{
	private final String _categoryId;
	private final String _groupId;
	private final LocationTemplate _locRef;
	private String _aliasId;
	/**
	 * Boxed, so an unset attribute reads as null rather than zero.
	 */
	private Double _attribute;
	private String _refLocationId;

	/**
	 * Nothing is checked here; null ids are stored as given.
	 */
	public AssignedLocation(String categoryId, String groupId, LocationTemplate locRef)
	{
		_categoryId = categoryId;
		_groupId = groupId;
		_locRef = locRef;
	}

	public String getCategoryId()
	{
		return _categoryId;
	}

	public String getGroupId()
	{
		return _groupId;
	}

	public LocationTemplate getLocRef()
	{
		return _locRef;
	}

	public String getAliasId()
	{
		return _aliasId;
	}

	public void setAliasId(String aliasId)
	{
		_aliasId = aliasId;
	}

	public Double getAttribute()
	{
		return _attribute;
	}

	public void setAttribute(Double attribute)
	{
		_attribute = attribute;
	}

	public String getRefLocationId()
	{
		return _refLocationId;
	}

	public void setRefLocationId(String refLocationId)
	{
		_refLocationId = refLocationId;
	}
}
