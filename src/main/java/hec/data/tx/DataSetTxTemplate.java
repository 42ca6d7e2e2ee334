/*
 * Describes a request to read one time series. The description is required, and the time window
 * and units are added through chained constructors, each running the checks of the one before it.
 * The office starts as the description's office and can then be set independently of it.
 */
package hec.data.tx;

import hec.data.Units;

/**
 * What to read of a time series: its description, the time window in milliseconds and the units
 * wanted.
 */
public class DataSetTxTemplate
{
	private final DescriptionTx _descriptionTx;
	/**
	 * Times are in milliseconds; both stay zero when only the description is given.
	 */
	private long _startTime;
	private long _endTime;
	private Units _units;
	private String _officeId;

	public DataSetTxTemplate(DescriptionTx descriptionTx) throws DataSetTxIllegalArgumentException
	{
		if (descriptionTx == null)
		{
			throw new DataSetTxIllegalArgumentException("No time series description given");
		}
		_descriptionTx = descriptionTx;
		// Copied into its own field, so the office can be changed later without touching the
		// description.
		_officeId = descriptionTx.getOfficeId();
	}

	public DataSetTxTemplate(DescriptionTx descriptionTx, long startTime, long endTime)
			throws DataSetTxIllegalArgumentException
	{
		this(descriptionTx);
		// An equal start and end are accepted, giving a window of one instant; the setters below
		// do not repeat this check.
		if (endTime < startTime)
		{
			throw new DataSetTxIllegalArgumentException("The end time is before the start time");
		}
		_startTime = startTime;
		_endTime = endTime;
	}

	public DataSetTxTemplate(DescriptionTx descriptionTx, long startTime, long endTime, Units units)
			throws DataSetTxIllegalArgumentException
	{
		this(descriptionTx, startTime, endTime);
		_units = units;
	}

	public DescriptionTx getDescriptionTx()
	{
		return _descriptionTx;
	}

	public long getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(long startTime)
	{
		_startTime = startTime;
	}

	public long getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(long endTime)
	{
		_endTime = endTime;
	}

	public Units getUnits()
	{
		return _units;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public void setOfficeId(String officeId)
	{
		_officeId = officeId;
	}
}
