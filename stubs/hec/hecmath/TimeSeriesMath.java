// Stand-in for hec.hecmath.TimeSeriesMath of the outside data library: math on time series records.
package hec.hecmath;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;

public class TimeSeriesMath extends HecMath {
	/** The value that marks a missing value. */
	private static final double MISSING = -3.402823466E38;

	public TimeSeriesMath() {
	}

	public void setData(TimeSeriesContainer tsc) {
		_data = tsc.clone();
	}

	/** Copies the series into the container. */
	public void getData(TimeSeriesContainer tsc) throws HecMathException {
		if (_data == null) {
			throw new HecMathException("No time series data");
		}
		((TimeSeriesContainer) _data).clone(tsc);
	}

	/**
	 * A series of one value from start to end (date-time strings) at the interval of an E part
	 * (15MIN, 1HOUR, 1DAY, 1MON, 1YEAR ...).
	 */
	public static TimeSeriesMath generateRegularIntervalTimeSeries(String start, String end, String ePart,
		double value) throws HecMathException {
		HecTime t = new HecTime();
		HecTime last = new HecTime();
		if (t.set(start) != 0 || !t.isDefined() || last.set(end) != 0 || !last.isDefined()) {
			throw new HecMathException("Invalid time window: " + start + " to " + end);
		}
		int interval = HecTimeSeriesBase.getIntervalFromEPart(ePart);
		if (interval <= 0) {
			throw new HecMathException("Invalid interval: " + ePart);
		}
		List<Integer> times = new ArrayList<Integer>();
		while (t.value() <= last.value()) {
			times.add(t.value());
			t.increment(1, interval);
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.interval = interval;
		tsc.numberValues = times.size();
		tsc.times = new int[times.size()];
		tsc.values = new double[times.size()];
		for (int i = 0; i < tsc.times.length; i++) {
			tsc.times[i] = times.get(i);
			tsc.values[i] = value;
		}
		if (tsc.numberValues > 0) {
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[tsc.numberValues - 1];
		}
		TimeSeriesMath tsm = new TimeSeriesMath();
		tsm._data = tsc;
		return tsm;
	}

	/**
	 * Computes one value per interval of the E part (calendar months and years) ending at the
	 * interval boundary plus the offset ("0MINUTES", "6HOURS" ...). A value at a boundary belongs
	 * to the interval that ends there. Functions: MAX, MIN, AVE (mean of the values), ACC (sum),
	 * NUM (count); missing values are left out.
	 * @param timeOfExtreme for MAX and MIN, stamp each result at the time of its value instead
	 *        of the interval end
	 */
	public HecMath transformTimeSeries(String ePart, String offset, String function, boolean timeOfExtreme)
		throws HecMathException {
		TimeSeriesContainer tsc = (TimeSeriesContainer) _data;
		int interval = HecTimeSeriesBase.getIntervalFromEPart(ePart);
		String f = function.trim().toUpperCase();
		if (tsc == null || interval <= 0) {
			throw new HecMathException("Invalid data or interval: " + ePart);
		}
		// Only these five functions are accepted here; the real library also offers INT
		// (interpolate at the interval end) and ITG (integrate over the interval), which this stub
		// rejects with HecMathException.
		if (!f.equals("MAX") && !f.equals("MIN") && !f.equals("AVE") && !f.equals("ACC") && !f.equals("NUM")) {
			throw new HecMathException("Unknown function: " + function);
		}
		int offsetMinutes = HecTimeSeriesBase.getIntervalFromEPart(offset.trim().replace("MINUTES", "MIN"));
		List<Integer> times = new ArrayList<Integer>();
		List<Double> values = new ArrayList<Double>();
		int i = 0;
		int n = Math.min(tsc.numberValues, tsc.times.length);
		while (i < n) {
			int end = intervalEnd(tsc.times[i], interval, offsetMinutes);
			double result = f.equals("MAX") ? -Double.MAX_VALUE : f.equals("MIN") ? Double.MAX_VALUE : 0;
			int resultTime = end;
			int count = 0;
			for (; i < n && tsc.times[i] <= end; i++) {
				double v = tsc.values[i];
				if (Double.isNaN(v) || v <= MISSING) {
					continue;
				}
				if (f.equals("MAX") && v > result || f.equals("MIN") && v < result) {
					result = v;
					resultTime = timeOfExtreme ? tsc.times[i] : end;
				} else if (f.equals("AVE") || f.equals("ACC")) {
					result += v;
				}
				count++;
			}
			if (f.equals("NUM")) {
				result = count;
			} else if (count == 0) {
				result = MISSING;
			} else if (f.equals("AVE")) {
				result /= count;
			}
			times.add(resultTime);
			values.add(result);
		}
		TimeSeriesContainer out = tsc.clone();
		out.interval = timeOfExtreme && (f.equals("MAX") || f.equals("MIN")) ? 0 : interval;
		out.numberValues = times.size();
		out.times = new int[times.size()];
		out.values = new double[times.size()];
		out.quality = null;
		for (int k = 0; k < out.times.length; k++) {
			out.times[k] = times.get(k);
			out.values[k] = values.get(k);
		}
		if (out.numberValues > 0) {
			out.startTime = out.times[0];
			out.endTime = out.times[out.numberValues - 1];
		}
		TimeSeriesMath tsm = new TimeSeriesMath();
		tsm._data = out;
		return tsm;
	}

	/** The first interval boundary (plus offset) at or after the time. */
	private static int intervalEnd(int time, int interval, int offsetMinutes) {
		if (interval == 43200 || interval == 525600) {
			HecTime t = new HecTime(time - offsetMinutes);
			t.showTimeAsBeginningOfDay(true);
			HecTime end = new HecTime();
			end.setYearMonthDay(t.year(), interval == 43200 ? t.month() : 1, 1, 0);
			if (end.value() < time - offsetMinutes) {
				end.increment(1, interval);
			}
			return end.value() + offsetMinutes;
		}
		int k = Math.floorDiv(time - offsetMinutes + interval - 1, interval);
		return k * interval + offsetMinutes;
	}
}
