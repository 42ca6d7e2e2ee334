/*
 * Holds a start and an end date, either of which may be null, and orders ranges by start, then by
 * end, with null before any date. equals and hashCode use the same two fields, so ranges work as
 * sorted or hashed keys.
 */
package hec.metvue.util.util;

import java.io.Serializable;
import java.util.Date;

/**
 * A span of time from a start date to an end date; ordered by start, then end.
 */
public class DateRange implements Comparable<DateRange>, Serializable
{
	private Date _startDate;
	private Date _endDate;

	public DateRange()
	{
	}

	public DateRange(Date startDate, Date endDate)
	{
		setDates(startDate, endDate);
	}

	/**
	 * Keeps copies, so that a caller stepping its dates in place leaves the range as it was.
	 */
	public void setDates(Date startDate, Date endDate)
	{
		_startDate = startDate == null ? null : new Date(startDate.getTime());
		_endDate = endDate == null ? null : new Date(endDate.getTime());
	}

	public void setDates(DateRange other)
	{
		// A null range clears both dates.
		setDates(other == null ? null : other.getStartDate(), other == null ? null : other.getEndDate());
	}

	public void setStartDate(Date startDate)
	{
		// Unlike setDates, this stores the caller's Date itself, so later changes to that object
		// move this range.
		_startDate = startDate;
	}

	public void setEndDate(Date endDate)
	{
		_endDate = endDate;
	}

	public Date getStartDate()
	{
		return _startDate;
	}

	public Date getEndDate()
	{
		return _endDate;
	}

	/**
	 * @return the end less the start in milliseconds, 0 when either is missing
	 */
	public long getTimeSpanInMs()
	{
		// Negative when the end is before the start. For example, 06:00 to 12:00 gives 21,600,000.
		return _startDate == null || _endDate == null ? 0L : _endDate.getTime() - _startDate.getTime();
	}

	@Override
	public int compareTo(DateRange o)
	{
		int result = compareDates(_startDate, o._startDate);
		// Ends are compared only when the starts tie.
		return result != 0 ? result : compareDates(_endDate, o._endDate);
	}

	private static int compareDates(Date d1, Date d2)
	{
		if (d1 == null || d2 == null)
		{
			// Two nulls are equal, and a null sorts before any date.
			return d1 == d2 ? 0 : (d1 == null ? -1 : 1);
		}
		return d1.compareTo(d2);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Uses compareTo so that equals agrees with the ordering; Date.compareTo compares
		// milliseconds only.
		return obj instanceof DateRange && compareTo((DateRange) obj) == 0;
	}

	@Override
	public int hashCode()
	{
		// Date.hashCode depends only on the time, so equal ranges hash alike.
		return (_startDate == null ? 0 : _startDate.hashCode()) * 31 + (_endDate == null ? 0 : _endDate.hashCode());
	}

	@Override
	public String toString()
	{
		return _startDate + " - " + _endDate;
	}
}
