/*
 * Hands out log destinations keyed by data group, station and log name, either as a PrintWriter or
 * as a java.util.logging StreamHandler with the caller's Formatter. The append flag says whether
 * output is added to a log that already exists.
 */
package hec.metvue.util.interfaces;

import java.io.PrintWriter;
import java.util.logging.Formatter;
import java.util.logging.StreamHandler;

/**
 * Gives a compute its log outputs, one log per data group, station and log name.
 */
public interface MetVueComputeLogging {

    public PrintWriter getOutputWriter(String dataGroupName, String stationId, String logName, boolean append);

    public StreamHandler getHandler(Formatter formatter, String dataGroupName, String stationId, String logName, boolean append);

    /**
     * Closes the logs of every data group but the active one.
     */
    public void reconcileActiveLogs(String activeDataGroup);
}
