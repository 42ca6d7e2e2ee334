// Part of the stand-in for the outside CWMS database plugin wcds.dbi (not served by any registry).
package wcds.dbi;

import hec.data.tx.DescriptionTx;
import hec.db.DbIoException;
import hec.db.SecurityDao;
import hec.security.UserGroupList;

import java.sql.Connection;
import java.util.List;
import java.util.Set;

/**
 * The privileges of the database users, from AT_SEC_USER: one group a user and office, named by
 * its privilege bits (1 read, 2 write).
 */
class OracleSecurityDao extends OracleDao implements SecurityDao
{
	OracleSecurityDao(OracleDataAccessFactory factory, Connection connection)
	{
		super(factory, connection);
	}

	/** A null user is the user of the connection. */
	@Override
	public UserGroupList getAssignedUserPrivilegeGroups(String userId, String officeId) throws DbIoException
	{
		if (userId == null)
		{
			userId = _factory.getDbConnection().getUserName();
		}
		UserGroupList groups = new UserGroupList();
		for (List<String> row : catalog("select privilege, office_id from at_sec_user where upper(user_id) = upper(?)"
				+ " and (? is null or office_id = ?) order by office_id", userId, officeId, officeId).getRows())
		{
			groups.add("Privilege " + row.get(0), row.get(1));
		}
		return groups;
	}

	@Override
	public Set<String> getOfficeIdSetForAssignedUserPrivilegeGroups(String userId, String officeId)
			throws DbIoException
	{
		return getAssignedUserPrivilegeGroups(userId, officeId).getGroupOfficeIdSet();
	}

	private boolean canWrite(String officeId) throws DbIoException
	{
		for (List<String> row : catalog("select privilege from at_sec_user where upper(user_id) = upper(?)"
				+ " and office_id = ?", _factory.getDbConnection().getUserName(), officeId).getRows())
		{
			if ((Integer.parseInt(row.get(0)) & 2) != 0)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canWrite() throws DbIoException
	{
		return canWrite(officeId());
	}

	@Override
	public boolean canWriteTimeSeries(DescriptionTx description) throws DbIoException
	{
		return canWrite(description.getOfficeId() == null ? officeId() : description.getOfficeId());
	}
}
