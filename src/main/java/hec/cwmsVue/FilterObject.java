/*
 * Holds a lower-cased filter string and, on first request, tries to read it as a date, caching the
 * result or null so later calls skip parsing. A leading < or > is ignored for the date. The forms
 * t-offset and t+offset give the current time minus or plus an interval offset. Any other text is
 * parsed as a time in the global view time zone.
 */
package hec.cwmsVue;

import hec.data.IllegalIntervalOffsetException;
import hec.data.IntervalOffset;
import hec.dataTable.TimeSeriesDataModel;
import hec.heclib.util.HecTime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FilterObject
{
	private String _filterStr;
	private boolean _bEvalDate = false;
	private Date _date = null;
	
	public FilterObject( String filterStr)
	{
		_filterStr = filterStr.toLowerCase();
	}
	
	public String getString()
	{
		return _filterStr;
	}
	
	public Date getDate()
	{
		if ( !_bEvalDate )
		{
			try
			{
				evalDate();
			}
			catch ( IllegalIntervalOffsetException e )
			{
				// An unreadable offset leaves the date null, and it is still marked evaluated so
				// parsing is not retried.
				_date = null;
			}
			_bEvalDate = true;
		}
		return _date;
	}
	
	private void evalDate() throws IllegalIntervalOffsetException
	{
		String filter = _filterStr.trim();
		int sub = 0;
		if ( filter.startsWith("<")
				|| filter.startsWith(">")
			)
		{
			sub = 1;
		}
		// For example " > t-x" becomes "t-x" here after the sign is dropped and the text is
		// trimmed.
		filter = filter.substring(sub);
		filter = filter.trim();
		if ( filter.startsWith("t-") )
		{
			filter = filter.substring(2);
			IntervalOffset iOffset = new IntervalOffset();
			iOffset.setIntervalOffset(filter);
        	_date = new Date();
        	_date.setTime( _date.getTime() - iOffset.getOffsetMillis() );
		}
		else if ( filter.startsWith("t+") )
		{
			filter = filter.substring(2);
			IntervalOffset iOffset = new IntervalOffset();
			iOffset.setIntervalOffset(filter);
        	_date = new Date();
        	_date.setTime( _date.getTime() + iOffset.getOffsetMillis() );
		}
		else
		{
			TimeZone timeZone = TimeSeriesDataModel.getGlobalViewTimeZone();
			HecTime hecTime = new HecTime(Calendar.getInstance(timeZone));
			// A zero return from set means the text parsed; the zone offset at that instant,
			// converted to minutes, is passed to getJavaDate.
			if (0 == hecTime.set(filter))
			{
				long mSec = hecTime.getTimeInMillis();
				_date = hecTime.getJavaDate(timeZone.getOffset(mSec) / 60000);
			}
			else
			{
				_date = null;
			}
		}
	}
}
