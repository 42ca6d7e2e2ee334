// Stand-in for hec.heclib.util.HecTime of the outside data library: a date and time of the record store's clock.
package hec.heclib.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A date and time on the clock of the time series: julian days since 31Dec1899 (day 1 is
 * 01Jan1900) and seconds since midnight. value() gives minutes since the start of day 0 (or
 * seconds, hours or days, after the granularity). Midnight is shown as 2400 of the day before,
 * unless showTimeAsBeginningOfDay(true) is set; the date parts follow what is shown.
 */
public class HecTime implements java.io.Serializable, Cloneable, Comparable<Object> {
	private static final int UNDEFINED_TIME = Integer.MIN_VALUE;
	/** Days from 01Jan1970 back to day 0 (31Dec1899). */
	private static final int EPOCH_JULIAN = -25568;
	private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
		"July", "August", "September", "October", "November", "December"};
	private static final Pattern COMPACT = Pattern.compile("(\\d{1,2})([A-Za-z]{3,9})(\\d{2,4})?(?:[\\s:]+(.*))?");
	private static final Pattern SPACED = Pattern.compile("(\\d{1,2})\\s+([A-Za-z]{3,9})\\s+(\\d{2,4})(?:\\s+(.*))?");
	private static final Pattern SLASHED = Pattern.compile("(\\d{1,2})[/-](\\d{1,2})[/-](\\d{2,4})(?:\\s+(.*))?");
	private static final Pattern ISO = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T\\s]+(.*))?");
	private static final Pattern WORDED = Pattern.compile("([A-Za-z]{3,9})\\s+(\\d{1,2})\\s+(\\d{4})(?:\\s+(.*))?");

	private int _julian = UNDEFINED_TIME;
	private int _seconds = UNDEFINED_TIME;
	/** Unit of value() and set(int): 0 seconds, 1 minutes, 2 hours, 3 days (the last digit counts). */
	private int _granularity = 1;
	/** Unit of add() and subtract(), coded as the granularity. */
	private int _increment = 1;
	private boolean _beginningOfDay;

	public HecTime() {
	}

	public HecTime(String dateAndTime) {
		set(dateAndTime);
	}

	public HecTime(String date, String time) {
		set(date, time);
	}

	public HecTime(int value) {
		set(value);
	}

	public HecTime(int value, int granularity) {
		_granularity = granularity;
		set(value);
	}

	/** The date shown at a zone offsetMinutes ahead of UTC. */
	public HecTime(Date date, int offsetMinutes) {
		setTimeInMillis(date.getTime() + offsetMinutes * 60000L);
	}

	public HecTime(Calendar calendar) {
		set(calendar);
	}

	public HecTime(HecTime time) {
		set(time);
	}

	public void set(HecTime time) {
		_julian = time._julian;
		_seconds = time._seconds;
		_granularity = time._granularity;
		_increment = time._increment;
		_beginningOfDay = time._beginningOfDay;
	}

	/** Sets the time from a value in the granularity's unit. */
	public void set(int value) {
		setTotalSeconds((long) value * unitSeconds(_granularity));
	}

	private void set(Calendar calendar) {
		_julian = iymdjl(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
			calendar.get(Calendar.DAY_OF_MONTH));
		_seconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
			+ calendar.get(Calendar.SECOND);
	}

	public void set(GregorianCalendar calendar) {
		set((Calendar) calendar);
	}

	/**
	 * Parses a date with an optional time: 01Jan2020 0000, 01Jan2020, 2400, 01JAN2020:0600,
	 * 01 Jan 2020 1200, 01/31/2020 06:00, 2020-01-31, January 31, 2020, 31Dec. A two-digit year is
	 * taken in the 1900s, a missing one as 1900.
	 * @return 0 when the string parsed, -1 when it did not (the time is then undefined).
	 */
	public int set(String dateAndTime) {
		setUndefined();
		if (dateAndTime == null) {
			return -1;
		}
		String s = dateAndTime.replace(',', ' ').trim();
		int year, month, day;
		String rest;
		Matcher m;
		if ((m = COMPACT.matcher(s)).matches() || (m = SPACED.matcher(s)).matches()) {
			day = Integer.parseInt(m.group(1));
			month = monthOf(m.group(2));
			year = m.group(3) == null ? 1900 : Integer.parseInt(m.group(3));
			if (m.group(3) != null && m.group(3).length() == 3) {
				return -1;
			}
			rest = m.group(4);
		} else if ((m = SLASHED.matcher(s)).matches()) {
			month = Integer.parseInt(m.group(1));
			day = Integer.parseInt(m.group(2));
			year = Integer.parseInt(m.group(3));
			rest = m.group(4);
		} else if ((m = ISO.matcher(s)).matches()) {
			year = Integer.parseInt(m.group(1));
			month = Integer.parseInt(m.group(2));
			day = Integer.parseInt(m.group(3));
			rest = m.group(4);
		} else if ((m = WORDED.matcher(s)).matches()) {
			month = monthOf(m.group(1));
			day = Integer.parseInt(m.group(2));
			year = Integer.parseInt(m.group(3));
			rest = m.group(4);
		} else {
			return -1;
		}
		if (year < 100) {
			year += 1900;
		}
		if (month < 1 || month > 12 || day < 1 || day > daysInMonth(year, month)) {
			return -1;
		}
		_julian = iymdjl(year, month, day);
		if (rest != null && rest.trim().length() > 0) {
			if (setTime(rest) != 0) {
				setUndefined();
				return -1;
			}
		}
		return 0;
	}

	/** Parses the date and the time given apart; the time may be empty. */
	public int set(String date, String time) {
		if (set(date) != 0) {
			return -1;
		}
		if (time != null && time.trim().length() > 0 && setTime(time) != 0) {
			setUndefined();
			return -1;
		}
		return 0;
	}

	/** Parses a time of day: 0600, 06:00, 06:00:30, 2400 (the end of the day). */
	public int setTime(String time) {
		String t = time.trim();
		int h, mi, sec = 0;
		try {
			if (t.indexOf(':') >= 0) {
				String[] parts = t.split(":");
				if (parts.length > 3) {
					return -1;
				}
				h = Integer.parseInt(parts[0].trim());
				mi = Integer.parseInt(parts[1].trim());
				if (parts.length == 3) {
					sec = Integer.parseInt(parts[2].trim());
				}
			} else if (t.length() == 6) {
				h = Integer.parseInt(t.substring(0, 2));
				mi = Integer.parseInt(t.substring(2, 4));
				sec = Integer.parseInt(t.substring(4));
			} else if (t.length() > 2 && t.length() < 5) {
				h = Integer.parseInt(t.substring(0, t.length() - 2));
				mi = Integer.parseInt(t.substring(t.length() - 2));
			} else {
				h = Integer.parseInt(t);
				mi = 0;
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return -1;
		}
		int total = h * 3600 + mi * 60 + sec;
		if (h < 0 || mi < 0 || mi > 59 || sec < 0 || sec > 59 || total > 86400) {
			return -1;
		}
		if (_julian == UNDEFINED_TIME) {
			_seconds = total;
			return 0;
		}
		setTotalSeconds((long) _julian * 86400 + total);
		return 0;
	}

	public void setYearMonthDay(int year, int month, int day, int minutesSinceMidnight) {
		setTotalSeconds((long) iymdjl(year, month, day) * 86400 + minutesSinceMidnight * 60L);
	}

	/** Keeps the time of day as shown (2400 stays 2400). */
	public void setYearMonthDay(int year, int month, int day) {
		int seconds = isTimeDefined() ? secondsSinceMidnight() : 0;
		setTotalSeconds((long) iymdjl(year, month, day) * 86400 + seconds);
	}

	public void setJulian(int julian, int minutesSinceMidnight) {
		setTotalSeconds((long) julian * 86400 + minutesSinceMidnight * 60L);
	}

	public void setUndefined() {
		_julian = UNDEFINED_TIME;
		_seconds = UNDEFINED_TIME;
	}

	public boolean isDefined() {
		return isDateDefined() && isTimeDefined();
	}

	public boolean isDateDefined() {
		return _julian != UNDEFINED_TIME;
	}

	public boolean isTimeDefined() {
		return _seconds != UNDEFINED_TIME;
	}

	/** The time in the granularity's unit (minutes by default) since the start of day 0. */
	public int value() {
		return (int) Math.floorDiv(totalSeconds(), (long) unitSeconds(_granularity));
	}

	public void setTimeGranularity(int granularity) {
		_granularity = granularity;
	}

	public int getTimeGranularity() {
		return _granularity;
	}

	/** Sets the unit of add() and subtract(): 0 seconds, 1 minutes, 2 hours, 3 days. */
	public void setTimeIncrement(int increment) {
		_increment = increment;
	}

	public void showTimeAsBeginningOfDay(boolean beginningOfDay) {
		_beginningOfDay = beginningOfDay;
	}

	public void add(int count) {
		setTotalSeconds(totalSeconds() + (long) count * unitSeconds(_increment));
	}

	public void subtract(int count) {
		add(-count);
	}

	public void addHours(int hours) {
		setTotalSeconds(totalSeconds() + hours * 3600L);
	}

	public void addDays(int days) {
		setTotalSeconds(totalSeconds() + days * 86400L);
	}

	public void subtractHours(int hours) {
		addHours(-hours);
	}

	public void subtractDays(int days) {
		addDays(-days);
	}

	public void subtractMinutes(int minutes) {
		setTotalSeconds(totalSeconds() - minutes * 60L);
	}

	/**
	 * Steps count intervals of intervalMinutes; the month (43200) and year (525600) intervals step
	 * by calendar months and years, keeping the day (cut to the month's length).
	 */
	public void increment(int count, int intervalMinutes) {
		if (intervalMinutes == 43200 || intervalMinutes == 525600) {
			int months = count * (intervalMinutes == 43200 ? 1 : 12);
			int index = year() * 12 + month() - 1 + months;
			int y = Math.floorDiv(index, 12);
			int mo = index - y * 12 + 1;
			setYearMonthDay(y, mo, Math.min(day(), daysInMonth(y, mo)), minutesSinceMidnight());
		} else {
			setTotalSeconds(totalSeconds() + (long) count * intervalMinutes * 60);
		}
	}

	public boolean lessThan(HecTime time) {
		return totalSeconds() < time.totalSeconds();
	}

	public boolean lessThanEqualTo(HecTime time) {
		return totalSeconds() <= time.totalSeconds();
	}

	public boolean greaterThan(HecTime time) {
		return totalSeconds() > time.totalSeconds();
	}

	public boolean greaterThanEqualTo(HecTime time) {
		return totalSeconds() >= time.totalSeconds();
	}

	public boolean equalTo(HecTime time) {
		return totalSeconds() == time.totalSeconds();
	}

	@Override
	public HecTime clone() {
		return new HecTime(this);
	}

	@Override
	public int compareTo(Object o) {
		return Long.compare(totalSeconds(), ((HecTime) o).totalSeconds());
	}

	public int julian() {
		return shownJulian();
	}

	public int year() {
		return jliymd(shownJulian())[0];
	}

	public int month() {
		return jliymd(shownJulian())[1];
	}

	public int day() {
		return jliymd(shownJulian())[2];
	}

	/** The hour shown; 24 at 2400. */
	public int hour() {
		return secondsSinceMidnight() / 3600;
	}

	public int minute() {
		return secondsSinceMidnight() / 60 % 60;
	}

	public int dayOfYear() {
		int j = shownJulian();
		return j - iymdjl(jliymd(j)[0], 1, 1) + 1;
	}

	/** Minutes since the shown day's midnight; 1440 at 2400. */
	public int minutesSinceMidnight() {
		return secondsSinceMidnight() / 60;
	}

	public int secondsSinceMidnight() {
		if (!isTimeDefined()) {
			return 0;
		}
		return _seconds == 0 && !_beginningOfDay && isDateDefined() ? 86400 : _seconds;
	}

	/** The date alone: style 0 (and 10, 100) January 1, 2020; 5 (15, 105) 01 Jan 2020; others 01Jan2020. */
	public String date(int style) {
		if (!isDateDefined()) {
			return "";
		}
		int[] ymd = jliymd(shownJulian());
		String month = MONTHS[ymd[1] - 1];
		switch (style % 10) {
		case 0:
			return month + " " + ymd[2] + ", " + ymd[0];
		case 5:
			return String.format("%02d %s %04d", ymd[2], month.substring(0, 3), ymd[0]);
		default:
			return String.format("%02d%s%04d", ymd[2], month.substring(0, 3), ymd[0]);
		}
	}

	public String date() {
		return date(4);
	}

	/** The time of day as HH:mm, 24:00 at the end of a day. */
	public String time() {
		return getTime(true);
	}

	/** The time of day as HH:mm, or HHmm without the colon. */
	public String getTime(boolean withColon) {
		if (!isTimeDefined()) {
			return "";
		}
		int seconds = secondsSinceMidnight();
		String hour = String.format("%02d", seconds / 3600);
		String minute = String.format("%02d", seconds / 60 % 60);
		return withColon ? hour + ":" + minute : hour + minute;
	}

	/** The date in the style of date(int), a comma and the time as HHmm. */
	public String dateAndTime(int style) {
		return date(style) + ", " + getTime(false);
	}

	/** The date and time in the style of date(int). */
	public String toString(int style) {
		return dateAndTime(style);
	}

	@Override
	public String toString() {
		if (!isTimeDefined()) {
			return date(4);
		}
		return isDateDefined() ? dateAndTime(4) : getTime(false);
	}

	/** The instant of this time shown at a zone offsetMinutes ahead of UTC. */
	public Date getJavaDate(int offsetMinutes) {
		return new Date(getTimeInMillis(offsetMinutes));
	}

	public long getTimeInMillis() {
		return getTimeInMillis(0);
	}

	public long getTimeInMillis(int offsetMinutes) {
		return (totalSeconds() + EPOCH_JULIAN * 86400L) * 1000 - offsetMinutes * 60000L;
	}

	/** The instant of this time read on the calendar's zone; the calendar is left unchanged. */
	public long getTimeInMillis(Calendar calendar) {
		Calendar cal = (Calendar) calendar.clone();
		int[] ymd = jliymd(beginJulian());
		int seconds = isTimeDefined() ? _seconds : 0;
		cal.clear();
		cal.set(ymd[0], ymd[1] - 1, ymd[2], seconds / 3600, seconds / 60 % 60, seconds % 60);
		return cal.getTimeInMillis();
	}

	/** Sets the time shown at UTC for the instant. */
	public void setTimeInMillis(long millis) {
		setTotalSeconds(Math.floorDiv(millis, 1000L) - EPOCH_JULIAN * 86400L);
	}

	/** Sets the current time of the default time zone. */
	public void setCurrent() {
		set(new GregorianCalendar());
	}

	/** Moves the time from the clock of one zone to the clock of another. */
	public static void convertTimeZone(HecTime time, TimeZone from, TimeZone to) {
		long millis = time.getTimeInMillis(Calendar.getInstance(from));
		Calendar cal = Calendar.getInstance(to);
		cal.setTimeInMillis(millis);
		time.set(cal);
	}

	/** A time of minutes on the clock of one zone, moved to the clock of another. */
	public static HecTime convertToTimeZone(int minutes, TimeZone from, TimeZone to) {
		HecTime time = new HecTime(minutes);
		convertTimeZone(time, from, to);
		return time;
	}

	/**
	 * Reads a time window, two date-times such as "01Jan2020 0000, 31Jan2020 2400" (the comma is
	 * optional), into start and end.
	 * @return 0 when both parsed, -1 otherwise.
	 */
	public static int getTimeWindow(String window, HecTime start, HecTime end) {
		String[] tokens = window.replace(',', ' ').trim().split("\\s+");
		for (int split = 1; split < tokens.length; split++) {
			if (start.set(String.join(" ", java.util.Arrays.copyOfRange(tokens, 0, split))) == 0
				&& end.set(String.join(" ", java.util.Arrays.copyOfRange(tokens, split, tokens.length))) == 0) {
				return 0;
			}
		}
		start.setUndefined();
		end.setUndefined();
		return -1;
	}

	/** The julian day (01Jan1900 is 1) of a date. */
	public static int iymdjl(int year, int month, int day) {
		return (int) (java.time.LocalDate.of(year, 1, 1).plusMonths(month - 1).plusDays(day - 1).toEpochDay()
			- EPOCH_JULIAN);
	}

	private static int[] jliymd(int julian) {
		java.time.LocalDate d = java.time.LocalDate.ofEpochDay((long) julian + EPOCH_JULIAN);
		return new int[] {d.getYear(), d.getMonthValue(), d.getDayOfMonth()};
	}

	private static int daysInMonth(int year, int month) {
		return java.time.YearMonth.of(year, month).lengthOfMonth();
	}

	private static int monthOf(String name) {
		if (name.length() >= 3) {
			for (int i = 0; i < 12; i++) {
				if (MONTHS[i].regionMatches(true, 0, name, 0, name.length() > 3 ? name.length() : 3)) {
					return i + 1;
				}
			}
		}
		return -1;
	}

	private static int unitSeconds(int code) {
		switch (code % 10) {
		case 0:
			return 1;
		case 2:
			return 3600;
		case 3:
			return 86400;
		default:
			return 60;
		}
	}

	private long totalSeconds() {
		return (long) beginJulian() * 86400 + (isTimeDefined() ? _seconds : 0);
	}

	private void setTotalSeconds(long seconds) {
		_julian = (int) Math.floorDiv(seconds, 86400L);
		_seconds = (int) Math.floorMod(seconds, 86400L);
	}

	private int beginJulian() {
		return isDateDefined() ? _julian : 0;
	}

	/** The julian day shown: midnight counts as 2400 of the day before unless shown as beginning of day. */
	private int shownJulian() {
		int j = beginJulian();
		return isTimeDefined() && _seconds == 0 && !_beginningOfDay && isDateDefined() ? j - 1 : j;
	}
}
