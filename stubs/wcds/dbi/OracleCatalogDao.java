// Stand-in for wcds.dbi.OracleCatalogDao of the outside CWMS database plugin (not served by any registry).
package wcds.dbi;

import hec.data.meta.Catalog;
import hec.db.CatalogDao;
import hec.db.DbIoException;

import java.sql.Connection;

/**
 * The catalogs of a direct database connection, with the location aliases, read from the
 * stand-in's tables.
 */
public class OracleCatalogDao extends OracleDao implements CatalogDao
{
	// seven columns: the viewer's time-series rows add the id's parts from the eighth on
	private static final String TS_CATALOG = "select t.db_office_id, t.base_location_id, t.cwms_ts_id,"
			+ " coalesce(u.privilege, 1) user_privilege, t.location_id, t.unit_id, t.interval_id from cwms_v_ts_id t left outer join at_sec_user u"
			+ " on u.office_id = t.db_office_id and upper(u.user_id) = upper(?)";

	OracleCatalogDao(OracleDataAccessFactory factory, Connection connection)
	{
		super(factory, connection);
	}

	private String user()
	{
		return _factory.getDbConnection().getUserName();
	}

	@Override
	public Catalog getTimeSeriesCatalog(String tsIdMask, String locationMask, String parameterMask,
			String intervalMask, String versionMask, String officeId) throws DbIoException
	{
		String mask = tsIdMask == null || tsIdMask.isEmpty() ? "%" : "%" + like(tsIdMask) + "%";
		return catalog(TS_CATALOG + " where upper(t.cwms_ts_id) like ? and (? is null or t.db_office_id = ?)"
				+ " and (? is null or exists (select 1 from cwms_v_loc_grp_assgn a where a.db_office_id = t.db_office_id"
				+ " and a.location_id = t.location_id and a.category_id = ? and a.group_id = ?))"
				+ " and (? is null or exists (select 1 from cwms_v_ts_grp_assgn a where a.db_office_id = t.db_office_id"
				+ " and a.cwms_ts_id = t.cwms_ts_id and a.category_id = ? and a.group_id = ?))"
				+ " order by t.db_office_id, t.cwms_ts_id",
				user(), mask, officeId, officeId, locationMask, locationMask, parameterMask, intervalMask, intervalMask,
				versionMask);
	}

	@Override
	public Catalog getTimeSeriesCatalog() throws DbIoException
	{
		return catalog(TS_CATALOG + " order by t.db_office_id, t.cwms_ts_id", user());
	}

	@Override
	public Catalog getLocation2Catalog() throws DbIoException
	{
		return catalog("select " + String.join(", ", hec.data.meta.LocationCatalogQuery.COLUMNS)
				+ " from cwms_v_loc order by db_office_id, location_id");
	}

	@Override
	public Catalog getLocationGroupCatalog() throws DbIoException
	{
		return catalog("select * from cwms_v_loc_cat_grp order by loc_category_id, loc_group_id");
	}

	@Override
	public Catalog getLocationGroupCatalog(String officeId) throws DbIoException
	{
		return catalog("select * from cwms_v_loc_cat_grp where cat_db_office_id = ? order by loc_category_id, loc_group_id",
				officeId);
	}

	@Override
	public Catalog getTsGroupCatalog() throws DbIoException
	{
		return catalog("select * from cwms_v_ts_cat_grp order by ts_category_id, ts_group_id");
	}

	@Override
	public Catalog getTsGroupCatalog(String officeId) throws DbIoException
	{
		return catalog("select * from cwms_v_ts_cat_grp where cat_db_office_id = ? order by ts_category_id, ts_group_id",
				officeId);
	}

	@Override
	public Catalog getTimeZoneCatalog() throws DbIoException
	{
		return catalog("select time_zone_name from cwms_v_time_zone order by time_zone_name");
	}

	@Override
	public Catalog getStateCatalog() throws DbIoException
	{
		return catalog("select state_initial, name from cwms_v_state order by state_initial");
	}

	@Override
	public Catalog getCountyCatalog() throws DbIoException
	{
		return catalog("select county_id, county_name, state_initial from cwms_v_county order by state_initial, county_name");
	}

	/** The aliases of the office's locations; a null mask reads every category. */
	public Catalog getLocationAliasCatalog(String officeId, String categoryMask) throws DbIoException
	{
		return catalog("select * from cwms_v_loc_grp_assgn where db_office_id = ? and alias_id is not null"
				+ " and upper(category_id) like ? order by category_id, group_id, location_id", officeId, like(categoryMask));
	}
}
