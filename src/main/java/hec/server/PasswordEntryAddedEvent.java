/*
 * An event that carries the PasswordEntry of an added account, passed up to UserManagementEvent.
 */
package hec.server;

import hec.security.PasswordEntry;

/**
 * A user's account was added.
 */
public class PasswordEntryAddedEvent extends UserManagementEvent {
    private static final long serialVersionUID = 1L;

    public PasswordEntryAddedEvent(PasswordEntry entry) {
        super(entry);
    }
}
