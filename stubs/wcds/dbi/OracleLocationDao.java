// Stand-in for wcds.dbi.OracleLocationDao of the outside CWMS database plugin (not served by any registry).
package wcds.dbi;

import hec.db.LocationDao;

import usace.cwms.db.dao.ifc.loc.CwmsDbLoc;

/**
 * The locations of a direct database connection, with the database's own location calls.
 */
public interface OracleLocationDao extends LocationDao
{
	CwmsDbLoc getCwmsLocDao();
}
