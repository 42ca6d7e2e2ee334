// Stand-in for hec.rmi.proxy.NotifyUserProxy of the outside HEC client/server library (not served by any registry).
package hec.rmi.proxy;

import java.awt.GraphicsEnvironment;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import javax.swing.JOptionPane;

/**
 * Sends each call to a remote server and, when the call fails with a RemoteException, tells the
 * user with the given message (unless showing is turned off) before passing the failure on.
 */
public class NotifyUserProxy implements InvocationHandler, Serializable
{
	private static final long serialVersionUID = 1L;
	private static boolean _displayExceptions = true;
	private final Object _server;
	private final String _message;

	public NotifyUserProxy(Object server, String message)
	{
		_server = server;
		_message = message;
	}

	public static void setDisplayExceptions(boolean display)
	{
		_displayExceptions = display;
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
			Throwable cause = e.getCause();
			if (cause instanceof RemoteException)
			{
				if (_displayExceptions && !GraphicsEnvironment.isHeadless())
				{
					JOptionPane.showMessageDialog(null, _message + "\n" + cause.getMessage(), "Server Error",
							JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					System.out.println(_message + " " + cause);
				}
			}
			throw cause;
		}
	}
}
