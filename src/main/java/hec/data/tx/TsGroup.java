/*
 * Plain holder of one time-series group. Its office and id are fixed at construction, while the
 * category, description, shared alias and shared reference id may change later. toString returns
 * only the id.
 */
package hec.data.tx;

/**
 * A group of time series within a time-series category, with an optional shared alias and
 * shared reference time series.
 */
public class TsGroup
{
	private final String _dbOfficeId;
	private String _categoryId;
	private final String _id;
	private String _description;
	private String _aliasId;
	private String _tsRefId;

	public TsGroup(String dbOfficeId, String categoryId, String id)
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

	/** Places the group in the category of the id. */
	public void setCategoryId(String categoryId)
	{
		// Only this field changes: a TsCategory that already holds the group keeps it, while a
		// later TsCategoryMap1.addGroup looks up the new id.
		_categoryId = categoryId;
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

	public String getAliasId()
	{
		return _aliasId;
	}

	public void setAliasId(String aliasId)
	{
		_aliasId = aliasId;
	}

	public String getTsRefId()
	{
		return _tsRefId;
	}

	/**
	 * The setter is named setRefId and the getter getTsRefId; both use _tsRefId.
	 */
	public void setRefId(String tsRefId)
	{
		_tsRefId = tsRefId;
	}

	@Override
	public String toString()
	{
		return _id;
	}
}
