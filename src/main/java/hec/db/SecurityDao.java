/*
 * Privilege queries for database users, each reporting a failed lookup as DbIoException rather
 * than as a false or empty result.
 */
package hec.db;

import hec.security.UserGroupList;

import java.util.Set;

/**
 * Reads the privileges of the database users.
 */
public interface SecurityDao extends DataAccessObject
{
	/** The privilege groups of the user in the office, or in every office for a null office. */
	public UserGroupList getAssignedUserPrivilegeGroups(String userId, String officeId) throws DbIoException;

	/**
	 * Returns a Set, so each office id appears once however many groups name it.
	 */
	public Set<String> getOfficeIdSetForAssignedUserPrivilegeGroups(String userId, String officeId)
			throws DbIoException;

	/** Whether the signed-in user may write locations. */
	public boolean canWrite() throws DbIoException;

	public boolean canWriteTimeSeries(hec.data.tx.DescriptionTx description) throws DbIoException;
}
