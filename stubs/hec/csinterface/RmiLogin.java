// Stand-in for hec.csinterface.RmiLogin of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.lang.Action;
import hec.lang.LoginException;
import hec.lang.UserManagementExceptionList;
import hec.model.LoginListenerContainer;
import hec.security.AuthenticationType;
import hec.security.EncryptedPayload;
import hec.security.EncryptionType;
import hec.security.PasswordEntry;
import hec.security.UserGroupList;
import hec.security.UserProfile;
import java.rmi.RemoteException;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The login server: logs users in and out, keeps their accounts and tells its listeners of
 * each login.
 * <p>
 * The older login servers log out by user id and password and hand out the service user's
 * credentials in the clear; the newer log out by profile and encrypt the credentials with the
 * caller's public key. Each generation's calls are default methods here that a server of the
 * other generation refuses.
 */
public interface RmiLogin extends ControllableServer, RmiLoginListener, ClientCheckInServer
{
	UserProfile login(byte[] userName, byte[] password, String app) throws LoginException, RemoteException;

	default boolean logout(String userId, String password) throws RemoteException
	{
		throw new RemoteException("logout by user id is not served by this login server");
	}

	default boolean logout(UserProfile userProfile) throws RemoteException
	{
		throw new RemoteException("logout by profile is not served by this login server");
	}

	default EncryptedPayload<String> getServiceUserCredentials(PublicKey publicKey) throws RemoteException
	{
		throw new RemoteException("encrypted service credentials are not served by this login server");
	}

	byte[] getSerivceUserCredentials() throws RemoteException;

	String[] getVersionStamp() throws RemoteException;

	EncryptionType getEncryptionType() throws RemoteException;

	AuthenticationType getAuthenticationServiceType() throws RemoteException;

	Vector<String> getAvailableAuthenticationServiceLogins(String officeId) throws RemoteException;

	int addPasswordEntry(PasswordEntry entry, String profile, String officeId) throws UserManagementExceptionList, RemoteException;

	int updatePasswordEntry(PasswordEntry entry, String officeId) throws UserManagementExceptionList, RemoteException;

	int deletePasswordEntry(PasswordEntry entry) throws UserManagementExceptionList, RemoteException;

	List<PasswordEntry> getPaswordEntries(String officeId) throws RemoteException;

	boolean changePassword(String userName, String password) throws RemoteException;

	boolean lockUser(String userName) throws UserManagementExceptionList, RemoteException;

	boolean unlockUser(String userName) throws UserManagementExceptionList, RemoteException;

	boolean resetUser(PasswordEntry entry) throws RemoteException;

	boolean clearUser(String userId) throws RemoteException;

	Vector<PasswordEntry> getLockedUsers(String officeId) throws RemoteException;

	int getMaxInvalidLoginAttempt() throws RemoteException;

	boolean isLoggedIn(String userId) throws RemoteException;

	String[] getLoggedInUsers() throws RemoteException;

	String[] getLoggedInURLs() throws RemoteException;

	Vector getLoggedInUsersInfo() throws RemoteException;

	Hashtable getLoginHistory() throws RemoteException;

	List getUnknownLoginHistory() throws RemoteException;

	boolean registerUrl(String userId, String url) throws RemoteException;

	String getUrlForUser(String userId) throws RemoteException;

	String getUserFullName(String userId) throws RemoteException;

	UserGroupList getUserPrivilegeGroups(String userName) throws UserManagementExceptionList, RemoteException;

	List getUserTypeFileList() throws RemoteException;

	List getDisplayUserTypeFileList() throws RemoteException;

	Vector getUserTypesForApp(String app) throws RemoteException;

	Vector<String> getProfiles() throws RemoteException;

	String getBaseDirectory() throws RemoteException;

	void addRmiLoginListener(RmiLoginListener listener) throws RemoteException;

	void removeRmiLoginListener(RmiLoginListener listener) throws RemoteException;

	int getLoginListenerUrlCount() throws RemoteException;

	LoginListenerContainer getLoginListenerUrl(int index) throws RemoteException;

	List<LoginListenerContainer> getLoginListenerUrls() throws RemoteException;

	void postAction(String clientType, Action action, Object optArg) throws RemoteException;

	void postMessage(String destinationUserId, String sourceUserId, String sourceUserUrl, String msg, int messageType) throws RemoteException;

	void reload() throws RemoteException;
}
