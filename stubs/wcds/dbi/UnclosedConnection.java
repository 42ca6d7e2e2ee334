// Part of the stand-in for the outside CWMS database plugin wcds.dbi (not served by any registry).
package wcds.dbi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;

/**
 * A view of a connection whose close() leaves it open: the factory's own connection, handed to
 * the DAOs that the factory's getters make.
 */
class UnclosedConnection
{
	private final Connection _connection;

	UnclosedConnection(Connection connection)
	{
		_connection = connection;
	}

	Connection get()
	{
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class},
				(proxy, method, args) -> {
					// close() returns without closing the wrapped connection, unlike JDBC, where
					// close releases it.
					if (method.getName().equals("close"))
					{
						return null;
					}
					try
					{
						return method.invoke(_connection, args);
					}
					catch (InvocationTargetException ex)
					{
						throw ex.getCause();
					}
				});
	}
}
