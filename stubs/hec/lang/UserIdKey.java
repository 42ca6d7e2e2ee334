// Stand-in for hec.lang.UserIdKey of the outside HEC library (not served by any registry).
package hec.lang;

import hec.security.ApplicationPermissionCollection;
import java.io.Serializable;

/**
 * The id of a logged-in user with the key of the login and the user's permissions, as passed
 * between the servers.
 */
public class UserIdKey implements Serializable
{
	public final String userId;
	public final long key;
	public final ApplicationPermissionCollection[] permissions;

	public UserIdKey(String userId, long key, ApplicationPermissionCollection[] permissions)
	{
		this.userId = userId;
		this.key = key;
		this.permissions = permissions;
	}
}
