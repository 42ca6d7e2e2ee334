// Stand-in for hec.heclib.grid.GridInfo of the outside data library: a grid record header.
package hec.heclib.grid;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A grid's header: its cells (lower left cell index, counts, size), data type and units, time
 * window and value range. Times are shown as "dd MMMM yyyy, HH:mm" in UTC.
 */
public class GridInfo implements java.io.Serializable, Cloneable {
	/** The value of a cell without data, and of a range not yet known. */
	private static final float NO_DATA = -3.4028235E38F;

	private int _lowerLeftCellX;
	private int _lowerLeftCellY;
	private int _numberOfCellsX;
	private int _numberOfCellsY;
	private float _cellSize;
	private int _dataType;
	private String _dataUnits = "";
	private Date _startTime;
	private Date _endTime;
	private float _maxDataValue = NO_DATA;
	private float _minDataValue = NO_DATA;
	private float _meanDataValue = NO_DATA;

	public static float getGridNodataValue() {
		return NO_DATA;
	}

	/** A copy of the header, of the same class. */
	public static GridInfo copy(GridInfo info) {
		try {
			return (GridInfo) info.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	/** Reads the start time from a grid pathname's D part (01JAN2020:0600). @return 0, or -1 */
	public static int getStartTimeFromPath(String pathname, HecTime time) {
		return time.set(new DSSPathname(pathname).getDPart());
	}

	/** Reads the end time from a grid pathname's E part. @return 0, or -1 */
	public static int getEndTimeFromPath(String pathname, HecTime time) {
		return time.set(new DSSPathname(pathname).getEPart());
	}

	public void setCellInfo(int lowerLeftCellX, int lowerLeftCellY, int numberOfCellsX, int numberOfCellsY,
		float cellSize) {
		_lowerLeftCellX = lowerLeftCellX;
		_lowerLeftCellY = lowerLeftCellY;
		_numberOfCellsX = numberOfCellsX;
		_numberOfCellsY = numberOfCellsY;
		_cellSize = cellSize;
	}

	public int getLowerLeftCellX() {
		return _lowerLeftCellX;
	}

	public int getLowerLeftCellY() {
		return _lowerLeftCellY;
	}

	public int getNumberOfCellsX() {
		return _numberOfCellsX;
	}

	public int getNumberOfCellsY() {
		return _numberOfCellsY;
	}

	public float getCellSize() {
		return _cellSize;
	}

	/** The data type, a hec.heclib.dss.DssDataType value. */
	public int getDataType() {
		return _dataType;
	}

	public void setDataType(int dataType) {
		_dataType = dataType;
	}

	public String getDataUnits() {
		return _dataUnits;
	}

	public void setDataUnits(String dataUnits) {
		_dataUnits = dataUnits;
	}

	public void setGridTimes(Date startTime, Date endTime) {
		_startTime = startTime;
		_endTime = endTime;
	}

	public String getStartTime() {
		return format(_startTime);
	}

	public String getEndTime() {
		return format(_endTime);
	}

	public void setDataInfo(float maxDataValue, float minDataValue, float meanDataValue) {
		_maxDataValue = maxDataValue;
		_minDataValue = minDataValue;
		_meanDataValue = meanDataValue;
	}

	public float getMaxDataValue() {
		return _maxDataValue;
	}

	public float getMinDataValue() {
		return _minDataValue;
	}

	/** Writes the header, a line a field. */
	public void show(BufferedWriter writer) {
		write(writer, "Grid Type: " + getClass().getSimpleName());
		write(writer, "Data Type: " + hec.heclib.dss.DssDataType.fromInt(_dataType));
		write(writer, "Data Units: " + _dataUnits);
		write(writer, "Start Time: " + getStartTime());
		write(writer, "End Time: " + getEndTime());
		write(writer, "Lower Left Cell: (" + _lowerLeftCellX + ", " + _lowerLeftCellY + ")");
		write(writer, "Number of Cells: " + _numberOfCellsX + " x " + _numberOfCellsY);
		write(writer, "Cell Size: " + _cellSize);
	}

	/** Writes the value range. */
	public void showRanges(BufferedWriter writer) {
		write(writer, "Maximum Value: " + rangeValue(_maxDataValue));
		write(writer, "Minimum Value: " + rangeValue(_minDataValue));
		write(writer, "Mean Value: " + rangeValue(_meanDataValue));
	}

	/** Writes a line; a failed write is reported on the console. */
	protected static void write(BufferedWriter writer, String line) {
		try {
			writer.write(line);
			writer.newLine();
		} catch (IOException e) {
			System.out.println("GridInfo: " + e);
		}
	}

	private static String rangeValue(float value) {
		return value == NO_DATA ? "undefined" : Float.toString(value);
	}

	private static String format(Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy, HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
