/*
 * Holds one editable row of the DSS file table: the variable, the text of the second column, the
 * file name, and a DSSPathname whose parts the table edits one at a time; the panel's save reads
 * getFile and getPath().getPathname().
 */
package hec.rss.client.globalvariable;

import hec.heclib.dss.DSSPathname;
import hec.rss.model.globalvariable.GlobalVariable;

/**
 * A row of the DSS file table: the variable, the second column's value, the DSS file and the
 * record's pathname.
 */
class DSSFileRow
{
	private DSSFilePanel _panel;
	private GlobalVariable _variable;
	private String _param;
	private String _file;
	private DSSPathname _path;

	DSSFileRow(DSSFilePanel panel, GlobalVariable variable, String param, String file, String pathname)
	{
		_panel = panel;
		_variable = variable;
		_param = param;
		// Null file and pathname become empty strings, so a new row never holds a null file and
		// the DSSPathname is always built from a string.
		_file = file == null ? "" : file;
		_path = new DSSPathname(pathname == null ? "" : pathname);
	}

	GlobalVariable getVariable()
	{
		return _variable;
	}

	void setVariable(GlobalVariable variable)
	{
		_variable = variable;
	}

	String getParam()
	{
		return _param;
	}

	void setParam(String param)
	{
		_param = param;
	}

	String getFile()
	{
		return _file;
	}

	void setFile(String file)
	{
		_file = file;
	}

	DSSPathname getPath()
	{
		return _path;
	}

	/**
	 * The part setters change the row's DSSPathname in place; getPath returns that same object, so
	 * a holder of it sees the edits.
	 */
	void setAPart(String part)
	{
		_path.setAPart(part);
	}

	void setBPart(String part)
	{
		_path.setBPart(part);
	}

	void setCPart(String part)
	{
		_path.setCPart(part);
	}

	void setDPart(String part)
	{
		_path.setDPart(part);
	}

	void setEPart(String part)
	{
		_path.setEPart(part);
	}

	void setFPart(String part)
	{
		_path.setFPart(part);
	}
}
