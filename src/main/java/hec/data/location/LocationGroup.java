/*
 * Holds a location group of an office within a category, named by its id. The description, shared
 * alias and shared reference location are optional, set after construction, and null until then.
 */
package hec.data.location;

/**
 * A group of locations within a location category, with an optional shared alias and shared
 * reference location.
 */
public class LocationGroup
{
	private final String _dbOfficeId;
	private final String _categoryId;
	private final String _id;
	private String _description;
	private String _sharedLocAliasId;
	/**
	 * Kept as an office plus a location id; LocationCategoryMap builds it using the group's
	 * office.
	 */
	private LocationTemplate _sharedLocRef;

	public LocationGroup(String dbOfficeId, String categoryId, String id)
	{
		_dbOfficeId = dbOfficeId;
		_categoryId = categoryId;
		_id = id;
	}

	public String getDbOfficeId()
	{
		return _dbOfficeId;
	}

	public String getCategoryId()
	{
		return _categoryId;
	}

	public String getId()
	{
		return _id;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public String getSharedLocAliasId()
	{
		return _sharedLocAliasId;
	}

	public void setSharedLocAliasId(String sharedLocAliasId)
	{
		_sharedLocAliasId = sharedLocAliasId;
	}

	public LocationTemplate getSharedLocRef()
	{
		return _sharedLocRef;
	}

	public void setSharedLocRef(LocationTemplate sharedLocRef)
	{
		_sharedLocRef = sharedLocRef;
	}

	@Override
	public String toString()
	{
		// Prints the id alone, so groups with the same id in different categories print alike.
		return _id;
	}
}
