/*
 * Hands out java.util.logging loggers named after a class's fully qualified name.
 */
package hec.metvue.commandline.support;

import java.util.logging.Logger;

/**
 * The loggers of the command line tools, one a class.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static Logger getLogger(Class<?> type) {
        return Logger.getLogger(type.getName());
    }
}
