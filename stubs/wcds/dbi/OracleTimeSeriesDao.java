// Stand-in for wcds.dbi.OracleTimeSeriesDao of the outside CWMS database plugin (not served by any registry).
package wcds.dbi;

import hec.data.DataSetIllegalArgumentException;
import hec.data.TimeWindowMap;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.tx.AssignedTimeSeries;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.data.tx.DescriptionTx;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.TimeSeriesDao;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;

/**
 * The time series of a direct database connection, with the database's own time-series group
 * calls. Identifiers are kept in CWMS_V_TS_ID, values in AT_TSV (times as UTC milliseconds).
 */
public class OracleTimeSeriesDao extends OracleDao implements TimeSeriesDao
{
	OracleTimeSeriesDao(OracleDataAccessFactory factory, Connection connection)
	{
		super(factory, connection);
	}

	private String office(String officeId) throws DbIoException
	{
		return officeId == null ? officeId() : officeId;
	}

	@Override
	@Deprecated
	public List<DataSetTx> retrieveDataSetTxList(List<DataSetTxTemplate> templateList) throws DbIoException
	{
		return new ArrayList<>(retrieveDataSetTxMap(templateList).values());
	}

	@Override
	public Map<DataSetTxTemplate, DataSetTx> retrieveDataSetTxMap(List<DataSetTxTemplate> templateList)
			throws DbIoException
	{
		Map<DataSetTxTemplate, DataSetTx> map = new LinkedHashMap<>();
		for (DataSetTxTemplate template : templateList)
		{
			DataSetTx dataSetTx = retrieveDataSetTx(template);
			if (dataSetTx != null)
			{
				map.put(template, dataSetTx);
			}
		}
		return map;
	}

	@Override
	public Map<DataSetTxTemplate, DataSetTx> retrieveDataSetTxMap(List<DataSetTxTemplate> templateList,
			boolean retrieveValues, boolean retrieveQualities, boolean retrieveNotes, boolean retrieveMetaData,
			Timestamp versionDate, boolean trimValues) throws DbIoException
	{
		Map<DataSetTxTemplate, DataSetTx> map = retrieveDataSetTxMap(templateList);
		if (trimValues)
		{
			map.values().forEach(DataSetTx::trimTail);
		}
		return map;
	}

	/** The values of the template's window, or null when the identifier is not stored. */
	@Override
	public DataSetTx retrieveDataSetTx(DataSetTxTemplate tmpl) throws DbIoException
	{
		DescriptionTx desc = tmpl.getDescriptionTx();
		String officeId = office(tmpl.getOfficeId());
		String tsId = desc.toString();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		try
		{
			try (PreparedStatement statement = prepare("select cwms_ts_id, unit_id from cwms_v_ts_id"
					+ " where db_office_id = ? and upper(cwms_ts_id) = upper(?)", officeId, tsId);
					ResultSet rs = statement.executeQuery())
			{
				if (!rs.next())
				{
					return null;
				}
				tsId = rs.getString(1);
				tsc.units = rs.getString(2);
			}
			List<int[]> times = new ArrayList<>();
			List<Double> values = new ArrayList<>();
			try (PreparedStatement statement = prepare("select date_time, ts_value, quality_code from at_tsv"
					+ " where db_office_id = ? and cwms_ts_id = ? and date_time between ? and ? order by date_time",
					officeId, tsId, tmpl.getStartTime(), tmpl.getEndTime()); ResultSet rs = statement.executeQuery())
			{
				while (rs.next())
				{
					times.add(new int[] {new HecTime(new Date(rs.getLong(1)), 0).value(), rs.getInt(3)});
					double value = rs.getDouble(2);
					values.add(rs.wasNull() ? DataSetTx.MISSING : value);
				}
			}
			String[] parts = tsId.split("\\.");
			tsc.fullName = tsId;
			tsc.location = parts[0];
			tsc.parameter = parts[1];
			tsc.version = parts[5];
			tsc.type = type(parts[2]);
			tsc.interval = desc.isRegular() ? (int) (desc.getInterval().getMillis() / 60000) : 0;
			tsc.timeZoneID = "UTC";
			tsc.numberValues = times.size();
			tsc.times = new int[times.size()];
			tsc.values = new double[times.size()];
			tsc.quality = new int[times.size()];
			for (int ii = 0; ii < times.size(); ii++)
			{
				tsc.times[ii] = times.get(ii)[0];
				tsc.quality[ii] = times.get(ii)[1];
				tsc.values[ii] = values.get(ii);
			}
			if (tsc.numberValues > 0)
			{
				tsc.startTime = tsc.times[0];
				tsc.endTime = tsc.times[tsc.numberValues - 1];
			}
			return new DataSetTx(officeId, tsc);
		}
		catch (SQLException ex)
		{
			throw new DbIoException(ex);
		}
	}

	/** The record-file data type of a parameter type. */
	private static String type(String parameterType)
	{
		switch (parameterType.toUpperCase())
		{
			case "AVE":
				return "PER-AVER";
			case "TOTAL":
				return "PER-CUM";
			case "MAX":
				return "PER-MAX";
			case "MIN":
				return "PER-MIN";
			default:
				return "INST-VAL";
		}
	}

	/**
	 * Stores the values, replacing those at the same times. The identifier, and its location when
	 * the office has none of that id, are made first.
	 */
	@Override
	public Timestamp storeTimeSeriesData(DataSetTx data, int generateEvent, boolean isIntervalData)
			throws DbIoException
	{
		DescriptionTx desc = data.getDescriptionTx();
		String officeId = office(data.getOfficeId());
		TimeSeriesContainer tsc = data.getTimeSeriesContainer();
		String tsId = storeIdentifier(officeId, desc, tsc.units);
		// the values are kept in the units the identifier was made with
		String units = tsc.units;
		try (PreparedStatement statement = prepare("select unit_id from cwms_v_ts_id where db_office_id = ?"
				+ " and cwms_ts_id = ?", officeId, tsId); ResultSet rs = statement.executeQuery())
		{
			units = rs.next() && rs.getString(1) != null ? rs.getString(1) : units;
		}
		catch (SQLException ex)
		{
			throw new DbIoException(ex);
		}
		try (PreparedStatement statement = prepare("merge into at_tsv (db_office_id, cwms_ts_id, date_time, ts_value,"
				+ " quality_code) key (db_office_id, cwms_ts_id, date_time) values (?, ?, ?, ?, ?)"))
		{
			for (int ii = 0; ii < tsc.numberValues; ii++)
			{
				statement.setString(1, officeId);
				statement.setString(2, tsId);
				statement.setLong(3, new HecTime(tsc.times[ii]).getTimeInMillis(0));
				if (tsc.values[ii] == DataSetTx.MISSING)
				{
					statement.setNull(4, java.sql.Types.DOUBLE);
				}
				else
				{
					statement.setDouble(4, units == null || units.equals(tsc.units) ? tsc.values[ii]
							: Units.convertUnits(tsc.values[ii], tsc.units, units));
				}
				statement.setInt(5, tsc.quality == null ? 0 : tsc.quality[ii]);
				statement.addBatch();
			}
			statement.executeBatch();
		}
		catch (SQLException | UnitsConversionException ex)
		{
			throw new DbIoException(ex);
		}
		return new Timestamp(System.currentTimeMillis());
	}

	/** Makes the identifier (and its location) when missing; returns the id as stored. */
	private String storeIdentifier(String officeId, DescriptionTx desc, String units) throws DbIoException
	{
		String tsId = desc.toString();
		String locationId = desc.getLocationID().getLocationId();
		try (PreparedStatement statement = prepare("select cwms_ts_id from cwms_v_ts_id where db_office_id = ?"
				+ " and upper(cwms_ts_id) = upper(?)", officeId, tsId); ResultSet rs = statement.executeQuery())
		{
			if (rs.next())
			{
				return rs.getString(1);
			}
		}
		catch (SQLException ex)
		{
			throw new DbIoException(ex);
		}
		String base = desc.getLocationID().getBaseLocation();
		makeLocation(officeId, locationId, base);
		update("insert into cwms_v_ts_id (db_office_id, base_location_id, cwms_ts_id, location_id, unit_id, interval_id)"
				+ " values (?, ?, ?, ?, ?, ?)", officeId, base, tsId, locationId, units, desc.getInterval().getInterval());
		return tsId;
	}

	@Override
	public Timestamp storeTimeSeriesDataList(List<DataSetTx> dstList, int generateEvent, boolean isIntervalData)
			throws DbIoException
	{
		Timestamp stored = null;
		for (DataSetTx data : dstList)
		{
			stored = storeTimeSeriesData(data, generateEvent, isIntervalData);
		}
		return stored;
	}

	@Override
	public void storeTimeSeriesIdentifier(DescriptionTx tseriesId) throws DbIoException
	{
		storeIdentifier(office(tseriesId.getOfficeId()), tseriesId, null);
	}

	@Override
	public void renameTimeSeriesIdentifier(DescriptionTx oldId, DescriptionTx newId) throws DbIoException
	{
		String officeId = office(oldId.getOfficeId());
		if (update("update cwms_v_ts_id set cwms_ts_id = ?, location_id = ?, base_location_id = ?"
				+ " where db_office_id = ? and upper(cwms_ts_id) = upper(?)", newId.toString(),
				newId.getLocationID().getLocationId(), newId.getLocationID().getBaseLocation(), officeId,
				oldId.toString()) == 0)
		{
			throw new hec.db.DbNoDataFoundException("No time series " + oldId + " in office " + officeId);
		}
		update("update at_tsv set cwms_ts_id = ? where db_office_id = ? and upper(cwms_ts_id) = upper(?)",
				newId.toString(), officeId, oldId.toString());
		update("update cwms_v_ts_grp_assgn set cwms_ts_id = ? where db_office_id = ? and upper(cwms_ts_id) = upper(?)",
				newId.toString(), officeId, oldId.toString());
	}

	@Override
	public void updateTimeSeriesIdentifier(DescriptionTx tseriesId) throws DbIoException
	{
		storeTimeSeriesIdentifier(tseriesId);
	}

	@Override
	public void deleteTimeSeriesData(DescriptionTx tseriesId) throws DbIoException
	{
		update("delete from at_tsv where db_office_id = ? and upper(cwms_ts_id) = upper(?)",
				office(tseriesId.getOfficeId()), tseriesId.toString());
	}

	/** Deletes the identifier; it must hold no values. */
	@Override
	public void deleteTimeSeriesIdentifier(DescriptionTx tseriesId) throws DbIoException
	{
		String officeId = office(tseriesId.getOfficeId());
		if (catalog("select 1 from at_tsv where db_office_id = ? and upper(cwms_ts_id) = upper(?)", officeId,
				tseriesId.toString()).getRows().size() > 0)
		{
			throw new DbIoException("Time series " + tseriesId + " still holds values");
		}
		update("delete from cwms_v_ts_id where db_office_id = ? and upper(cwms_ts_id) = upper(?)", officeId,
				tseriesId.toString());
	}

	@Override
	public void deleteTimeSeriesCascade(DescriptionTx tseriesId) throws DbIoException
	{
		deleteTimeSeriesData(tseriesId);
		update("delete from cwms_v_ts_grp_assgn where db_office_id = ? and upper(cwms_ts_id) = upper(?)",
				office(tseriesId.getOfficeId()), tseriesId.toString());
		deleteTimeSeriesIdentifier(tseriesId);
	}

	@Override
	public Future<DataSetTx> submitRetrieveDataSetTx(DataAccessFactory factory, DataSetTxTemplate dstt)
	{
		CompletableFuture<DataSetTx> future = new CompletableFuture<>();
		try
		{
			future.complete(retrieveDataSetTx(dstt));
		}
		catch (DbIoException ex)
		{
			future.completeExceptionally(ex);
		}
		return future;
	}

	@Override
	public Future<Timestamp> submitStoreTimeSeriesData(DataAccessFactory factory, DataSetTx dst, int flags,
			boolean twoWayTS)
	{
		return submitStoreTimeSeriesData(factory, java.util.Collections.singletonList(dst), flags, twoWayTS);
	}

	@Override
	public Future<Timestamp> submitStoreTimeSeriesData(DataAccessFactory factory, List<DataSetTx> dstxList,
			int flags, boolean twoWayTS)
	{
		CompletableFuture<Timestamp> future = new CompletableFuture<>();
		try
		{
			future.complete(storeTimeSeriesDataList(dstxList, flags, true));
		}
		catch (DbIoException ex)
		{
			future.completeExceptionally(ex);
		}
		return future;
	}

	@Override
	public void refreshTimeSeriesCatalog() throws DbIoException
	{
		// the catalog is read from the tables on each request
	}

	/** Deletes the values in the windows of each series; startDate carries the office id. */
	@Override
	public void deleteTimeSeriesValues(DataAccessFactory daf, String startDate, Map<DescriptionTx, TimeWindowMap> tsMap,
			OverrideProtection protection) throws DbIoException, DbConnectionException
	{
		for (Map.Entry<DescriptionTx, TimeWindowMap> entry : tsMap.entrySet())
		{
			String officeId = office(entry.getKey().getOfficeId());
			List<Long> times = new ArrayList<>();
			for (List<String> row : catalog("select date_time from at_tsv where db_office_id = ? and"
					+ " upper(cwms_ts_id) = upper(?)", officeId, entry.getKey().toString()).getRows())
			{
				long time = Long.parseLong(row.get(0));
				if (entry.getValue().contains(time))
				{
					times.add(time);
				}
			}
			for (Long time : times)
			{
				update("delete from at_tsv where db_office_id = ? and upper(cwms_ts_id) = upper(?) and date_time = ?",
						officeId, entry.getKey().toString(), time);
			}
		}
	}

	@Override
	public void commitConnection() throws DbIoException
	{
		try
		{
			if (!_connection.getAutoCommit())
			{
				_connection.commit();
			}
		}
		catch (SQLException ex)
		{
			throw new DbIoException(ex);
		}
	}

	@Override
	public Map<String, Map<String, List<AssignedTimeSeries>>> retrieveAssignedTimeSeries() throws DbIoException
	{
		Map<String, Map<String, List<AssignedTimeSeries>>> map = new LinkedHashMap<>();
		for (List<String> row : catalog("select category_id, group_id, cwms_ts_id, alias_id, ref_ts_id, attribute"
				+ " from cwms_v_ts_grp_assgn order by category_id, group_id, cwms_ts_id").getRows())
		{
			AssignedTimeSeries assigned = new AssignedTimeSeries(row.get(0), row.get(1), row.get(2));
			assigned.setAliasId(row.get(3));
			assigned.setRefTsId(row.get(4));
			assigned.setAttribute(row.get(5) == null ? null : Integer.valueOf(row.get(5)));
			map.computeIfAbsent(row.get(0), k -> new LinkedHashMap<>()).computeIfAbsent(row.get(1),
					k -> new ArrayList<>()).add(assigned);
		}
		return map;
	}

	/** The time-series group calls on this DAO's connection. */
	public CwmsDbTs getCwmsTsDao() throws DbIoException
	{
		return new CwmsDbTs()
		{
			@Override
			public void storeTsCategory(Connection connection, String officeId, String categoryId, String description,
					boolean failIfExists) throws SQLException
			{
				execute(connection, "merge into at_ts_category key (db_office_id, ts_category_id) values (?, ?, ?)",
						officeId, categoryId, description);
			}

			@Override
			public void storeTsGroup(Connection connection, String officeId, String categoryId, String groupId,
					boolean failIfExists, String description, String sharedAliasId, String sharedRefTsId)
					throws SQLException
			{
				execute(connection, "merge into at_ts_group key (db_office_id, ts_category_id, ts_group_id)"
						+ " values (?, ?, ?, ?, ?, ?)", officeId, categoryId, groupId, description, sharedAliasId,
						sharedRefTsId);
			}

			@Override
			public void assignTsGroup(Connection connection, String officeId, String tsId, String categoryId,
					String groupId, String aliasId, String refTsId, Integer attribute) throws SQLException
			{
				execute(connection, "merge into cwms_v_ts_grp_assgn key (db_office_id, cwms_ts_id, category_id, group_id)"
						+ " values (?, ?, ?, ?, ?, ?, ?)", officeId, tsId, categoryId, groupId, aliasId, refTsId,
						attribute);
			}

			@Override
			public void unAssignTsGroup(Connection connection, String officeId, String tsId, String categoryId,
					String groupId) throws SQLException
			{
				execute(connection, "delete from cwms_v_ts_grp_assgn where db_office_id = ? and cwms_ts_id = ?"
						+ " and category_id = ? and group_id = ?", officeId, tsId, categoryId, groupId);
			}
		};
	}

	static void execute(Connection connection, String sql, Object... params) throws SQLException
	{
		try (PreparedStatement statement = connection.prepareStatement(sql))
		{
			for (int ii = 0; ii < params.length; ii++)
			{
				statement.setObject(ii + 1, params[ii]);
			}
			statement.executeUpdate();
		}
	}
}
