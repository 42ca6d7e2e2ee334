// Stand-in for usace.cwms.db.dao.ifc.ts.CwmsDbTs of the outside CWMS database access library (not served by any registry).
package usace.cwms.db.dao.ifc.ts;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The time-series group calls of the database's stored procedures, each on the caller's
 * connection.
 */
public interface CwmsDbTs
{
	void storeTsCategory(Connection connection, String officeId, String categoryId, String description,
			boolean failIfExists) throws SQLException;

	void storeTsGroup(Connection connection, String officeId, String categoryId, String groupId,
			boolean failIfExists, String description, String sharedAliasId, String sharedRefTsId) throws SQLException;

	void assignTsGroup(Connection connection, String officeId, String tsId, String categoryId, String groupId,
			String aliasId, String refTsId, Integer attribute) throws SQLException;

	void unAssignTsGroup(Connection connection, String officeId, String tsId, String categoryId, String groupId)
			throws SQLException;
}
