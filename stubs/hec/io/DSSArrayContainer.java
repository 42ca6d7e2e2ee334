// Stand-in for hec.io.DSSArrayContainer of the outside data library: arrays of a record with its file and pathname.
package hec.io;

public class DSSArrayContainer extends ArrayContainer {
	private String _dssPath;
	private String _fileName;
	private String _verticalDatumInfo;

	public void setDSSPath(String dssPath) {
		_dssPath = dssPath;
	}

	public void setFileName(String fileName) {
		_fileName = fileName;
	}

	/** The vertical datum information (XML) of the record's values. */
	public void setVerticalDatumInfo(String verticalDatumInfo) {
		_verticalDatumInfo = verticalDatumInfo;
	}
}
