// Stand-in for hec.io.Identifier of the outside data library: an object's name, path and file.
package hec.io;

/** Names an object kept in a file: its path, name, description and class name. */
public class Identifier implements java.io.Serializable, Cloneable {
	private String _path;
	private String _name;
	private String _description;
	private String _className;
	private HecFile _file;

	public Identifier() {
	}

	public Identifier(String path) {
		_path = path;
	}

	public Identifier(String path, HecFile file) {
		_path = path;
		_file = file;
	}

	public Identifier(Identifier id) {
		_path = id._path;
		_name = id._name;
		_description = id._description;
		_className = id._className;
		_file = id._file;
	}

	public String getPath() {
		return _path;
	}

	public void setPath(String path) {
		_path = path;
		_file = null;
	}

	/** The name given, else the path's file name without its extension. */
	public String getName() {
		if (_name != null || _path == null) {
			return _name;
		}
		String n = new java.io.File(_path).getName();
		int dot = n.lastIndexOf('.');
		return dot > 0 ? n.substring(0, dot) : n;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setClassName(String className) {
		_className = className;
	}

	/** The file at the path (a local file unless another was given). */
	public HecFile getFile() {
		if (_file == null && _path != null) {
			_file = new HecFileImpl(new FilePath(_path));
		}
		return _file;
	}

	@Override
	public String toString() {
		return _path;
	}
}
