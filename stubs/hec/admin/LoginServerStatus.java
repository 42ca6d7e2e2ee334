// Stand-in for hec.admin.LoginServerStatus of the outside HEC server-administration library (not served by any registry).
package hec.admin;

import hec.csinterface.RmiLogin;
import java.util.List;

/**
 * The status of the login server: who is logged in, the unknown login attempts and the login
 * totals.
 */
public class LoginServerStatus extends StatusObject
{
	private static final long serialVersionUID = 1L;
	private String[] _userList;
	private int _unknownUserCnt;
	private List _unknownUserList;
	private String _lastLoginTime;
	private int _totalLogins;
	private RmiLogin _loginServer;

	public void setUserList(String[] userList)
	{
		_userList = userList;
	}

	public void setUnknownUserCnt(int unknownUserCnt)
	{
		_unknownUserCnt = unknownUserCnt;
	}

	public void setUnknownUserList(List unknownUserList)
	{
		_unknownUserList = unknownUserList;
	}

	public void setLastLoginTime(String lastLoginTime)
	{
		_lastLoginTime = lastLoginTime;
	}

	public void setTotalLogins(int totalLogins)
	{
		_totalLogins = totalLogins;
	}

	public void setLoginServer(RmiLogin loginServer)
	{
		_loginServer = loginServer;
	}
}
