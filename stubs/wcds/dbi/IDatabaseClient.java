// Stand-in for wcds.dbi.IDatabaseClient of the outside CWMS database plugin (not served by any registry).
package wcds.dbi;

import cwmsdb.ConnectionLoginInfo;
import hec.db.DbConnectionException;

/**
 * The client side of a direct database connection.
 */
public interface IDatabaseClient
{
	ConnectionLoginInfo getConnectionLoginInfo() throws DbConnectionException;
}
