/*
 * Log source identifier whose Source entry names the command line processor.
 */
package hec.metvue.commandline.support;

import hec.metvue.util.logging.LogSourceIdentifier;

/**
 * Names a command line processor as the source of a read's log messages.
 */
public class CommandLineReadSettings extends LogSourceIdentifier {

    public CommandLineReadSettings() {
        put("Source", "Command line processor");
    }
}
