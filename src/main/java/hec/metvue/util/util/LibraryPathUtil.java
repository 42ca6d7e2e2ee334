/*
 * Appends the folder holding a class's jar, or the class folder itself, to the java.library.path
 * system property, and ignores any failure along the way.
 */
package hec.metvue.util.util;

import java.io.File;
import java.security.CodeSource;

/**
 * Lets native libraries that lie beside a program's jar be found.
 */
public final class LibraryPathUtil {

    private LibraryPathUtil() {
    }

    /**
     * Adds the folder of the jar (or class folder) holding the class to java.library.path.
     */
    public static void modifyLibraryPath(Class<?> type) {
        try {
            CodeSource source = type.getProtectionDomain().getCodeSource();
            // With no code source, the path is left unchanged.
            if (source == null) {
                return;
            }
            File location = new File(source.getLocation().toURI());
            // A jar file gives its parent folder; a class folder is used as it is.
            File folder = location.isDirectory() ? location : location.getParentFile();
            String path = System.getProperty("java.library.path", "");
            // This is a substring test, so a folder already on the path, even as part of a longer
            // entry, is not added again.
            if (folder != null && !path.contains(folder.getAbsolutePath())) {
                // Joins with the platform's path separator, ';' on Windows and ':' elsewhere.
                System.setProperty("java.library.path",
                        path.isEmpty() ? folder.getAbsolutePath() : path + File.pathSeparator + folder.getAbsolutePath());
            }
        } catch (Exception | Error e) {
            java.util.logging.Logger.getLogger(LibraryPathUtil.class.getName()).log(java.util.logging.Level.FINE,
                    "Unable to add the library folder of " + type.getName(), e);
        }
    }
}
