/*
 * Value object handed to ConnectionFactory, which uses it as its map key. Only the plugin key is
 * fixed at construction; every other field is set afterward. Changing URL or user after a factory
 * is cached changes equals and hashCode. After that, the cached factory can no longer be found
 * through this object.
 */
package hec.db;

import java.util.Objects;

/**
 * Settings of one database connection: the plugin that serves it, its URL, the user and how the
 * login is shown. Two connections with the same plugin, URL and user are the same connection.
 */
public class DbConnection
{
	private final String _pluginKey;
	private String _databaseUrl;
	private String _userName;
	private String _securityClassName;
	private String _sessionOfficeId;
	private boolean _assignDefaultUserKey;
	private boolean _showSecurityLogin;
	private boolean _alwaysShowSecurityLogin;

	public DbConnection(String pluginKey)
	{
		_pluginKey = pluginKey;
	}

	public String getPluginKey()
	{
		return _pluginKey;
	}

	public String getDatabaseUrl()
	{
		return _databaseUrl;
	}

	public void setDatabaseUrl(String databaseUrl)
	{
		_databaseUrl = databaseUrl;
	}

	public String getUserName()
	{
		return _userName;
	}

	public void setUserName(String userName)
	{
		_userName = userName;
	}

	public String getSecurityClassName()
	{
		return _securityClassName;
	}

	public void setSecurityClassName(String securityClassName)
	{
		_securityClassName = securityClassName;
	}

	public String getSessionOfficeId()
	{
		return _sessionOfficeId;
	}

	public void setSessionOfficeId(String sessionOfficeId)
	{
		_sessionOfficeId = sessionOfficeId;
	}

	public void setAssignDefaultUserKey(boolean assignDefaultUserKey)
	{
		_assignDefaultUserKey = assignDefaultUserKey;
	}

	public void setShowSecurityLogin(boolean showSecurityLogin)
	{
		_showSecurityLogin = showSecurityLogin;
	}

	public void setAlwaysShowSecurityLogin(boolean alwaysShowSecurityLogin)
	{
		_alwaysShowSecurityLogin = alwaysShowSecurityLogin;
	}

	@Override
	public boolean equals(Object obj)
	{
		// instanceof also rejects null, so equals(null) is false.
		if (!(obj instanceof DbConnection))
		{
			return false;
		}
		DbConnection other = (DbConnection) obj;
		// Security class, office and the three login flags are left out, so connections that
		// differ only in those are equal.
		return Objects.equals(_pluginKey, other._pluginKey)
				&& Objects.equals(_databaseUrl, other._databaseUrl)
				&& Objects.equals(_userName, other._userName);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same three fields as equals, so equal connections land in the same map
		// bucket.
		return Objects.hash(_pluginKey, _databaseUrl, _userName);
	}
}
