// Stand-in for hec.lang.ClientAppCheck of the outside HEC library (not served by any registry).
package hec.lang;

import java.lang.reflect.Method;

/**
 * Tells whether this program runs inside a client application, without needing the client
 * classes: the client application is looked up by name.
 */
public class ClientAppCheck
{
	private static final String CLIENT_APP = "hec.client.ClientApp";

	private ClientAppCheck()
	{
	}

	private static Object clientApp()
	{
		try
		{
			Method app = Class.forName(CLIENT_APP).getMethod("app");
			return app.invoke(null);
		}
		catch (ReflectiveOperationException | LinkageError e)
		{
			return null;
		}
	}

	public static boolean haveClientApp()
	{
		return clientApp() != null;
	}

	/**
	 * Whether the client application works with a server.
	 */
	public static boolean isNetworked()
	{
		Object app = clientApp();
		if (app == null)
		{
			return false;
		}
		try
		{
			return Boolean.TRUE.equals(app.getClass().getMethod("networked").invoke(app));
		}
		catch (ReflectiveOperationException e)
		{
			return false;
		}
	}
}
