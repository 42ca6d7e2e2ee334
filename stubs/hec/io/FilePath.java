// Stand-in for hec.io.FilePath of the outside data library: a file path.
package hec.io;

public class FilePath implements java.io.Serializable {
	private final String _path;

	public FilePath(String path) {
		_path = path;
	}

	public String getPath() {
		return _path;
	}

	@Override
	public String toString() {
		return _path;
	}
}
