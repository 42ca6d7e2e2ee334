// Stand-in for hec.security.ApplicationPermission of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * A named permission, such as "ServerAdmin.usersTab", with its level (4 is full access).
 */
public class ApplicationPermission implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String _name;
	private final int _level;

	public ApplicationPermission(String name, int level)
	{
		_name = name;
		_level = level;
	}

	public String getName()
	{
		return _name;
	}

	public int getLevel()
	{
		return _level;
	}
}
