/*
 * Converts file paths for stored settings: a file under the base folder is stored relative to it,
 * and a stored path is turned back into an absolute one against the same base. Both directions
 * accept a File or a String, and a null String passes through as null.
 */
package hec.metvue.util.util;

import java.io.File;
import java.nio.file.Path;

/**
 * Paths kept relative to a base folder (the project's) in stored settings.
 */
public final class RelativePathUtil {

    private RelativePathUtil() {
    }

    /**
     * @return the file's path relative to base when it lies below base, else its absolute path
     */
    public static String getRelativePath(File base, File file) {
        if (file == null) {
            // A null file yields an empty string, not null.
            return "";
        }
        if (base == null) {
            return file.getAbsolutePath();
        }
        // Normalizing both paths first lets "proj/./x" or "proj/sub/../x" be recognised as lying
        // under "proj".
        Path basePath = base.getAbsoluteFile().toPath().normalize();
        Path filePath = file.getAbsoluteFile().toPath().normalize();
        // Path.startsWith compares whole name elements, so /data/proj2/a.dss is not taken to lie
        // under /data/proj and is returned absolute.
        if (filePath.startsWith(basePath)) {
            return basePath.relativize(filePath).toString();
        }
        return filePath.toString();
    }

    public static String getRelativePath(File base, String path) {
        return path == null ? null : getRelativePath(base, new File(path));
    }

    /**
     * @return a relative path resolved against base, or an absolute path unchanged
     */
    public static String getAbsolutePath(File base, File file) {
        if (file.isAbsolute() || base == null) {
            return file.getAbsolutePath();
        }
        // For example, base /p and "grids/a.dss" give /p/grids/a.dss; a null base resolves against
        // the working directory instead.
        return new File(base, file.getPath()).toPath().normalize().toString();
    }

    public static String getAbsolutePath(File base, String path) {
        return path == null ? null : getAbsolutePath(base, new File(path));
    }
}
