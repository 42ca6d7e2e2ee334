// Stand-in for cwmsdb.ConnectionLoginInfo of the outside CWMS database access library (not served by any registry).
package cwmsdb;

/**
 * What a database connection was opened with: URL, user, password, the user's office and the
 * session key.
 */
public class ConnectionLoginInfo
{
	private final String _url;
	private String _user;
	private String _password;
	private final String _userOfficeId;
	private final String _sessionKey;

	public ConnectionLoginInfo(String url, String user, String password, String userOfficeId, String sessionKey)
	{
		_url = url;
		_user = user;
		_password = password;
		_userOfficeId = userOfficeId;
		_sessionKey = sessionKey;
	}

	public String getUrl()
	{
		return _url;
	}

	public String getUser()
	{
		return _user;
	}

	public void setUser(String user)
	{
		_user = user;
	}

	public String getPassword()
	{
		return _password;
	}

	public void setPassword(String password)
	{
		_password = password;
	}

	public String getUserOfficeId()
	{
		return _userOfficeId;
	}

	public String getSessionKey()
	{
		return _sessionKey;
	}
}
