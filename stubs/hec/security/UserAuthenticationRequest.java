// Stand-in for hec.security.UserAuthenticationRequest of the outside HEC security library (not served by any registry).
package hec.security;

/**
 * One check of a user's name and password, from an application on a client host; the
 * authentication service fills in the user's entry and whether the check passed.
 */
public class UserAuthenticationRequest
{
	private final String _userName;
	private final String _password;
	private final String _application;
	private final String _host;
	private final String _serverUrl;
	private PasswordEntry _passwordEntry;
	private boolean _authenticated;

	public UserAuthenticationRequest(String userName, String password, String application, String host, String serverUrl)
	{
		_userName = userName;
		_password = password;
		_application = application;
		_host = host;
		_serverUrl = serverUrl;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getPassword()
	{
		return _password;
	}

	public PasswordEntry getPasswordEntry()
	{
		return _passwordEntry;
	}

	public void setPasswordEntry(PasswordEntry passwordEntry)
	{
		_passwordEntry = passwordEntry;
	}

	public boolean isAuthenticated()
	{
		return _authenticated;
	}

	public void setAuthenticated(boolean authenticated)
	{
		_authenticated = authenticated;
	}
}
