// Stand-in for hec.io.DSSIdentifier of the outside data library: a record's file and pathname with a time window.
package hec.io;

import hec.heclib.util.HecTime;

public class DSSIdentifier implements java.io.Serializable, Cloneable {
	private String _fileName;
	private String _dssPath;
	private HecTime _startTime;
	private HecTime _endTime;
	private String _type;

	public DSSIdentifier() {
	}

	public DSSIdentifier(String fileName, String dssPath) {
		_fileName = fileName;
		_dssPath = dssPath;
	}

	public String getFileName() {
		return _fileName;
	}

	public void setFileName(String fileName) {
		_fileName = fileName;
	}

	public String getDSSPath() {
		return _dssPath;
	}

	public void setDSSPath(String dssPath) {
		_dssPath = dssPath;
	}

	public HecTime getStartTime() {
		return _startTime;
	}

	public void setStartTime(HecTime startTime) {
		_startTime = startTime;
	}

	public HecTime getEndTime() {
		return _endTime;
	}

	public void setEndTime(HecTime endTime) {
		_endTime = endTime;
	}

	/** Sets both ends; nulls clear the window. */
	public void setTimeWindow(HecTime startTime, HecTime endTime) {
		_startTime = startTime;
		_endTime = endTime;
	}

	/** The data type of the record (INST-VAL, PER-AVER ...), when known. */
	public String getType() {
		return _type;
	}

	@Override
	public String toString() {
		return _fileName + " " + _dssPath;
	}
}
