/*
 * Common base for user-account change events; subclasses name the change, and the source is the
 * object that raised it.
 */
package hec.server;

import java.util.EventObject;

/**
 * A change to the users' accounts.
 */
public abstract class UserManagementEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    protected UserManagementEvent(Object source) {
        super(source);
    }
}
