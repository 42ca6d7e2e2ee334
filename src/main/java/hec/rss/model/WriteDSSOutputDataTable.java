/*
 * Decides per record whether output is written to DSS, by a write-all flag that overrides a set of
 * skipped records. Records are identified by a string key built the same way in the query and the
 * setter.
 */
package hec.rss.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The choice of an alternative of which data to write to DSS: all output, or each output
 * variable of each element unless it is turned off.
 */
public class WriteDSSOutputDataTable implements Serializable {

	boolean _writeAllInputData = true;
	/**
	 * When true, writeRecord returns true whatever the skipped set holds.
	 */
	boolean _writeAllOutput;
	/** the records not written, as "type:element index:variable id" */
	Set<String> _skipped = new HashSet<String>();

	/**
	 * Tells whether the interpolated input data are written with the output.
	 */
	public boolean writeAllInputData() {
		return _writeAllInputData;
	}

	public boolean isWriteAllOutput() {
		return _writeAllOutput;
	}

	public void setWriteAllOutput(boolean writeAll) {
		_writeAllOutput = writeAll;
	}

	/**
	 * Tells whether the variable of the element of the type and index is written.
	 */
	public boolean writeRecord(String elementType, int elementIndex, int vid) {
		return _writeAllOutput || !_skipped.contains(elementType + ":" + elementIndex + ":" + vid);
	}

	public void setWriteRecord(String elementType, int elementIndex, int vid, boolean write) {
		// Element "Reservoir", index 3 and variable 7 give the key "Reservoir:3:7".
		String key = elementType + ":" + elementIndex + ":" + vid;
		// True removes the key and false adds it; repeating either call changes nothing.
		if (write)
			_skipped.remove(key);
		else
			_skipped.add(key);
	}
}
