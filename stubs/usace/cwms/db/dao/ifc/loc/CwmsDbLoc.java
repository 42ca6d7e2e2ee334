// Stand-in for usace.cwms.db.dao.ifc.loc.CwmsDbLoc of the outside CWMS database access library (not served by any registry).
package usace.cwms.db.dao.ifc.loc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The location calls of the database's stored procedures, each on the caller's connection.
 */
public interface CwmsDbLoc
{
	void storeLocationCategory(Connection connection, String officeId, String categoryId, String description)
			throws SQLException;

	void storeLocationGroup(Connection connection, String officeId, String categoryId, String groupId,
			String description, String sharedAliasId, String sharedLocRefId) throws SQLException;

	void assignLocToGroup(Connection connection, String officeId, String categoryId, String groupId,
			String locationId, String aliasId, Double attribute, String refLocationId) throws SQLException;
}
