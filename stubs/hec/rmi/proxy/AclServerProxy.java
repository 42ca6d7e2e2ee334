// Stand-in for hec.rmi.proxy.AclServerProxy of the outside HEC client/server library (not served by any registry).
package hec.rmi.proxy;

import hec.lang.UserId;
import hec.lang.UserIdKey;
import hec.server.AclServer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sends each call to a server only when the server's access control allows the calling user that
 * command; otherwise refuses the call with a SecurityException.
 */
public class AclServerProxy implements InvocationHandler
{
	private final Object _server;
	private final AclServer _aclServer;

	public AclServerProxy(Object server, AclServer aclServer)
	{
		_server = server;
		_aclServer = aclServer;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		UserIdKey userIdKey = new UserIdKey(UserId.getUserId(), -1L, null);
		if (!_aclServer.checkServerPermission(userIdKey, method.getName()))
		{
			throw new SecurityException("Permission denied: " + method.getName() + " for " + userIdKey.userId);
		}
		try
		{
			return method.invoke(_server, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}
}
