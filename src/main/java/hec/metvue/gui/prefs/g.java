/*
 * Serves as the Preferences factory, handing out one shared user root and one shared system root
 * held in static fields. The user root starts in memory and is replaced whenever userRoot(File,
 * Logger) opens a project file. All access is synchronized on the class, so the roots are swapped
 * and created atomically.
 */
package hec.metvue.gui.prefs;

import java.io.File;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * The preferences factory of the tool (named in the java.util.prefs.PreferencesFactory system
 * property): the user root is the tree of the open project file, kept in memory until a project
 * file is given; the system root is kept in memory only.
 */
public class g implements PreferencesFactory {

    private static final Logger LOGGER = Logger.getLogger(g.class.getName());
    private static ProjectPreferences _userRoot;
    private static ProjectPreferences _systemRoot;

    /**
     * Makes the in-memory user root when there is none yet.
     */
    public static synchronized void init() {
        if (_userRoot == null) {
            _userRoot = new ProjectPreferences(null, LOGGER);
        }
    }

    /**
     * Drops the current user root; the next one is read afresh.
     */
    public static synchronized void clearPreferencesCache() {
        // After this, the next userRoot() call makes a new in-memory root; nodes already taken
        // from the old root stay tied to it.
        _userRoot = null;
    }

    /**
     * Makes the user root from the project file and returns it.
     *
     * @param logger where a file that cannot be read is reported
     */
    public static synchronized Preferences userRoot(File projectFile, Logger logger) {
        // Always replaces the current root, even one made from the same file.
        _userRoot = new ProjectPreferences(projectFile, logger);
        return _userRoot;
    }

    @Override
    public Preferences userRoot() {
        synchronized (g.class) {
            init();
            return _userRoot;
        }
    }

    @Override
    public Preferences systemRoot() {
        synchronized (g.class) {
            if (_systemRoot == null) {
                _systemRoot = new ProjectPreferences(null, LOGGER);
            }
            return _systemRoot;
        }
    }
}
