/*
 * Lets listeners register and unregister for changes to user accounts; the implementing server
 * decides when they are told.
 */
package hec.server;

/**
 * A server whose changes to the users' accounts are told to its UserManagementListeners.
 */
public interface UserManagementAgent {
    void addUserManagementListener(UserManagementListener listener);

    void removeUserManagementListener(UserManagementListener listener);
}
