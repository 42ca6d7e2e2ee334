// Stand-in for wcds.dbi.OracleDataAccessFactory of the outside CWMS database plugin (not served by any registry).
package wcds.dbi;

import cwmsdb.ConnectionLoginInfo;
import hec.db.CatalogDao;
import hec.db.CwmsLevelDao;
import hec.db.CwmsRatingDao;
import hec.db.DataAccessFactory;
import hec.db.DataAccessObject;
import hec.db.DbConnection;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.JmsDao;
import hec.db.LocationDao;
import hec.db.PropertiesDao;
import hec.db.SecurityDao;
import hec.db.TimeSeriesDao;
import hec.db.TimeSeriesGroupDao;
import hec.security.ApplicationPermissionCollection;
import hec.security.UserProfile;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * The data access of a direct connection to the database, with the client that holds the
 * connection's login. The storage is handed to an embedded H2 database in Oracle mode, in the
 * file that the connection's URL names, opened under the database account CWMS (no password);
 * the tables of wcds/dbi/cwms-schema.sql are made on each connect. The connection's user must have
 * a row in AT_SEC_USER, which gives the user's office.
 */
public class OracleDataAccessFactory implements DataAccessFactory
{
	static final String SCHEMA = "wcds/dbi/cwms-schema.sql";
	/** The account of the H2 database file. */
	static final String ACCOUNT = "CWMS";

	private final DbConnection _dbConnection;
	private Connection _connection;
	private String _officeId;

	public OracleDataAccessFactory(DbConnection dbConnection)
	{
		_dbConnection = dbConnection;
	}

	/** The JDBC URL of the connection, in Oracle mode. */
	private String getJdbcUrl()
	{
		String url = _dbConnection.getDatabaseUrl();
		return url.toUpperCase().contains(";MODE=") ? url : url + ";MODE=Oracle";
	}

	@Override
	public String getOfficeId() throws DbConnectionException, DbIoException
	{
		checkConnected();
		return _officeId;
	}

	@Override
	public String getOfficeName() throws DbConnectionException, DbIoException
	{
		checkConnected();
		try (PreparedStatement statement = _connection.prepareStatement(
				"select long_name from cwms_v_office where office_id = ?"))
		{
			statement.setString(1, _officeId);
			try (ResultSet rs = statement.executeQuery())
			{
				return rs.next() ? rs.getString(1) : null;
			}
		}
		catch (SQLException ex)
		{
			throw new DbIoException(ex);
		}
	}

	@Override
	public boolean isConnected()
	{
		try
		{
			return _connection != null && !_connection.isClosed();
		}
		catch (SQLException ex)
		{
			return false;
		}
	}

	@Override
	public void connect() throws DbConnectionException
	{
		if (isConnected())
		{
			return;
		}
		String user = _dbConnection.getUserName();
		try
		{
			Connection connection = DriverManager.getConnection(getJdbcUrl(), ACCOUNT, "");
			try
			{
				connection.createStatement().execute("runscript from 'classpath:/" + SCHEMA + "'");
				try (PreparedStatement statement = connection.prepareStatement(
						"select office_id from at_sec_user where upper(user_id) = upper(?) order by office_id"))
				{
					statement.setString(1, user);
					try (ResultSet rs = statement.executeQuery())
					{
						if (!rs.next())
						{
							throw new DbConnectionException("User " + user + " has no office in the database "
									+ _dbConnection.getDatabaseUrl() + " (table AT_SEC_USER)");
						}
						_officeId = rs.getString(1);
					}
				}
			}
			catch (SQLException | DbConnectionException ex)
			{
				connection.close();
				throw ex;
			}
			_connection = connection;
			if (_dbConnection.getSessionOfficeId() == null)
			{
				_dbConnection.setSessionOfficeId(_officeId);
			}
		}
		catch (SQLException ex)
		{
			throw new DbConnectionException("Unable to connect to " + _dbConnection.getDatabaseUrl() + ": "
					+ ex.getMessage());
		}
	}

	private void checkConnected() throws DbConnectionException
	{
		if (!isConnected())
		{
			throw new DbConnectionException("Not connected to " + _dbConnection.getDatabaseUrl());
		}
	}

	@Override
	public void close()
	{
		if (_connection != null)
		{
			try
			{
				_connection.close();
			}
			catch (SQLException ex)
			{
				// already closed
			}
			_connection = null;
		}
	}

	@Override
	public ApplicationPermissionCollection[] getPermissions() throws DbIoException
	{
		return new ApplicationPermissionCollection[0];
	}

	@Override
	public CatalogDao getCatalogDao() throws DbConnectionException
	{
		return new OracleCatalogDao(this, sharedConnection());
	}

	@Override
	public TimeSeriesDao getTimeSeriesDao() throws DbConnectionException
	{
		return new OracleTimeSeriesDao(this, sharedConnection());
	}

	@Override
	public LocationDao getLocationDao() throws DbConnectionException
	{
		return new OracleLocationDao(this, sharedConnection());
	}

	@Override
	public SecurityDao getSecurityDao() throws DbConnectionException
	{
		return new OracleSecurityDao(this, sharedConnection());
	}

	@Override
	public PropertiesDao getPropertiesDao() throws DbConnectionException
	{
		checkConnected();
		return () -> {};
	}

	@Override
	public DbConnection getDbConnection()
	{
		return _dbConnection;
	}

	@Override
	public UserProfile getUserProfile()
	{
		return null;
	}

	@Override
	public JmsDao getJmsDao() throws DbConnectionException
	{
		checkConnected();
		return () -> {};
	}

	/** The factory's own connection; the DAOs on it leave it open when they are closed. */
	private Connection sharedConnection() throws DbConnectionException
	{
		checkConnected();
		return new UnclosedConnection(_connection).get();
	}

	@Override
	public <T extends DataAccessObject> T getDao(Class<T> delegateInterface, Connection connection)
			throws DbConnectionException
	{
		checkConnected();
		Object dao;
		if (delegateInterface == CatalogDao.class)
		{
			dao = new OracleCatalogDao(this, connection);
		}
		else if (delegateInterface == TimeSeriesDao.class)
		{
			dao = new OracleTimeSeriesDao(this, connection);
		}
		else if (delegateInterface == LocationDao.class)
		{
			dao = new OracleLocationDao(this, connection);
		}
		else if (delegateInterface == SecurityDao.class)
		{
			dao = new OracleSecurityDao(this, connection);
		}
		else if (delegateInterface == TimeSeriesGroupDao.class)
		{
			dao = new OracleTimeSeriesGroupDao(this, connection);
		}
		else if (delegateInterface == CwmsRatingDao.class)
		{
			dao = new OracleRatingDao(this, connection);
		}
		else if (delegateInterface == CwmsLevelDao.class)
		{
			dao = new OracleLevelDao(this, connection);
		}
		else
		{
			throw new DbConnectionException("No data access object for " + delegateInterface.getName());
		}
		return delegateInterface.cast(dao);
	}

	@Override
	public Connection getPooledConnection() throws DbConnectionException
	{
		checkConnected();
		try
		{
			return DriverManager.getConnection(getJdbcUrl(), ACCOUNT, "");
		}
		catch (SQLException ex)
		{
			throw new DbConnectionException(ex);
		}
	}

	@Override
	public void closeConnection(Connection connection, boolean lastInSet)
	{
		closeConnection(connection, TransactionControl.COMMIT, null);
	}

	@Override
	public void closeConnection(Connection connection, TransactionControl txControl, Savepoint savepoint)
	{
		if (connection == null)
		{
			return;
		}
		try
		{
			if (!connection.getAutoCommit())
			{
				if (txControl == TransactionControl.ROLLBACK)
				{
					if (savepoint != null)
					{
						connection.rollback(savepoint);
					}
					else
					{
						connection.rollback();
					}
				}
				else
				{
					connection.commit();
				}
			}
			connection.close();
		}
		catch (SQLException ex)
		{
			// the connection is dropped either way
		}
	}

	/** The client of this connection: its URL, user, office and no session key. */
	public IDatabaseClient getDatabaseClient()
	{
		return () -> new ConnectionLoginInfo(_dbConnection.getDatabaseUrl(), _dbConnection.getUserName(), "",
				_officeId, null);
	}
}
