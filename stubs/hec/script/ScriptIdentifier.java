// Stand-in for hec.script.ScriptIdentifier of the outside desktop framework: the name, file and
// display settings of one Jython script.
package hec.script;

public class ScriptIdentifier
{
	private String _name;
	private String _userDisplayedName;
	private String _fileName;
	private String _description;
	private String _iconName;
	private boolean _displayedInMenu = true;
	private boolean _displayedToUser = true;
	private boolean _displayedInSelector = true;

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getUserDisplayedName()
	{
		return _userDisplayedName;
	}

	public void setUserDisplayedName(String name)
	{
		_userDisplayedName = name;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public String getIconName()
	{
		return _iconName;
	}

	public void setIconName(String iconName)
	{
		_iconName = iconName;
	}

	public void setDisplayedInMenu(boolean b)
	{
		_displayedInMenu = b;
	}

	public void setDisplayedToUser(boolean b)
	{
		_displayedToUser = b;
	}

	public void setDisplayedInSelector(boolean b)
	{
		_displayedInSelector = b;
	}

	public String toString()
	{
		return _userDisplayedName != null ? _userDisplayedName : _name;
	}
}
