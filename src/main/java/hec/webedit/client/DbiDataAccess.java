/*
 * Builds or reuses the data access factory for the DBI server named in the web edit properties.
 */
package hec.webedit.client;

import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbException;

/**
 * The data access of the DBI server named by "dbi.server" (host:port) in webedit.properties.
 */
public class DbiDataAccess
{
    public static final String DBI_PLUGIN = "dbi";

    /**
     * The factory of the current DBI server, made on first use.
     */
    public static DataAccessFactory getDbiDataAccessFactory() throws DbException
    {
        String server = WebEditProperties.getWebEditProperties().getProperty(WebEditProperties.DBI_LOCATION);
        DbConnection connection = new DbConnection(DBI_PLUGIN);
        // The host:port value becomes a URL of the form "//host:port"; with no setting the URL
        // stays null.
        connection.setDatabaseUrl(server == null ? null : "//" + server);
        DataAccessFactory factory = ConnectionFactory.getInstance(connection);
        // An existing factory for the same connection is reused; a new one is made only when none
        // exists.
        if (factory == null)
            factory = ConnectionFactory.newInstance(connection);
        return factory;
    }
}
