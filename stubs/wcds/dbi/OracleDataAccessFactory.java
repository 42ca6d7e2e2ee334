// Stand-in for wcds.dbi.OracleDataAccessFactory of the outside CWMS database plugin (not served by any registry).
package wcds.dbi;

import hec.db.DataAccessFactory;

/**
 * The data access of a direct connection to the database, with the client that holds the
 * connection's login.
 */
public interface OracleDataAccessFactory extends DataAccessFactory
{
	IDatabaseClient getDatabaseClient();
}
