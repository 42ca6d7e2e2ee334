// Stand-in for hec.io.HecFileImpl of the outside data library: a local file of the workspace.
package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HecFileImpl implements HecFile {
	private final String _path;
	private transient BufferedReader _reader;
	private transient BufferedWriter _writer;

	public HecFileImpl(FilePath path) {
		_path = path.getPath();
	}

	@Override
	public String getPath() {
		return _path;
	}

	@Override
	public String getName() {
		return new File(_path).getName();
	}

	@Override
	public boolean exists() {
		return new File(_path).exists();
	}

	@Override
	public boolean canRead() {
		return new File(_path).canRead();
	}

	@Override
	public BufferedWriter getBufferedWriter() {
		try {
			File parent = new File(_path).getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			_writer = new BufferedWriter(new FileWriter(_path));
			return _writer;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public BufferedReader getBufferedReader() {
		try {
			_reader = new BufferedReader(new FileReader(_path));
			return _reader;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public boolean save() {
		if (_writer == null) {
			return exists();
		}
		try {
			_writer.close();
			_writer = null;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void close() {
		try {
			if (_reader != null) {
				_reader.close();
			}
			if (_writer != null) {
				_writer.close();
			}
		} catch (IOException e) {
			// already closed
		}
		_reader = null;
		_writer = null;
	}
}
