/*
 * Loads the gage-to-TIN options into fields when built, and the accessors change those fields in
 * memory only. saveSettings writes every field back under its key. Nullable strings and the grid
 * type go through put, which drops the key when the value is null so the constructor reads its
 * default next time.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IGage2TinOptions;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.util.logging.Level;
import java.util.prefs.Preferences;

/**
 * The gage-to-TIN options of the workstation, kept in its "gage2tin" node; saveSettings() writes them.
 */
public class Gage2TinOptions implements IGage2TinOptions {

    /**
     * Key names under the node; the two time keys hold milliseconds as long values.
     */
    private static final String CONTROL_FILE = "controlfile";
    private static final String DSS_IN = "dssin";
    private static final String DSS_OUT = "dssout";
    private static final String GRID_TYPE = "gridtypeoverride";
    private static final String BEG_TIME = "begtimems";
    private static final String END_TIME = "endtimems";
    private static final String EXTRAPOLATE = "extrapolateoutsideconvexhull";
    private static final String USE_LOG_FILE = "uselogfile";
    private static final String LOG_FILE = "logfile";
    private static final String LOG_LEVEL = "loglevel";

    private final Preferences _node;
    private String _controlFile;
    private String _dssIn;
    private String _dssOut;
    private GridType _gridTypeOverride;
    private long _begTimeMs;
    private long _endTimeMs;
    private boolean _extrapolateOutsideConvexHull;
    private boolean _useLogFile;
    private String _logFile;
    private Level _logLevel;

    public Gage2TinOptions(IWorkstationManager workstationManager) {
        // The child node is created on first use. An empty node gives null files, no grid
        // override, zero times, no extrapolation, no log file and INFO.
        _node = workstationManager.getNode().node("gage2tin");
        _controlFile = _node.get(CONTROL_FILE, null);
        _dssIn = _node.get(DSS_IN, null);
        _dssOut = _node.get(DSS_OUT, null);
        String gridType = _node.get(GRID_TYPE, null);
        // An absent key means no override, kept as null. A stored name that is not a GridType
        // constant makes valueOf throw IllegalArgumentException.
        _gridTypeOverride = gridType == null ? null : GridType.valueOf(gridType);
        // Both times default to 0 and are kept as plain longs; nothing here checks that the end
        // follows the start.
        _begTimeMs = _node.getLong(BEG_TIME, 0L);
        _endTimeMs = _node.getLong(END_TIME, 0L);
        _extrapolateOutsideConvexHull = _node.getBoolean(EXTRAPOLATE, false);
        _useLogFile = _node.getBoolean(USE_LOG_FILE, false);
        _logFile = _node.get(LOG_FILE, null);
        _logLevel = Level.parse(_node.get(LOG_LEVEL, Level.INFO.getName()));
    }

    /**
     * Writes the options to the node.
     */
    public void saveSettings() {
        put(CONTROL_FILE, _controlFile);
        put(DSS_IN, _dssIn);
        put(DSS_OUT, _dssOut);
        // A null override removes the key, which the constructor reads back as null, so null
        // round-trips.
        put(GRID_TYPE, _gridTypeOverride == null ? null : _gridTypeOverride.name());
        _node.putLong(BEG_TIME, _begTimeMs);
        _node.putLong(END_TIME, _endTimeMs);
        _node.putBoolean(EXTRAPOLATE, _extrapolateOutsideConvexHull);
        _node.putBoolean(USE_LOG_FILE, _useLogFile);
        put(LOG_FILE, _logFile);
        // The level is stored by name and read back with Level.parse. A null level throws
        // NullPointerException here after the other keys are written.
        _node.put(LOG_LEVEL, _logLevel.getName());
    }

    /**
     * Preferences.put rejects a null value with NullPointerException, so null clears the key
     * instead.
     */
    private void put(String key, String value) {
        if (value == null) {
            _node.remove(key);
        } else {
            _node.put(key, value);
        }
    }

    @Override
    public String getControlFile() {
        return _controlFile;
    }

    @Override
    public void setControlFile(String controlFile) {
        _controlFile = controlFile;
    }

    @Override
    public String getDssIn() {
        return _dssIn;
    }

    @Override
    public void setDssIn(String dssIn) {
        _dssIn = dssIn;
    }

    @Override
    public String getDssOut() {
        return _dssOut;
    }

    @Override
    public void setDssOut(String dssOut) {
        _dssOut = dssOut;
    }

    @Override
    public GridType getGridTypeOverride() {
        return _gridTypeOverride;
    }

    @Override
    public void setGridTypeOverride(GridType gridType) {
        _gridTypeOverride = gridType;
    }

    @Override
    public long getBegTimeMs() {
        return _begTimeMs;
    }

    @Override
    public void setBegTimeMs(long begTimeMs) {
        _begTimeMs = begTimeMs;
    }

    @Override
    public long getEndTimeMs() {
        return _endTimeMs;
    }

    @Override
    public void setEndTimeMs(long endTimeMs) {
        _endTimeMs = endTimeMs;
    }

    @Override
    public boolean isExtrapolateOutsideConvexHull() {
        return _extrapolateOutsideConvexHull;
    }

    @Override
    public void setExtrapolateOutsideConvexHull(boolean extrapolate) {
        _extrapolateOutsideConvexHull = extrapolate;
    }

    @Override
    public boolean isUseLogFile() {
        return _useLogFile;
    }

    @Override
    public void setUseLogFile(boolean useLogFile) {
        _useLogFile = useLogFile;
    }

    @Override
    public String getLogFile() {
        return _logFile;
    }

    @Override
    public void setLogFile(String logFile) {
        _logFile = logFile;
    }

    @Override
    public Level getLogLevel() {
        return _logLevel;
    }

    @Override
    public void setLogLevel(Level level) {
        _logLevel = level;
    }
}
