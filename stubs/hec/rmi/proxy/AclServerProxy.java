// Stand-in for hec.rmi.proxy.AclServerProxy of the outside HEC client/server library (not served by any registry).
package hec.rmi.proxy;

import hec.lang.UserId;
import hec.lang.UserIdKey;
import hec.message.StatusReportingServer;
import hec.server.AclServer;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;

/**
 * Sends each call to a server only when the server's access control allows the calling user that
 * command; otherwise refuses the call with a SecurityException. The caller is the user whose
 * login came with the call (see Gateway) when the server knows that login, else an unknown user.
 */
public class AclServerProxy implements InvocationHandler
{
	private static final UserIdKey UNKNOWN_USER = new UserIdKey("", -1L, null);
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
		UserIdKey claimed = UserId.getCaller();
		UserIdKey userIdKey = caller(claimed);
		if (!_aclServer.checkServerPermission(userIdKey, method.getName()))
		{
			throw new SecurityException("Permission denied: " + method.getName() + " for "
					+ (userIdKey.userId.isEmpty() ? "a user not logged in" : userIdKey.userId));
		}
		UserId.setCaller(userIdKey);
		try
		{
			return method.invoke(_server, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
		finally
		{
			UserId.setCaller(claimed);
		}
	}

	/**
	 * The login of the caller as the server knows it (with the permissions the login server gave),
	 * when the id and key that came with the call match it; else an unknown user.
	 */
	private UserIdKey caller(UserIdKey claimed)
	{
		if (claimed != null && claimed.userId != null && _aclServer instanceof StatusReportingServer)
		{
			UserIdKey known = ((StatusReportingServer) _aclServer).getKnownUser(claimed.userId);
			if (known != null && known.key == claimed.key)
			{
				return known;
			}
		}
		return UNKNOWN_USER;
	}

	/**
	 * The entry of a server through which the clients' proxies send each call with the login of
	 * the program that makes it.
	 */
	public interface Gateway extends Remote
	{
		Object invoke(UserIdKey caller, String method, Class<?>[] types, Object[] args) throws Exception;
	}

	/**
	 * The server's side of the gateway: runs each call on the server's proxies as its caller.
	 */
	public static class ServerGateway implements Gateway
	{
		private final Object _server;

		public ServerGateway(Object server)
		{
			_server = server;
		}

		@Override
		public Object invoke(UserIdKey caller, String name, Class<?>[] types, Object[] args) throws Exception
		{
			Method method = null;
			for (Class<?> type : _server.getClass().getInterfaces())
			{
				try
				{
					method = type.getMethod(name, types);
					break;
				}
				catch (NoSuchMethodException e)
				{
					// look in the next interface
				}
			}
			if (method == null)
			{
				throw new NoSuchMethodException(name);
			}
			UserId.setCaller(caller == null ? UNKNOWN_USER : caller);
			try
			{
				return method.invoke(_server, args);
			}
			catch (InvocationTargetException e)
			{
				if (e.getCause() instanceof Exception)
				{
					throw (Exception) e.getCause();
				}
				throw e;
			}
			finally
			{
				UserId.setCaller(null);
			}
		}
	}

	/**
	 * The clients' side: sends each call of the server's interfaces through the gateway, with the
	 * login of this program (or of the caller this server call runs for).
	 */
	public static class ClientProxy implements InvocationHandler, Serializable
	{
		private static final long serialVersionUID = 1L;
		private final Gateway _gateway;

		public ClientProxy(Gateway gateway)
		{
			_gateway = gateway;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			if (method.getDeclaringClass() == Object.class)
			{
				switch (method.getName())
				{
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return "ClientProxy[" + _gateway + "]";
				}
			}
			UserIdKey login = UserId.getUserIdKey();
			return _gateway.invoke(login == null ? null : new UserIdKey(login.userId, login.key, null),
					method.getName(), method.getParameterTypes(), args);
		}
	}
}
