/*
 * Holds the options of the gage-to-TIN tool as plain getters and setters: the control file, the
 * input and output DSS files, a grid type override, the time window in milliseconds, whether to
 * extrapolate outside the convex hull, and the log file and its java.util.logging Level.
 */
package hec.metvue.util.interfaces.prefs;

import java.util.logging.Level;

/**
 * The options of the gage-to-TIN tool: the interpolation control file, the DSS files read and
 * written, the time window and the log.
 */
public interface IGage2TinOptions
{
    public String getControlFile();

    public void setControlFile(String controlFile);

    public String getDssIn();

    public void setDssIn(String dssIn);

    public String getDssOut();

    public void setDssOut(String dssOut);

    public GridType getGridTypeOverride();

    public void setGridTypeOverride(GridType gridType);

    /**
     * The start of the time window in milliseconds, the same unit as getEndTimeMs.
     */
    public long getBegTimeMs();

    public void setBegTimeMs(long begTimeMs);

    public long getEndTimeMs();

    public void setEndTimeMs(long endTimeMs);

    public boolean isExtrapolateOutsideConvexHull();

    public void setExtrapolateOutsideConvexHull(boolean extrapolate);

    public boolean isUseLogFile();

    public void setUseLogFile(boolean useLogFile);

    public String getLogFile();

    public void setLogFile(String logFile);

    public Level getLogLevel();

    public void setLogLevel(Level level);

    /** The grid the gage values are written on */
    public enum GridType
    {
        /**
         * The four grid choices that setGridTypeOverride accepts.
         */
        hrap,shg,tin,custom;
    }
}
