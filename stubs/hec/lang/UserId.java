// Stand-in for hec.lang.UserId of the outside HEC library (not served by any registry).
package hec.lang;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The id of the user of this program: the system user name, with the host name when built so,
 * or the id the login server gave when the program has logged in. While a server runs a
 * client's call, the id is that of the calling client.
 */
public class UserId
{
	private static String _userId;
	private static UserIdKey _login;
	private static final ThreadLocal<UserIdKey> _caller = new ThreadLocal<>();

	private UserId()
	{
	}

	/**
	 * Builds the user id from the system user name, followed by "@" and the host name when
	 * withHost is true.
	 */
	public static synchronized void buildUserId(boolean withHost)
	{
		String id = System.getProperty("user.name");
		if (withHost)
		{
			try
			{
				id = id + "@" + InetAddress.getLocalHost().getHostName();
			}
			catch (UnknownHostException e)
			{
				// the id stays the user name alone
			}
		}
		_userId = id;
	}

	public static synchronized String getUserId()
	{
		UserIdKey key = getUserIdKey();
		if (key != null)
		{
			return key.userId;
		}
		if (_userId == null)
		{
			buildUserId(false);
		}
		return _userId;
	}

	/**
	 * Keeps the login the program got from the login server (null to forget it); its calls to
	 * the servers then carry it.
	 */
	public static synchronized void setLogin(UserIdKey login)
	{
		_login = login;
	}

	/**
	 * The caller of the server call this thread runs, else the program's own login; null when
	 * neither is known.
	 */
	public static synchronized UserIdKey getUserIdKey()
	{
		UserIdKey caller = _caller.get();
		return caller != null ? caller : _login;
	}

	/**
	 * Sets the caller of the server call this thread runs (null when the call ends).
	 */
	public static void setCaller(UserIdKey caller)
	{
		if (caller == null)
		{
			_caller.remove();
		}
		else
		{
			_caller.set(caller);
		}
	}

	/**
	 * The caller of the server call this thread runs, null outside such a call.
	 */
	public static UserIdKey getCaller()
	{
		return _caller.get();
	}
}
