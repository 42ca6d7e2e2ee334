// Stand-in for wcds.dbi.OracleLocationDao of the outside CWMS database plugin (not served by any registry).
package wcds.dbi;

import hec.data.location.AssignedLocation;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.data.meta.LocationCatalogQuery;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.LocationDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import usace.cwms.db.dao.ifc.loc.CwmsDbLoc;

/**
 * The locations of a direct database connection, with the database's own location group calls.
 * Locations are the rows of CWMS_V_LOC; group members those of CWMS_V_LOC_GRP_ASSGN.
 */
public class OracleLocationDao extends OracleDao implements LocationDao
{
	private static final String[] COLUMNS = LocationCatalogQuery.COLUMNS;

	OracleLocationDao(OracleDataAccessFactory factory, Connection connection)
	{
		super(factory, connection);
	}

	private String office(String officeId) throws DbIoException
	{
		return officeId == null ? officeId() : officeId;
	}

	@Override
	public Location retrieveLocation(LocationTemplate template) throws DbIoException
	{
		String officeId = office(template.getOfficeId());
		List<List<String>> rows = catalog("select " + String.join(", ", COLUMNS) + " from cwms_v_loc"
				+ " where db_office_id = ? and upper(location_id) = upper(?)", officeId, template.getLocationId()).getRows();
		if (rows.isEmpty())
		{
			throw new DbNoDataFoundException("No location " + template.getLocationId() + " in office " + officeId);
		}
		List<String> row = rows.get(0);
		Location location = new Location();
		location.setOfficeId(row.get(0));
		location.setLocationId(row.get(1));
		for (int ii = 2; ii < COLUMNS.length; ii++)
		{
			location.setValue(COLUMNS[ii], row.get(ii));
		}
		return location;
	}

	/**
	 * Writes every column of the location, making it when the office has none of that id, and
	 * its base location when it is a sub-location.
	 */
	@Override
	public void storeLocation(Location location) throws DbIoException
	{
		Object[] values = values(location);
		makeLocation((String) values[0], location.getBaseLocationId(), location.getBaseLocationId());
		StringBuilder marks = new StringBuilder("?");
		for (int ii = 1; ii < COLUMNS.length; ii++)
		{
			marks.append(", ?");
		}
		update("merge into cwms_v_loc (" + String.join(", ", COLUMNS) + ") key (db_office_id, location_id) values ("
				+ marks + ")", values);
	}

	private Object[] values(Location location) throws DbIoException
	{
		Object[] values = new Object[COLUMNS.length];
		values[0] = office(location.getOfficeId());
		values[1] = location.getLocationId();
		values[2] = location.getBaseLocationId();
		values[3] = location.getSubLocationId().isEmpty() ? null : location.getSubLocationId();
		for (int ii = 4; ii < COLUMNS.length; ii++)
		{
			values[ii] = location.getValue(COLUMNS[ii]);
		}
		if (values[COLUMNS.length - 1] == null)
		{
			values[COLUMNS.length - 1] = "T";
		}
		return values;
	}

	/** Renames the location, with its time-series ids and group members, and stores its values. */
	@Override
	public void renameAndUpdateLocation(Location oldLocation, Location newLocation) throws DbIoException
	{
		String officeId = office(oldLocation.getOfficeId());
		String oldId = retrieveLocation(new LocationTemplate(officeId, oldLocation.getLocationId())).getLocationId();
		String newId = newLocation.getLocationId();
		update("update cwms_v_loc set location_id = ?, base_location_id = ? where db_office_id = ? and location_id = ?",
				newId, newLocation.getBaseLocationId(), officeId, oldId);
		update("update at_tsv set cwms_ts_id = ? || substr(cwms_ts_id, ?) where db_office_id = ?"
				+ " and cwms_ts_id like ?", newId, oldId.length() + 1, officeId, oldId + ".%");
		update("update cwms_v_ts_grp_assgn set cwms_ts_id = ? || substr(cwms_ts_id, ?) where db_office_id = ?"
				+ " and cwms_ts_id like ?", newId, oldId.length() + 1, officeId, oldId + ".%");
		update("update cwms_v_ts_id set cwms_ts_id = ? || substr(cwms_ts_id, ?), location_id = ?, base_location_id = ?"
				+ " where db_office_id = ? and location_id = ?", newId, oldId.length() + 1, newId,
				newLocation.getBaseLocationId(), officeId, oldId);
		update("update cwms_v_loc_grp_assgn set location_id = ?, base_location_id = ? where db_office_id = ?"
				+ " and location_id = ?", newId, newLocation.getBaseLocationId(), officeId, oldId);
		storeLocation(newLocation);
	}

	/** Deletes a location that no time series refers to. */
	@Override
	public void deleteLocation(Location location) throws DbIoException
	{
		String officeId = office(location.getOfficeId());
		if (!catalog("select cwms_ts_id from cwms_v_ts_id where db_office_id = ? and upper(location_id) = upper(?)",
				officeId, location.getLocationId()).getRows().isEmpty())
		{
			throw new DbIoException("Location " + location.getLocationId() + " has time series");
		}
		if (update("delete from cwms_v_loc where db_office_id = ? and upper(location_id) = upper(?)", officeId,
				location.getLocationId()) == 0)
		{
			throw new DbNoDataFoundException("No location " + location.getLocationId() + " in office " + officeId);
		}
	}

	@Override
	public void deleteLocationCascade(Location location) throws DbIoException
	{
		String officeId = office(location.getOfficeId());
		String id = location.getLocationId();
		update("delete from at_tsv where db_office_id = ? and upper(cwms_ts_id) like upper(?)", officeId, id + ".%");
		update("delete from cwms_v_ts_grp_assgn where db_office_id = ? and upper(cwms_ts_id) like upper(?)", officeId,
				id + ".%");
		update("delete from cwms_v_ts_id where db_office_id = ? and upper(location_id) = upper(?)", officeId, id);
		update("delete from cwms_v_loc_grp_assgn where db_office_id = ? and upper(location_id) = upper(?)", officeId, id);
		deleteLocation(location);
	}

	@Override
	public Map<String, Map<String, List<AssignedLocation>>> retrieveAssignedLocations() throws DbIoException
	{
		Map<String, Map<String, List<AssignedLocation>>> map = new LinkedHashMap<>();
		for (List<String> row : catalog("select category_id, group_id, db_office_id, location_id, alias_id, attribute,"
				+ " ref_location_id from cwms_v_loc_grp_assgn order by category_id, group_id, location_id").getRows())
		{
			AssignedLocation assigned = new AssignedLocation(row.get(0), row.get(1), new LocationTemplate(row.get(2),
					row.get(3)));
			assigned.setAliasId(row.get(4));
			assigned.setAttribute(row.get(5) == null ? null : Double.valueOf(row.get(5)));
			assigned.setRefLocationId(row.get(6));
			map.computeIfAbsent(row.get(0), k -> new LinkedHashMap<>()).computeIfAbsent(row.get(1),
					k -> new ArrayList<>()).add(assigned);
		}
		return map;
	}

	/** The location group calls, each on the caller's connection. */
	public CwmsDbLoc getCwmsLocDao()
	{
		return new CwmsDbLoc()
		{
			@Override
			public void storeLocationCategory(Connection connection, String officeId, String categoryId,
					String description) throws SQLException
			{
				OracleTimeSeriesDao.execute(connection, "merge into at_loc_category key (db_office_id, loc_category_id)"
						+ " values (?, ?, ?)", officeId, categoryId, description);
			}

			@Override
			public void storeLocationGroup(Connection connection, String officeId, String categoryId, String groupId,
					String description, String sharedAliasId, String sharedLocRefId) throws SQLException
			{
				OracleTimeSeriesDao.execute(connection, "merge into at_loc_group key (db_office_id, loc_category_id,"
						+ " loc_group_id) values (?, ?, ?, ?, ?, ?)", officeId, categoryId, groupId, description,
						sharedAliasId, sharedLocRefId);
			}

			@Override
			public void assignLocToGroup(Connection connection, String officeId, String categoryId, String groupId,
					String locationId, String aliasId, Double attribute, String refLocationId) throws SQLException
			{
				OracleTimeSeriesDao.execute(connection, "merge into cwms_v_loc_grp_assgn (db_office_id, location_id,"
						+ " base_location_id, category_id, category_office_id, group_id, group_office_id, alias_id,"
						+ " attribute, ref_location_id) key (db_office_id, location_id, category_id, group_id)"
						+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", officeId, locationId, locationId.split("-")[0],
						categoryId, officeId, groupId, officeId, aliasId, attribute, refLocationId);
			}
		};
	}
}
