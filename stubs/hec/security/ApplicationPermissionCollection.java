// Stand-in for hec.security.ApplicationPermissionCollection of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The permissions of one user type, by name.
 */
public class ApplicationPermissionCollection implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final Map<String, ApplicationPermission> _permissions = new LinkedHashMap<>();

	public void add(ApplicationPermission permission)
	{
		_permissions.put(permission.getName(), permission);
	}

	/**
	 * The level granted for the permission's name, 0 when the collection does not name it.
	 */
	public int getLevel(String name)
	{
		ApplicationPermission permission = _permissions.get(name);
		return permission == null ? 0 : permission.getLevel();
	}
}
