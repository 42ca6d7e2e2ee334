/*
 * Declares the entry point to a database. It connects and closes, reports the office, permissions
 * and user profile, and hands out data access objects. A connection taken from getPooledConnection
 * goes back through one of the two closeConnection overloads. One overload flags it as last in a
 * set, and the other passes a TransactionControl choice together with a Savepoint.
 */
package hec.db;

import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;

import java.sql.Connection;
import java.sql.Savepoint;

public interface DataAccessFactory {

	public abstract String getOfficeId() throws DbConnectionException,
			DbIoException;

	public abstract String getOfficeName() throws DbConnectionException,
			DbIoException;

	public abstract boolean isConnected();

	public abstract void connect() throws DbConnectionException;

	public abstract void close();

	public abstract ApplicationPermissionCollection[] getPermissions()
			throws DbIoException;

	public abstract CatalogDao getCatalogDao() throws DbConnectionException;

	public abstract TimeSeriesDao getTimeSeriesDao()
			throws DbConnectionException;

	public abstract LocationDao getLocationDao() throws DbConnectionException;

	public abstract SecurityDao getSecurityDao() throws DbConnectionException;

	public abstract PropertiesDao getPropertiesDao()
			throws DbConnectionException;

	public abstract DbConnection getDbConnection();

	public abstract UserProfile getUserProfile();

	public abstract JmsDao getJmsDao() throws DbConnectionException;

	/**
	 * This is a generic lookup: the caller names the DAO interface and supplies the Connection it
	 * should work on, and the type bound limits it to DataAccessObject subtypes.
	 */
	public abstract <T extends DataAccessObject> T getDao(Class<T> delegateInterface, Connection connection)
			throws DbConnectionException;

	public Connection getPooledConnection() throws DbConnectionException;

	public void closeConnection(Connection connection, boolean lastInSet);

	public void closeConnection(Connection connection, TransactionControl txControl, Savepoint savepoint);

	/** What closeConnection does with the open transaction. */
	public enum TransactionControl
	{
		COMMIT, ROLLBACK
	}

}
