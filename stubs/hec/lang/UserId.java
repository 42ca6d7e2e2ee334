// Stand-in for hec.lang.UserId of the outside HEC library (not served by any registry).
package hec.lang;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The id of the user of this program: the system user name, with the host name when built so.
 */
public class UserId
{
	private static String _userId;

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
		if (_userId == null)
		{
			buildUserId(false);
		}
		return _userId;
	}
}
