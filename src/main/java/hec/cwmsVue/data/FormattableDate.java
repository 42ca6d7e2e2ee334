package hec.cwmsVue.data;

import hec.dataTable.TimeSeriesDataModel;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class used to automatically put the date in the correct format
 */
public class FormattableDate extends Date
{
	private static final long serialVersionUID = -6989498415476110725L;
	private SimpleDateFormat _dateFormat;

	/**
	 * The argument must be non-null. The format is "yyyy-MM-dd HH:mm" in the global view zone, or
	 * UTC when no global zone is set.
	 */
	public FormattableDate(Date date)
	{
		// super() stamps the current time, but the setTime call at the end replaces it.
		super();

		_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		//Use the time zone as the UTC/GMT if Global Time zone has not been set.
		TimeZone tz = TimeSeriesDataModel.getGlobalViewTimeZone();
		if(tz == null)
		{
			tz = TimeZone.getTimeZone("UTC");
		}
		_dateFormat.setTimeZone(tz);

		this.setTime(date.getTime());
	}

	public FormattableDate(long l)
	{
		super();

		_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		//Use the time zone as the UTC/GMT if Global Time zone has not been set.
		TimeZone tz = TimeSeriesDataModel.getGlobalViewTimeZone();
		if(tz == null)
		{
			tz = TimeZone.getTimeZone("UTC");
		}
		_dateFormat.setTimeZone(tz);

		this.setTime(l);
	}

	public FormattableDate(Timestamp timestamp)
	{
		super();

		_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		//Use the time zone as the UTC/GMT if Global Time zone has not been set.
		TimeZone tz = TimeSeriesDataModel.getGlobalViewTimeZone();
		if(tz == null)
		{
			tz = TimeZone.getTimeZone("UTC");
		}
		_dateFormat.setTimeZone(tz);

		this.setTime(timestamp.getTime());
	}

	/**
	 * Replaces the pattern completely and resolves the zone again with the same UTC fallback.
	 */
	public void setFormat(String format)
	{
		_dateFormat = new SimpleDateFormat(format);
		TimeZone tz = TimeSeriesDataModel.getGlobalViewTimeZone();
		//Use the time zone as the UTC/GMT if Global Time zone has not been set.
		if(tz == null)
		{
			tz = TimeZone.getTimeZone("UTC");
		}
		_dateFormat.setTimeZone(tz);
	}

	public String toString()
	{
		// The global zone is read again on every call, so a zone set after construction still
		// applies. If it is cleared later, the last zone applied is kept.
		TimeZone viewTz = TimeSeriesDataModel.getGlobalViewTimeZone();
		if(viewTz != null && viewTz != _dateFormat.getTimeZone())
		{
			_dateFormat.setTimeZone(viewTz);
		}

		return _dateFormat.format(this);
	}
}
