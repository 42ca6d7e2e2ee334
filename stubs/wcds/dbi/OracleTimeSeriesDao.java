// Stand-in for wcds.dbi.OracleTimeSeriesDao of the outside CWMS database plugin (not served by any registry).
package wcds.dbi;

import hec.db.DbIoException;
import hec.db.TimeSeriesDao;

import usace.cwms.db.dao.ifc.ts.CwmsDbTs;

/**
 * The time series of a direct database connection, with the database's own time-series calls.
 */
public interface OracleTimeSeriesDao extends TimeSeriesDao
{
	CwmsDbTs getCwmsTsDao() throws DbIoException;
}
