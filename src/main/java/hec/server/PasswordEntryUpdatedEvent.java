/*
 * An event with both sides of an account change: the new entry goes up to UserManagementEvent, and
 * the old one, which may be null, is kept here.
 */
package hec.server;

import hec.security.PasswordEntry;

/**
 * A user's account was changed; the old entry is null where it is not known.
 */
public class PasswordEntryUpdatedEvent extends UserManagementEvent {
    private static final long serialVersionUID = 1L;
    private final PasswordEntry _oldEntry;

    public PasswordEntryUpdatedEvent(PasswordEntry oldEntry, PasswordEntry newEntry) {
        super(newEntry);
        _oldEntry = oldEntry;
    }

    public PasswordEntry getOldEntry() {
        return _oldEntry;
    }
}
