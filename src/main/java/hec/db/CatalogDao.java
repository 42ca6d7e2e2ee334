/*
 * Read-only catalog contract obtained as a DataAccessObject, so each instance should be closed
 * when done to give its connection back. Every method returns a Catalog and reports read failures
 * as DbIoException. The group catalogs come in pairs: one form with no arguments and one narrowed
 * by office id.
 */
package hec.db;

import hec.data.meta.Catalog;

/**
 * Reads the catalogs of the database: time series, locations, groups and the lookup lists of
 * time zones, states and counties. Methods with an office id read only that office.
 */
public interface CatalogDao extends DataAccessObject
{
	/**
	 * Time-series ids holding the mask; the four filters in between are a location category and
	 * group, then a time-series category and group, each pair ignored when its category is null.
	 */
	public Catalog getTimeSeriesCatalog(String tsIdMask, String locationMask, String parameterMask,
			String intervalMask, String versionMask, String officeId) throws DbIoException;

	public Catalog getTimeSeriesCatalog() throws DbIoException;

	public Catalog getLocation2Catalog() throws DbIoException;

	public Catalog getLocationGroupCatalog() throws DbIoException;

	public Catalog getLocationGroupCatalog(String officeId) throws DbIoException;

	public Catalog getTsGroupCatalog() throws DbIoException;

	public Catalog getTsGroupCatalog(String officeId) throws DbIoException;

	/**
	 * The lookup lists below take no office argument, unlike the group catalogs above.
	 */
	public Catalog getTimeZoneCatalog() throws DbIoException;

	public Catalog getStateCatalog() throws DbIoException;

	public Catalog getCountyCatalog() throws DbIoException;
}
