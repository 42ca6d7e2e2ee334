/*
 * A listener refuses a change by throwing UserManagementException; callingUserId names the user
 * making the change.
 */
package hec.server;

import hec.lang.UserManagementException;

/**
 * Told of each change to the users' accounts; may refuse it with a UserManagementException.
 */
public interface UserManagementListener {
    void userManagementEvent(UserManagementEvent event, String callingUserId) throws UserManagementException;
}
