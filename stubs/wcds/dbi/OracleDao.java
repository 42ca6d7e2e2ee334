// Part of the stand-in for the outside CWMS database plugin wcds.dbi (not served by any registry).
package wcds.dbi;

import hec.data.meta.Catalog;
import hec.data.meta.CatalogTemplate;
import hec.db.DataAccessObject;
import hec.db.DbIoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stand-in's DAOs: the factory, the connection they work on, and the reading of a
 * query into a Catalog whose columns are the lower-case column names of the result.
 */
abstract class OracleDao implements DataAccessObject
{
	protected final OracleDataAccessFactory _factory;
	protected Connection _connection;

	OracleDao(OracleDataAccessFactory factory, Connection connection)
	{
		_factory = factory;
		_connection = connection;
	}

	protected String officeId() throws DbIoException
	{
		try
		{
			return _factory.getOfficeId();
		}
		catch (hec.db.DbConnectionException ex)
		{
			throw new DbIoException(ex);
		}
	}

	protected Catalog catalog(String sql, Object... params) throws DbIoException
	{
		try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery())
		{
			ResultSetMetaData meta = rs.getMetaData();
			String[] columns = new String[meta.getColumnCount()];
			for (int ii = 0; ii < columns.length; ii++)
			{
				columns[ii] = meta.getColumnLabel(ii + 1).toLowerCase();
			}
			List<List<String>> rows = new ArrayList<>();
			while (rs.next())
			{
				List<String> row = new ArrayList<>();
				for (int ii = 0; ii < columns.length; ii++)
				{
					row.add(rs.getString(ii + 1));
				}
				rows.add(row);
			}
			return new Catalog(new CatalogTemplate(columns), rows);
		}
		catch (SQLException ex)
		{
			throw new DbIoException(ex);
		}
	}

	/**
	 * The DAO's connection; one that was given back (closed) while the DAO is still used is
	 * replaced by a new connection of the factory.
	 */
	protected Connection connection() throws SQLException
	{
		if (_connection.isClosed())
		{
			try
			{
				_connection = _factory.getPooledConnection();
			}
			catch (hec.db.DbConnectionException ex)
			{
				throw new SQLException(ex.getMessage(), ex);
			}
		}
		return _connection;
	}

	protected PreparedStatement prepare(String sql, Object... params) throws SQLException
	{
		PreparedStatement statement = connection().prepareStatement(sql);
		for (int ii = 0; ii < params.length; ii++)
		{
			statement.setObject(ii + 1, params[ii]);
		}
		return statement;
	}

	protected int update(String sql, Object... params) throws DbIoException
	{
		try (PreparedStatement statement = prepare(sql, params))
		{
			return statement.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new DbIoException(ex);
		}
	}

	/**
	 * Makes the location when the office has none of that id, and first its base location when
	 * it is a sub-location, as the database does.
	 */
	protected void makeLocation(String officeId, String locationId, String baseLocationId) throws DbIoException
	{
		for (String id : locationId.length() > baseLocationId.length()
				? new String[] {baseLocationId, locationId} : new String[] {locationId})
		{
			update("insert into cwms_v_loc (db_office_id, location_id, base_location_id, sub_location_id)"
					+ " select ?, ?, ?, ? from dual where not exists (select 1 from cwms_v_loc"
					+ " where db_office_id = ? and upper(location_id) = upper(?))", officeId, id, baseLocationId,
					id.length() > baseLocationId.length() ? id.substring(baseLocationId.length() + 1) : null, officeId, id);
		}
	}

	/** "*" and "?" of a mask as SQL wildcards; a null mask matches everything. */
	protected static String like(String mask)
	{
		return mask == null ? "%" : mask.replace('*', '%').replace('?', '_').toUpperCase();
	}

	@Override
	public void close()
	{
		try
		{
			_connection.close();
		}
		catch (SQLException ex)
		{
			// the connection is dropped either way
		}
	}
}
