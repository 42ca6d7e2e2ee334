/*
 * Identifies a map by its path alone: equality, hash code and toString use only the path. The name
 * starts as the file-name part of the path and can be changed without changing identity. The other
 * fields carry state with defaults: empty description, shown, not a manager, and no class name or
 * glyph record.
 */
package hec.map;

import hec.io.Identifier;

import java.io.File;

/**
 * Names a map in a workspace: its file, the glyph class that draws it, whether it is shown and
 * the glyph's drawing record.
 */
public class MapIdentifier implements java.io.Serializable
{
	private String _name;
	private String _description = "";
	private String _path;
	private String _className;
	private boolean _mapShown = true;
	private boolean _isManager = false;
	private GlyphDataRecord _glyphDataRecord;

	public MapIdentifier(String path)
	{
		_path = path;
		// For a path such as maps/rivers.shp, the name becomes rivers.shp.
		_name = new File(path).getName();
	}

	public MapIdentifier(Identifier id)
	{
		this(id.getPath());
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public String getPath()
	{
		return _path;
	}

	public File getFile()
	{
		return new File(_path);
	}

	public String getClassName()
	{
		return _className;
	}

	public boolean getMapShown()
	{
		return _mapShown;
	}

	public void setMapShown(boolean shown)
	{
		_mapShown = shown;
	}

	public void setIsManager(boolean isManager)
	{
		_isManager = isManager;
	}

	public GlyphDataRecord getGlyphDataRecord()
	{
		return _glyphDataRecord;
	}

	public boolean equals(Object obj)
	{
		// String.valueOf turns a null path into the text null, so comparing identifiers with null
		// paths throws no exception.
		return obj instanceof MapIdentifier && String.valueOf(_path).equals(String.valueOf(((MapIdentifier)obj)._path));
	}

	public int hashCode()
	{
		// Hashes the same String.valueOf text that equals compares, which keeps the two
		// consistent.
		return String.valueOf(_path).hashCode();
	}

	public String toString()
	{
		return _path;
	}
}
