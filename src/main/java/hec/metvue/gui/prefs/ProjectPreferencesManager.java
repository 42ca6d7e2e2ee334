package hec.metvue.gui.prefs;

import java.io.File;

/**
 * Switches the project file that the current preferences tree is written to.
 */
public final class ProjectPreferencesManager {

    private ProjectPreferencesManager() {
    }

    /**
     * After a "save as": the current tree is written to the new file from now on.
     */
    public static void switchProjectFileForSaveAsFunctionality(File projectFile) {
        ((ProjectPreferences) new g().userRoot()).setProjectFile(projectFile);
    }
}
