/*
 * Builds the workstation's work sessions, always as a ProjectInheritingSettings bound to the given
 * manager and name, and reads stored values only for an existing session.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.ErrorMessage;

import java.util.List;

/**
 * Makes the work sessions of the workstation.
 */
public final class WorkSessionFactory {

    private WorkSessionFactory() {
    }

    /**
     * @param isNew true for a new session, false to read the stored session of that name
     * @param errors receives the problems met while reading
     */
    public static IWorkSession getWorkSession(IWorkstationManager workstationManager, String name, List<ErrorMessage> errors,
            boolean isNew) {
        ProjectInheritingSettings session = new ProjectInheritingSettings(workstationManager, name);
        // A new session skips loading and leaves the error list untouched; a stored one appends
        // its load problems to what the caller already holds.
        if (!isNew) {
            errors.addAll(session.loadSettings());
        }
        return session;
    }
}
