// Stand-in for hec.dataTable.TimeSeriesDataModel of the outside data library: the table model of time series dates and values.
package hec.dataTable;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
 * One row per time of any of the series, a date-time column (or a date and a time column) and
 * a value column per time series; other containers are left out. A series without a value at
 * a row's time shows an empty cell, as does a missing value.
 */
public class TimeSeriesDataModel extends AbstractTableModel {
	/** The value that marks a missing value. */
	private static final double MISSING = -3.402823466E38;
	private static TimeZone _globalViewTimeZone;

	private final List<TimeSeriesContainer> _series = new ArrayList<TimeSeriesContainer>();
	private int[] _times = new int[0];
	private boolean _dateTimeAsTwoColumns;
	private boolean _showQuality;
	private int _timeOffset;

	/** The zone dates are shown in throughout the views; null when none is set. */
	public static TimeZone getGlobalViewTimeZone() {
		return _globalViewTimeZone;
	}

	/**
	 * @param showQuality add a quality column after each series that has quality
	 * @param timeOffset minutes added to the times shown
	 */
	public void setData(List<DataContainer> data, boolean showQuality, int timeOffset) {
		_series.clear();
		TreeSet<Integer> times = new TreeSet<Integer>();
		for (DataContainer dc : data) {
			if (dc instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
				_series.add(tsc);
				for (int i = 0; tsc.times != null && i < Math.min(tsc.numberValues, tsc.times.length); i++) {
					times.add(tsc.times[i]);
				}
			}
		}
		_times = times.stream().mapToInt(Integer::intValue).toArray();
		_showQuality = showQuality;
		_timeOffset = timeOffset;
		fireTableStructureChanged();
	}

	public void setDateTimeAsTwoColumns(boolean twoColumns) {
		_dateTimeAsTwoColumns = twoColumns;
		fireTableStructureChanged();
	}

	@Override
	public int getRowCount() {
		return _times.length;
	}

	@Override
	public int getColumnCount() {
		return timeColumns() + _series.size() + (_showQuality ? qualityCount() : 0);
	}

	@Override
	public String getColumnName(int column) {
		if (column < timeColumns()) {
			return _dateTimeAsTwoColumns ? (column == 0 ? "Date" : "Time") : "Date / Time";
		}
		int[] sq = seriesAt(column);
		TimeSeriesContainer tsc = _series.get(sq[0]);
		if (sq[1] == 1) {
			return "Quality";
		}
		DSSPathname p = new DSSPathname(tsc.fullName);
		String name = p.getBPart().length() + p.getCPart().length() > 0 ? p.getBPart() + " " + p.getCPart()
			: String.valueOf(tsc.fullName);
		return tsc.units == null || tsc.units.length() == 0 ? name : name + " (" + tsc.units + ")";
	}

	@Override
	public Object getValueAt(int row, int column) {
		int time = _times[row];
		if (column < timeColumns()) {
			HecTime t = new HecTime(time + _timeOffset);
			if (!_dateTimeAsTwoColumns) {
				return t.dateAndTime(4);
			}
			return column == 0 ? t.date(4) : t.getTime(false);
		}
		int[] sq = seriesAt(column);
		TimeSeriesContainer tsc = _series.get(sq[0]);
		int i = java.util.Arrays.binarySearch(tsc.times, 0, Math.min(tsc.numberValues, tsc.times.length), time);
		if (i < 0) {
			return "";
		}
		if (sq[1] == 1) {
			return Integer.toString(tsc.quality[i]);
		}
		double v = tsc.values[i];
		if (Double.isNaN(v) || v <= MISSING) {
			return "";
		}
		return tsc.precision >= 0 ? String.format("%." + tsc.precision + "f", v) : Double.toString(v);
	}

	private int timeColumns() {
		return _dateTimeAsTwoColumns ? 2 : 1;
	}

	private int qualityCount() {
		int n = 0;
		for (TimeSeriesContainer tsc : _series) {
			n += tsc.quality != null ? 1 : 0;
		}
		return n;
	}

	/** The series of a column and 0 for its values or 1 for its quality. */
	private int[] seriesAt(int column) {
		int c = timeColumns();
		for (int s = 0; s < _series.size(); s++) {
			if (c++ == column) {
				return new int[] {s, 0};
			}
			if (_showQuality && _series.get(s).quality != null && c++ == column) {
				return new int[] {s, 1};
			}
		}
		throw new IndexOutOfBoundsException("column " + column);
	}
}
