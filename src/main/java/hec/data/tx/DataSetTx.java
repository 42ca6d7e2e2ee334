/*
 * Wraps one time series' TimeSeriesContainer together with its office and edits that container in
 * place. It can trim missing values off the end, add a zero-filled quality array, or convert the
 * values to another unit system. The description is rebuilt from the container's full name on
 * every call, so it follows any change to that name.
 */
package hec.data.tx;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.io.TimeSeriesContainer;

/**
 * The values of one time series as read from or written to the database, kept in a
 * TimeSeriesContainer, with the office they belong to.
 */
public class DataSetTx implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	/** The value that marks a missing value. */
	public static final double MISSING = -Float.MAX_VALUE;

	private final String _officeId;
	private final TimeSeriesContainer _timeSeriesContainer;
	/**
	 * By default, missing values inside the series count and those at its end do not;
	 * setCountMissing sets both flags together.
	 */
	private boolean _countMissing = true;
	private boolean _countMissingAtEnd;

	public DataSetTx(String officeId, TimeSeriesContainer timeSeriesContainer)
	{
		_officeId = officeId;
		_timeSeriesContainer = timeSeriesContainer;
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public TimeSeriesContainer getTimeSeriesContainer()
	{
		return _timeSeriesContainer;
	}

	public DescriptionTx getDescriptionTx()
	{
		try
		{
			return new DescriptionTx(_officeId, _timeSeriesContainer.fullName);
		}
		catch (DataSetIllegalArgumentException ex)
		{
			// A name that fails the identifier checks turns into an unchecked exception, so
			// callers need no catch.
			throw new IllegalStateException(ex);
		}
	}

	/** Drops the missing values at the end of the series. */
	public void trimTail()
	{
		TimeSeriesContainer tsc = _timeSeriesContainer;
		int count = tsc.numberValues;
		// Walks back while the last value equals MISSING exactly. For example, values 1, MISSING,
		// 3, MISSING, MISSING give a count of 3, and the missing value inside the series stays.
		while (count > 0 && tsc.values[count - 1] == MISSING)
		{
			count--;
		}
		// The arrays are cut only when something was dropped, so a series with no missing tail is
		// left untouched.
		if (count < tsc.numberValues)
		{
			tsc.times = java.util.Arrays.copyOf(tsc.times, count);
			tsc.values = java.util.Arrays.copyOf(tsc.values, count);
			// The quality array is optional; when present it is cut to the same length, keeping
			// values and flags aligned.
			if (tsc.quality != null)
			{
				tsc.quality = java.util.Arrays.copyOf(tsc.quality, count);
			}
			tsc.numberValues = count;
			// The end time moves to the last kept time; an all-missing series gets its start time
			// instead, since no times remain.
			tsc.endTime = count > 0 ? tsc.times[count - 1] : tsc.startTime;
		}
	}

	/** Whether missing values inside the series, and at its end, count as values. */
	public void setCountMissing(boolean countMissing, boolean countMissingAtEnd)
	{
		_countMissing = countMissing;
		_countMissingAtEnd = countMissingAtEnd;
	}

	/** Gives the series a quality flag per value, all zero, when it has none. */
	public void addEmptyQualityTx()
	{
		if (_timeSeriesContainer.quality == null)
		{
			// A new int array holds zeros, one per value; an existing array is kept as it is.
			_timeSeriesContainer.quality = new int[_timeSeriesContainer.numberValues];
		}
	}

	/** Converts the values to the units of their parameter in the given unit system. */
	public void changeUnitSystem(int unitSystem)
			throws DataSetTxException, UnitsConversionException, DataSetIllegalArgumentException
	{
		TimeSeriesContainer tsc = _timeSeriesContainer;
		if (tsc == null)
		{
			throw new DataSetTxException("No values to convert");
		}
		// The target units are the ones the series' parameter names for the requested system.
		String toUnits = new Parameter(tsc.parameter).getUnitsStringForSystem(unitSystem);
		// Returns with values and units untouched when the system names no units or the units
		// already match, ignoring case.
		if (toUnits == null || toUnits.isEmpty() || toUnits.equalsIgnoreCase(tsc.units))
		{
			return;
		}
		for (int ii = 0; ii < tsc.numberValues; ii++)
		{
			// Missing values are skipped, so the MISSING marker survives the conversion.
			if (tsc.values[ii] != MISSING)
			{
				tsc.values[ii] = Units.convertUnits(tsc.values[ii], tsc.units, toUnits);
			}
		}
		// The units are changed only after the loop, so if a conversion throws, the old units
		// remain while the earlier values are already converted.
		tsc.units = toUnits;
	}
}
