/*
 * Adds only a constructor taking the first exception; all other behavior comes from
 * hec.lang.UserManagementExceptionList.
 */
package hec.server;

import hec.lang.UserManagementException;

/**
 * The failures of the listeners of one user-management event, under the name that the login
 * server's older client proxy declares.
 */
public class UserManagementExceptionList extends hec.lang.UserManagementExceptionList {
    private static final long serialVersionUID = 1L;

    public UserManagementExceptionList(UserManagementException exception) {
        super(exception);
    }
}
