/*
 * Routes compute log output for each data group, station and log name into its own NetBeans output
 * tab. Each tab's writer is wrapped in a CachedLogWriter so its messages can be written again
 * later. getOutputWriter and getHandler build the nested maps (data group, then station, then log
 * name) on demand. reconcileActiveLogs switches the active data group: it closes the tabs of every
 * other group, selects the active group's tabs, then points each of that group's cached writers at
 * its tab's output and reprints the stored messages. One shared instance holds all of this state.
 */
package hec.metvue.nb.util;

import hec.metvue.base.util.CachedLogWriter;
import hec.metvue.util.interfaces.MetVueComputeLogging;
import hec.metvue.util.logging.ComputeLogHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

public class MetVueNbComputeLogging implements MetVueComputeLogging {

    /**
     * Tabs keyed by data group, then station id, then log name; entries are added on demand and
     * never removed here.
     */
    private Map<String, Map<String, Map<String, InputOutput>>> ioSessions = new HashMap<>();
    /**
     * Uses the same key layout as ioSessions; these writers hold the messages that
     * reprintPreviousLogInformation replays.
     */
    private Map<String, Map<String, Map<String, CachedLogWriter>>> cachedWriters = new HashMap<>();
    private static final IOProvider ioProvider = IOProvider.getDefault();
    /**
     * Created eagerly; the constructor is private, so getComputeLogging is the only way to reach
     * it.
     */
    private static final MetVueNbComputeLogging instance = new MetVueNbComputeLogging();
    /**
     * Data group whose tabs were last activated; it stays null until the first reconcile with a
     * non-null group.
     */
    private String activeSession = null;

    private MetVueNbComputeLogging(){}

    public static MetVueNbComputeLogging getComputeLogging(){
        return instance;
    }

    @Override
    public synchronized PrintWriter getOutputWriter(String dataGroupName, String stationId, String logName, boolean append) {
        OutputWriter writer = getIO(dataGroupName, stationId, logName).getOut();
        // An existing cache is kept but rebound to the stream just fetched, so writes reach the
        // tab's current output.
        CachedLogWriter cachedWriter = getCachedWriter(dataGroupName, stationId, logName, writer);
        // When not appending, both the cache and the tab are cleared, so a later reprint cannot
        // restore the discarded lines.
        if(!append){
            cachedWriter.clearCachedLog();
            try {
                writer.reset();
            } catch (IOException ex) {
                // If reset fails, the cache is already empty but the tab keeps its old text, and
                // new output follows it.
                Logger.getLogger(MetVueNbComputeLogging.class.getName()).log(Level.WARNING, "Unable to reset print writer. appending compute logging.", ex);
            }
        }

        return cachedWriter;
    }

    private InputOutput getIO(String dataGroupName, String stationId, String logName) {
        if (!ioSessions.containsKey(dataGroupName)) {
            ioSessions.put(dataGroupName, new HashMap<>());
        }

        if (!ioSessions.get(dataGroupName).containsKey(stationId)) {
            ioSessions.get(dataGroupName).put(stationId, new HashMap<>());
        }

        if (!ioSessions.get(dataGroupName).get(stationId).containsKey(logName)) {
            // The true argument asks IOProvider for a new tab rather than reusing one with the
            // same title.
            ioSessions.get(dataGroupName).get(stationId).put(logName, ioProvider.getIO(getLogName(logName, stationId), true));
        }

        return ioSessions.get(dataGroupName).get(stationId).get(logName);
    }

    @Override
    public synchronized void reconcileActiveLogs(String activeDataGroup) {
        // A null group or the already active group returns early, so tabs are not closed and
        // messages are not reprinted twice.
        if (activeDataGroup == null || activeDataGroup.equals(activeSession)){
            return;
        }

        activeSession = activeDataGroup;
        // Order matters: other groups' tabs close first, then the active group's tabs are
        // selected, and only then are cached messages written back into them.
        closeInactiveSessions();
        activateSessionTabs();
        reprintPreviousLogInformation();
    }

    private void reprintPreviousLogInformation() {
        if (cachedWriters.containsKey(activeSession)) {
            for (String stationId : cachedWriters.get(activeSession).keySet()) {
                Map stationIdMap = cachedWriters.get(activeSession).get(stationId);
                if (stationIdMap == null) {
                    continue;
                }
                for (String logName : (Set<String>) stationIdMap.keySet()) {
                    CachedLogWriter cachedWriter = cachedWriters.get(activeSession).get(stationId).get(logName);
                    if (cachedWriter != null) {
                        // The writer is bound to the active group's tab before replaying, so
                        // reprinted messages land there.
                        cachedWriter.setWriter(getIO(activeSession, stationId, logName).getOut());
                        cachedWriter.reprintMessages();
                    }
                }
            }
        }
    }

    private void activateSessionTabs() {
        if (ioSessions.containsKey(activeSession)) {
            for (Map<String, InputOutput> stationIdMap : ioSessions.get(activeSession).values()) {
                for (InputOutput activeSessionIO : stationIdMap.values()) {
                    if (activeSessionIO != null) {
                        activeSessionIO.select();
                    }
                }
            }
        }
    }

    private void closeInactiveSessions() {
        // Tabs are closed but their map entries stay, so getIO later returns the same InputOutput
        // objects for that group.
        for (String session : ioSessions.keySet()) {
            if (session.equals(activeSession)) {
                continue;
            }
            for (Map<String, InputOutput> stationIdMap : ioSessions.get(session).values()) {
                for (InputOutput inactiveSessionIO : stationIdMap.values()) {
                    if (inactiveSessionIO != null) {
                        inactiveSessionIO.closeInputOutput();
                    }
                }
            }
        }
    }

    /**
     * For example, key "Compute" and profile "ST01" give the tab title "Compute (ST01)".
     */
    private String getLogName(String key, String profileName) {
        return key + " (" + profileName + ")";
    }

    @Override
    public StreamHandler getHandler(Formatter formatter, String dataGroupName, String stationId, String logName, boolean append) {
        PrintWriter outputWriter = getOutputWriter(dataGroupName, stationId, logName, append);
        // Goes through getOutputWriter, so the append flag clears the cache and tab exactly as it
        // does there.
        return new ComputeLogHandler(System.out, formatter, outputWriter);
    }

    private CachedLogWriter getCachedWriter(String dataGroupName, String stationId, String logName, OutputWriter writer) {
        if (!cachedWriters.containsKey(dataGroupName)) {
            cachedWriters.put(dataGroupName, new HashMap<>());
        }

        if (!cachedWriters.get(dataGroupName).containsKey(stationId)) {
            cachedWriters.get(dataGroupName).put(stationId, new HashMap<>());
        }

        // The first request for a key creates the cache around the writer; later requests keep its
        // messages and only swap in the new writer.
        if (!cachedWriters.get(dataGroupName).get(stationId).containsKey(logName)) {
            cachedWriters.get(dataGroupName).get(stationId).put(logName, new CachedLogWriter(writer));
        } else {
            cachedWriters.get(dataGroupName).get(stationId).get(logName).setWriter(writer);
        }

        return cachedWriters.get(dataGroupName).get(stationId).get(logName);
    }
}
