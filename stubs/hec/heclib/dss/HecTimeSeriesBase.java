// Stand-in for hec.heclib.dss.HecTimeSeriesBase of the outside data library: a time series record file handle and its E-part rules.
package hec.heclib.dss;

import hec.heclib.util.HecTime;

/**
 * The interval rules of time series pathnames: the E part names the interval (15MIN, 1HOUR,
 * 1DAY, 1MON ...) of regular data, or an IR- block (IR-DAY, IR-MONTH, IR-YEAR, IR-DECADE) of
 * irregular data, whose interval is 0.
 */
public class HecTimeSeriesBase extends HecDataManager {
	private static final String[] E_PARTS = {"1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN",
		"12MIN", "15MIN", "20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR",
		"12HOUR", "1DAY", "1WEEK", "1MON", "1YEAR"};
	private static final int[] INTERVALS = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240,
		360, 480, 720, 1440, 10080, 43200, 525600};

	public HecTimeSeriesBase() {
	}

	public HecTimeSeriesBase(String dssFileName) {
		super(dssFileName);
	}

	/** The interval in minutes of an E part such as 15MIN, 15MINUTE, 1HOUR, 1DAY, 1MONTH; 0 for IR- and unknown parts. */
	public static int getIntervalFromEPart(String ePart) {
		if (ePart == null) {
			return 0;
		}
		String e = ePart.trim().toUpperCase();
		int i = 0;
		while (i < e.length() && Character.isDigit(e.charAt(i))) {
			i++;
		}
		if (i == 0) {
			return 0;
		}
		int count = Integer.parseInt(e.substring(0, i));
		String unit = e.substring(i);
		if (unit.startsWith("MIN")) {
			return count;
		} else if (unit.startsWith("HOUR")) {
			return count * 60;
		} else if (unit.startsWith("DAY")) {
			return count * 1440;
		} else if (unit.startsWith("WEEK")) {
			return count * 10080;
		} else if (unit.startsWith("MON")) {
			return count * 43200;
		} else if (unit.startsWith("YEAR")) {
			return count * 525600;
		}
		return 0;
	}

	/** True for two or more times one standard interval apart each (months and years by the calendar). */
	public static boolean isRegular(int[] times) {
		if (times == null || times.length < 2) {
			return false;
		}
		int step = times[1] - times[0];
		int index = indexOf(step);
		if (index < 0 && !isCalendarStep(times, 0, 43200) && !isCalendarStep(times, 0, 525600)) {
			return false;
		}
		for (int i = 1; i < times.length - 1; i++) {
			if (index >= 0 ? times[i + 1] - times[i] != step
				: !isCalendarStep(times, i, 43200) && !isCalendarStep(times, i, 525600)) {
				return false;
			}
		}
		return true;
	}

	/** The E part of the times: their interval when regular, else the IR- block of their mean spacing. */
	public static String getAppropriateEPart(int[] times) {
		if (isRegular(times)) {
			return getAppropriateRegularEPart(times);
		}
		if (times == null || times.length < 2) {
			return "IR-MONTH";
		}
		double mean = (times[times.length - 1] - times[0]) / (double) (times.length - 1);
		if (mean < 15) {
			return "IR-DAY";
		} else if (mean < 1440) {
			return "IR-MONTH";
		} else if (mean < 43200) {
			return "IR-YEAR";
		}
		return "IR-DECADE";
	}

	/**
	 * The E part of the largest standard interval that is not longer than the shortest step of
	 * the times; "IR-MONTH" for fewer than two distinct times.
	 */
	public static String getAppropriateRegularEPart(int[] times) {
		int min = Integer.MAX_VALUE;
		for (int i = 0; times != null && i < times.length - 1; i++) {
			int step = times[i + 1] - times[i];
			if (step > 0 && step < min) {
				min = step;
			}
		}
		if (min == Integer.MAX_VALUE) {
			return "IR-MONTH";
		}
		if (min >= 40320 && min <= 44640) {
			return "1MON";
		}
		if (min >= 525600 && min <= 527040) {
			return "1YEAR";
		}
		String ePart = E_PARTS[0];
		for (int i = 0; i < INTERVALS.length && INTERVALS[i] <= min; i++) {
			ePart = E_PARTS[i];
		}
		return ePart;
	}

	/**
	 * The D part (start of the record block) for a time and an E part: the month's first day for
	 * intervals under a day, the year's for daily to weekly data, the decade's for longer.
	 */
	public static String getDpartFromTime(HecTime time, String ePart) {
		int interval = getIntervalFromEPart(ePart);
		HecTime t = new HecTime(time);
		t.showTimeAsBeginningOfDay(true);
		int year = t.year();
		int month = t.month();
		if (interval >= 43200 || ePart.toUpperCase().startsWith("IR-DECADE")) {
			year -= Math.floorMod(year, 10);
			month = 1;
		} else if (interval >= 1440 || ePart.toUpperCase().startsWith("IR-YEAR")) {
			month = 1;
		}
		HecTime d = new HecTime();
		d.setYearMonthDay(year, month, 1, 0);
		d.showTimeAsBeginningOfDay(true);
		return d.date(4).toUpperCase();
	}

	private static int indexOf(int interval) {
		for (int i = 0; i < INTERVALS.length; i++) {
			if (INTERVALS[i] == interval && interval < 43200) {
				return i;
			}
		}
		return -1;
	}

	/** True when times[i + 1] is one calendar month (or year) after times[i]. */
	private static boolean isCalendarStep(int[] times, int i, int interval) {
		HecTime t = new HecTime(times[i]);
		t.increment(1, interval);
		return t.value() == times[i + 1];
	}
}
