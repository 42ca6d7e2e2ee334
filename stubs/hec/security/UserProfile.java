// Stand-in for hec.security.UserProfile of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.Serializable;
import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.util.UUID;

/**
 * The result of a login: who the user is, the id and random key of this login, the user's
 * permissions, the failed attempts before it and when the user last logged in.
 */
public class UserProfile implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final SecureRandom RANDOM = new SecureRandom();
	private final String _userName;
	private final String _password;
	private final String _userId;
	private final long _key = RANDOM.nextLong();
	private final ApplicationPermissionCollection[] _permissions;
	private final int _invalidLoginAttempts;
	private ZonedDateTime _lastLoginTime;
	private UUID _uuid;

	public UserProfile(PasswordEntry entry, String userId, ApplicationPermissionCollection[] permissions)
	{
		_userName = entry.getUserName();
		_password = entry.getPassword();
		_invalidLoginAttempts = entry.getLoginFailureCnt();
		_userId = userId;
		_permissions = permissions;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getPassword()
	{
		return _password;
	}

	public String getUserId()
	{
		return _userId;
	}

	public long getKey()
	{
		return _key;
	}

	public ApplicationPermissionCollection[] getPermissions()
	{
		return _permissions;
	}

	public int getInvalidLoginAttempts()
	{
		return _invalidLoginAttempts;
	}

	public void setLastLoginTime(ZonedDateTime lastLoginTime)
	{
		_lastLoginTime = lastLoginTime;
	}

	public void setUuid(UUID uuid)
	{
		_uuid = uuid;
	}
}
