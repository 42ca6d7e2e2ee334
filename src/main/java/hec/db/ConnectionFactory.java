/*
 * Keeps one process-wide registry of plugin factories keyed by DbConnection. DbConnection equality
 * uses only plugin key, URL and user, so two connection objects that agree on those share one
 * entry. newInstance must run first. getInstance only looks up, and returns null for a connection
 * never built or since removed. Every method locks the class, so the registry stays consistent
 * across threads.
 */
package hec.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates and caches one DataAccessFactory per connection. The class of the factory is named by
 * the system property "hec.db.plugin." + the connection's plugin key and is built with the
 * connection as its only argument.
 */
public class ConnectionFactory
{
	/**
	 * LinkedHashMap keeps the order in which factories were built, and getInstances returns them
	 * in that order.
	 */
	private static final Map<DbConnection, DataAccessFactory> _instances = new LinkedHashMap<>();

	private ConnectionFactory()
	{
	}

	public static synchronized DataAccessFactory newInstance(DbConnection dbConnection)
			throws DbException
	{
		String className = System.getProperty("hec.db.plugin." + dbConnection.getPluginKey());
		// Either missing value makes the connection unusable, and this is reported before any
		// class is loaded.
		if (className == null || dbConnection.getDatabaseUrl() == null)
		{
			throw new InvalidDbConnectionException(dbConnection);
		}
		try
		{
			DataAccessFactory factory = (DataAccessFactory) Class.forName(className)
					.getConstructor(DbConnection.class).newInstance(dbConnection);
			// A second call for an equal connection builds a fresh factory and replaces the cached
			// one.
			_instances.put(dbConnection, factory);
			return factory;
		}
		catch (ReflectiveOperationException | ClassCastException ex)
		{
			// The ClassCastException case covers a named class that does not implement
			// DataAccessFactory.
			throw new DbException("Unable to load plugin " + dbConnection.getPluginKey(), ex);
		}
	}

	public static synchronized DataAccessFactory getInstance(DbConnection dbConnection)
			throws InvalidDbConnectionException
	{
		return _instances.get(dbConnection);
	}

	public static synchronized Collection<DataAccessFactory> getInstances()
	{
		// Returns a copy, so callers can iterate it while other threads add or remove factories.
		return new ArrayList<>(_instances.values());
	}

	public static synchronized void removeInstance(DbConnection dbConnection)
	{
		_instances.remove(dbConnection);
	}
}
