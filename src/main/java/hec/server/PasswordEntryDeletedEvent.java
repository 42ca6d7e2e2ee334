/*
 * An event that carries the PasswordEntry of a deleted account, passed up to UserManagementEvent.
 */
package hec.server;

import hec.security.PasswordEntry;

/**
 * A user's account was deleted.
 */
public class PasswordEntryDeletedEvent extends UserManagementEvent {
    private static final long serialVersionUID = 1L;

    public PasswordEntryDeletedEvent(PasswordEntry entry) {
        super(entry);
    }
}
