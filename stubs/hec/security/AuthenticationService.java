// Stand-in for hec.security.AuthenticationService of the outside HEC security library (not served by any registry).
package hec.security;

import hec.data.session.SessionInfo;
import java.security.PublicKey;
import java.util.List;
import java.util.Optional;

/**
 * A service that checks users' names and passwords and keeps their accounts; the login server
 * finds its implementations with the service loader and uses the first that serves the
 * configured type and starts.
 */
public interface AuthenticationService
{
	boolean isAuthenticationFor(AuthenticationType type);

	void initializeService(AuthenticationServiceDefinition definition) throws AuthenticationServiceException;

	AuthenticationType getAuthenticationType();

	/**
	 * Checks the request's name and password, sets its entry and outcome, and returns the entry
	 * (null for an unknown user).
	 */
	PasswordEntry authenticateUser(UserAuthenticationRequest request) throws AuthenticationServiceException;

	void logout(UserAuthenticationRequest request) throws AuthenticationServiceException;

	Optional<SessionInfo> getSessionInfo();

	PasswordEntry getPasswordEntry(String userName);

	List<PasswordEntry> getPasswordEntries(String officeId);

	List<String> getAvailableLogins(String officeId);

	int addPasswordEntry(PasswordEntry entry, String officeId);

	int updatePasswordEntry(PasswordEntry entry, String officeId);

	PasswordEntry deletePasswordEntry(PasswordEntry entry);

	boolean changePassword(String userName, String password);

	boolean lockUser(String userName);

	boolean unlockUser(String userName);

	int getLoginFailureCount();

	String getUserFullName(String userId);

	UserGroupList getUserGroupList(String userName);

	byte[] getServiceUserCredentials();

	EncryptedPayload<String> getServiceUserCredentials(PublicKey publicKey);

	void shutdown();
}
