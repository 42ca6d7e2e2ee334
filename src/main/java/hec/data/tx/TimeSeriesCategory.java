/*
 * Immutable pair of an office id and a category id; toString gives the id alone, so lists and
 * combo boxes show only the id.
 */
package hec.data.tx;

/**
 * A time-series category as the database lists it: office and id.
 */
public class TimeSeriesCategory
{
	private final String _officeId;
	private final String _id;

	public TimeSeriesCategory(String officeId, String id)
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

	@Override
	public String toString()
	{
		return _id;
	}
}
