// Stand-in for hec.security.UserTypeEntry of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * A user type with its permissions.
 */
public class UserTypeEntry implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String _name;
	private final ApplicationPermissionCollection _permissions = new ApplicationPermissionCollection();

	public UserTypeEntry(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public ApplicationPermissionCollection getPermissions()
	{
		return _permissions;
	}
}
