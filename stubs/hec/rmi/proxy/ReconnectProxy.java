// Stand-in for hec.rmi.proxy.ReconnectProxy of the outside HEC client/server library (not served by any registry).
package hec.rmi.proxy;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.Remote;

/**
 * Sends each call to a remote server; when the server cannot be reached, looks it up again at
 * its URL and sends the call once more.
 */
public class ReconnectProxy implements InvocationHandler, Serializable
{
	private static final long serialVersionUID = 1L;
	private Remote _server;
	private final String _url;

	public ReconnectProxy(Remote server, String url)
	{
		_server = server;
		_url = url;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		try
		{
			return method.invoke(_server, args);
		}
		catch (InvocationTargetException e)
		{
			if (!(e.getCause() instanceof ConnectException))
			{
				throw e.getCause();
			}
		}
		_server = Naming.lookup(_url);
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
