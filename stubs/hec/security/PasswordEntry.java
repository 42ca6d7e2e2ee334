// Stand-in for hec.security.PasswordEntry of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.Serializable;
import java.util.Vector;

/**
 * One user's account: name, password, user types, directory and the count of failed logins.
 */
public class PasswordEntry implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String _userName;
	private final String _password;
	private final Vector<String> _userTypeNames;
	private String _userDir;
	private int _loginFailureCnt;

	public PasswordEntry(String userName, String password, Vector<String> userTypeNames)
	{
		_userName = userName;
		_password = password;
		_userTypeNames = userTypeNames;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getPassword()
	{
		return _password;
	}

	public Vector<String> getUserTypeNames()
	{
		return _userTypeNames;
	}

	public String getUserDir()
	{
		return _userDir;
	}

	public void setUserDir(String userDir)
	{
		_userDir = userDir;
	}

	public int getLoginFailureCnt()
	{
		return _loginFailureCnt;
	}

	public void setLoginFailureCnt(int count)
	{
		_loginFailureCnt = count;
	}

	public void resetLoginFailureCnt()
	{
		_loginFailureCnt = 0;
	}
}
