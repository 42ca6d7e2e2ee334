// Stand-in for hec.heclib.dss.DSSPathAndFilename of the outside data library: a record pathname with its file name.
package hec.heclib.dss;

/** A record's file and pathname; combined as file::pathname. */
public class DSSPathAndFilename implements java.io.Serializable {
	private static final String SEPARATOR = "::";
	private String _filename = "";
	private String _pathname = "";

	public DSSPathAndFilename() {
	}

	/** Reads the combined form file::pathname; text without "::" is taken as a pathname. */
	public DSSPathAndFilename(String combined) {
		int i = combined.indexOf(SEPARATOR);
		if (i < 0) {
			_pathname = combined;
		} else {
			_filename = combined.substring(0, i);
			_pathname = combined.substring(i + SEPARATOR.length());
		}
	}

	public String filename() {
		return _filename;
	}

	public String pathname() {
		return _pathname;
	}

	public void setFilename(String filename) {
		_filename = filename;
	}

	public void setPathname(String pathname) {
		_pathname = pathname;
	}

	public String combinedPathAndFilename() {
		return _filename + SEPARATOR + _pathname;
	}

	@Override
	public String toString() {
		return combinedPathAndFilename();
	}
}
