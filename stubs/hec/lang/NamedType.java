// Stand-in for hec.lang.NamedType of the outside HEC library (not served by any registry).
package hec.lang;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A named, described object with an index in its list and a modified flag; the base of the
 * model classes.
 */
public class NamedType implements Cloneable, Serializable
{
	public String _name;
	protected String _description;
	public int _index;
	private boolean _modified;

	public NamedType()
	{
	}

	public NamedType(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
		setModified(true);
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
		setModified(true);
	}

	public int getIndex()
	{
		return _index;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/**
	 * Reads a field of this object for a script, making it accessible first.
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
			field.setAccessible(true);
			return field.get(this);
		}
		catch (IllegalAccessException | RuntimeException e)
		{
			return null;
		}
	}

	/**
	 * Sets a field of this object for a script; returns whether it was set.
	 */
	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.setAccessible(true);
			field.set(this, value);
			setModified(true);
			return true;
		}
		catch (IllegalAccessException | RuntimeException e)
		{
			return false;
		}
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
