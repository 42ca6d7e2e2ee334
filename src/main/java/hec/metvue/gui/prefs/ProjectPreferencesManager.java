/*
 * Sets a new project file on the user preferences root, which must be a ProjectPreferences, then
 * flushes, so the whole tree is written there now and on later flushes.
 */
package hec.metvue.gui.prefs;

import java.io.File;
import java.util.prefs.BackingStoreException;

/**
 * Switches the project file that the current preferences tree is written to.
 */
public final class ProjectPreferencesManager {

    private ProjectPreferencesManager() {
    }

    /**
     * After a "save as": the current tree is written to the new file, now and from now on.
     */
    public static void switchProjectFileForSaveAsFunctionality(File projectFile) throws BackingStoreException {
        ProjectPreferences root = (ProjectPreferences) new g().userRoot();
        root.setProjectFile(projectFile);
        root.flush();
    }
}
