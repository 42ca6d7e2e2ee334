/*
 * Differs from CommandLineReadSettings only in the Source text it puts.
 */
package hec.metvue.commandline.support;

import hec.metvue.util.logging.LogSourceIdentifier;

/**
 * Names the command line tools as the source of a read's log messages.
 */
public class TinReadCallback extends LogSourceIdentifier {

    public TinReadCallback() {
        put("Source", "Command line");
    }
}
