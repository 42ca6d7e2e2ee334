// Stand-in for hec.io.TimeSeriesContainer of the outside data library: a time series record.
package hec.io;

/**
 * A time series: numberValues times (minutes on the HecTime clock) and values, with optional
 * quality flags. interval is in minutes, 0 for irregular data; type is INST-VAL, PER-AVER etc.
 */
public class TimeSeriesContainer extends DataContainer {
	public int[] times;
	public double[] values;
	public int[] quality;
	public int numberValues;
	public int startTime;
	public int endTime;
	public int interval;
	public String parameter;
	public String units;
	public String type;
	public String timeZoneID;
	public int timeZoneRawOffset;
	public int precision = -1;
	/** 0 for no coordinates, 1 for longitude (x) and latitude (y). */
	public int coordinateSystem;
	public double xOrdinate;
	public double yOrdinate;

	public void setLatLong(double latitude, double longitude) {
		coordinateSystem = 1;
		xOrdinate = longitude;
		yOrdinate = latitude;
	}

	public String getParameterName() {
		return parameter;
	}

	/** A copy whose arrays are copies too. */
	@Override
	public TimeSeriesContainer clone() {
		TimeSeriesContainer tsc = (TimeSeriesContainer) super.clone();
		tsc.times = times == null ? null : times.clone();
		tsc.values = values == null ? null : values.clone();
		tsc.quality = quality == null ? null : quality.clone();
		return tsc;
	}

	/** Copies this series into another container, arrays included. */
	public void clone(TimeSeriesContainer tsc) {
		copyInto(tsc);
	}
}
