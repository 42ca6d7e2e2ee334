/*
 * Keeps an alternative's global variable data by variable index, together with the DSS file that
 * holds their records. createGVRecord makes empty data of the requested type and marks the set
 * modified. The path helpers convert between absolute paths and paths relative to the folder of
 * the set's own file, taken from the identifier path. When that path is unknown, both helpers
 * return their input unchanged.
 */
package hec.rss.model;

import hec.model.Manager;
import hec.rss.model.globalvariable.AltScalarGlobalData;
import hec.rss.model.globalvariable.AltStringGlobalData;
import hec.rss.model.globalvariable.AltTableGlobalData;
import hec.rss.model.globalvariable.AltTimeSeriesGlobalData;
import hec.rss.model.globalvariable.GlobalVariableData;
import hec.rss.model.globalvariable.GlobalVariableType;
import java.io.File;
import java.util.Hashtable;

/**
 * The global variable data of an alternative, by the index of the variable, with the DSS file
 * that holds their records. Paths are kept relative to the folder of the data set's file.
 */
public class GVDataSet extends Manager {

	String										_altName;
	String										_dssFilename;
	/**
	 * Keyed by variable index; creating a record for an index that already has one replaces it.
	 */
	Hashtable<Integer, GlobalVariableData>		_data		= new Hashtable<Integer, GlobalVariableData>();

	public GVDataSet() {
	}

	public String getAltName() {
		return _altName;
	}

	public String getDSSFilename() {
		return _dssFilename;
	}

	public GlobalVariableData getGlobalVariableData(int index) {
		return _data.get(index);
	}

	/**
	 * Creates empty data of the type for the variable of the index and keeps it.
	 */
	public GlobalVariableData createGVRecord(GlobalVariableType type, int index) {
		GlobalVariableData data;
		switch (type) {
			case SCALAR:
				data = new AltScalarGlobalData();
				break;
			case STRING:
				data = new AltStringGlobalData();
				break;
			case TABLE:
				data = new AltTableGlobalData();
				break;
			// Time series and any type not listed above get time series data.
			default:
				data = new AltTimeSeriesGlobalData();
				break;
		}
		_data.put(index, data);
		setModified(true);
		return data;
	}

	private File baseDir() {
		String path = _identifier == null ? null : _identifier.getPath();
		// Null when the set has no identifier or the identifier has no path.
		return path == null ? null : new File(path).getAbsoluteFile().getParentFile();
	}

	/**
	 * Returns the path relative to the folder of this data set's file when it lies under it.
	 */
	public String getRelativePath(String path) {
		File base = baseDir();
		if (path == null || base == null)
			return path;
		// The trailing separator stops base /a/b from matching /a/bc/x.dss; /a/b/c.dss becomes
		// c.dss.
		String prefix = base.getPath() + File.separator;
		return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
	}

	/**
	 * Returns a relative path resolved against the folder of this data set's file.
	 */
	public String makeAbsolutePath(String path) {
		File base = baseDir();
		// Absolute paths and null pass through unchanged.
		if (path == null || base == null || new File(path).isAbsolute())
			return path;
		return new File(base, path).getPath();
	}
}
