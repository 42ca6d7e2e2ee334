/*
 * Holds one time series' membership in a time-series group. The category, group and time-series id
 * are fixed at construction. The alias, reference time-series id, attribute and description are
 * set afterwards and stay null until then.
 */
package hec.data.tx;

/**
 * A time series assigned to a time-series group, with its alias, attribute and reference time
 * series.
 */
public class AssignedTimeSeries
{
	private final String _categoryId;
	private final String _groupId;
	private final String _id;
	private String _aliasId;
	private String _refTsId;
	/**
	 * Boxed, so an unset attribute reads as null rather than zero; here it is an Integer, whereas
	 * a location assignment's attribute is a Double.
	 */
	private Integer _attribute;
	private String _description;

	public AssignedTimeSeries(String categoryId, String groupId, String id)
	{
		_categoryId = categoryId;
		_groupId = groupId;
		_id = id;
	}

	public String getCategoryId()
	{
		return _categoryId;
	}

	public String getGroupId()
	{
		return _groupId;
	}

	/** The time-series id. */
	public String getId()
	{
		return _id;
	}

	public String getAliasId()
	{
		return _aliasId;
	}

	public void setAliasId(String aliasId)
	{
		_aliasId = aliasId;
	}

	public String getRefTsId()
	{
		return _refTsId;
	}

	public void setRefTsId(String refTsId)
	{
		_refTsId = refTsId;
	}

	public Integer getAttribute()
	{
		return _attribute;
	}

	public void setAttribute(Integer attribute)
	{
		_attribute = attribute;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}
}
