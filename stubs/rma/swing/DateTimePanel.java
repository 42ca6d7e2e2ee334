// Stand-in for rma.swing.DateTimePanel (outside widget library): date and 24-hour time fields for one or more times, shown in one time zone and read in another.
package rma.swing;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

public class DateTimePanel extends JPanel
{
	private final RmaJDateField[] _dates;
	private final RmaJ24HourTimeField[] _times;
	private TimeZone _timeZone = TimeZone.getDefault();
	private TimeZone _dataTimeZone = TimeZone.getDefault();

	/**
	 * @param count the number of times
	 * @param dateLabel the label before each date field
	 * @param timeLabel the label before each time field
	 * @param datePattern the pattern of the date fields ("DDMMMYYYY")
	 */
	public DateTimePanel(int count, String dateLabel, String timeLabel, String datePattern)
	{
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));
		_dates = new RmaJDateField[count];
		_times = new RmaJ24HourTimeField[count];
		for (int i = 0; i < count; i++)
		{
			_dates[i] = new RmaJDateField(datePattern, "");
			_dates[i].setColumns(9);
			_times[i] = new RmaJ24HourTimeField();
			if (dateLabel != null && !dateLabel.isEmpty())
			{
				add(new JLabel(dateLabel));
			}
			add(_dates[i]);
			if (timeLabel != null && !timeLabel.isEmpty())
			{
				add(new JLabel(timeLabel));
			}
			add(_times[i]);
		}
	}

	/**
	 * The zone the fields show times in.
	 */
	public void setTimeZone(TimeZone zone)
	{
		_timeZone = zone == null ? TimeZone.getDefault() : zone;
	}

	/**
	 * The zone of the times getDateTime returns.
	 */
	public void setDataTimeZone(TimeZone zone)
	{
		_dataTimeZone = zone == null ? TimeZone.getDefault() : zone;
	}

	/**
	 * Shows the time, given in the zone, in the first fields.
	 */
	public void setDateTime(HecTime time, TimeZone zone)
	{
		if (_dates.length == 0)
		{
			return;
		}
		if (time == null || !time.isDefined())
		{
			_dates[0].setDate(null);
			_times[0].setText("");
			return;
		}
		HecTime shown = new HecTime(time);
		HecTime.convertTimeZone(shown, zone == null ? _dataTimeZone : zone, _timeZone);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(shown.year(), shown.month() - 1, shown.day());
		_dates[0].setDate(calendar.getTime());
		_times[0].setText(shown.getTime(false));
	}

	/**
	 * The times of the fields, in the data time zone; a field pair without a date gives an
	 * undefined time.
	 */
	public HecTimeArray getDateTime()
	{
		HecTime[] times = new HecTime[_dates.length];
		for (int i = 0; i < times.length; i++)
		{
			times[i] = new HecTime();
			Date date = _dates[i].getDate();
			if (date == null)
			{
				times[i].setUndefined();
				continue;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			String text = _times[i].getText().trim();
			int minutes = text.length() == 4 ? Integer.parseInt(text.substring(0, 2)) * 60 + Integer.parseInt(text.substring(2)) : 0;
			times[i].setYearMonthDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH), minutes);
			HecTime.convertTimeZone(times[i], _timeZone, _dataTimeZone);
		}
		return new HecTimeArray(times);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (Component comp : getComponents())
		{
			comp.setEnabled(enabled);
		}
	}
}
