/*
 * Holds one form column's time series: its source, identifier, description, units and time window,
 * and a map from time to value. load reads the window from the DSS file through HecTimeSeries and
 * keeps the container it read. save writes the map back through a copy of that container, so a
 * column can be saved only after a successful load. DBI columns are never read or written here,
 * and setTimeWindow only records dates until the next load.
 */
package hec.webedit.client;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Date;
import java.util.TreeMap;

/**
 * One time series column of a form: where it comes from (a DSS file, relative to the form's
 * directory, or "DBI"), its identifier, description and units, and the values read for the time
 * window, by time (HecTime minutes).
 */
public class TimeSeriesColumn
{
    /**
     * Compared ignoring case, so sources such as dbi count too.
     */
    public static final String DBI_SOURCE = "DBI";

    private String m_source;
    private String m_identifier;
    private String m_description;
    private String m_units;
    private Date m_startDate;
    private Date m_endDate;
    /**
     * Sorted by time key, so save writes times in ascending order whatever order they were put in.
     * getValues hands out this same map, so callers edit it in place.
     */
    private final TreeMap m_values = new TreeMap();
    /**
     * Container from the last successful read, whose other fields save copies. A later failed read
     * leaves it set but empties the values.
     */
    private TimeSeriesContainer m_container;

    public TimeSeriesColumn(String source, String identifier, Date startDate, Date endDate,
             String description, String units)
    {
        m_source = source;
        m_identifier = identifier;
        m_startDate = startDate;
        m_endDate = endDate;
        m_description = description;
        m_units = units;
    }

    public String getSource()
    {
        return m_source;
    }

    public String getTimeSeriesIdentifier()
    {
        return m_identifier;
    }

    public String getDescription()
    {
        return m_description;
    }

    public String getUnits()
    {
        return m_units;
    }

    /**
     * Only records the dates; load must be called to read values for them.
     */
    public void setTimeWindow(Date startDate, Date endDate)
    {
        m_startDate = startDate;
        m_endDate = endDate;
    }

    /**
     * The values by time; a missing value is held as null.
     */
    public TreeMap getValues()
    {
        return m_values;
    }

    public boolean isDbi()
    {
        return DBI_SOURCE.equalsIgnoreCase(m_source);
    }

    /**
     * The DSS file of the column, a relative source resolved against parentDir.
     */
    File getDssFile(String parentDir)
    {
        File file = new File(m_source);
        // An absolute source is used as it is. A relative one is resolved against parentDir, or
        // stays relative to the process working directory when parentDir is null.
        if (!file.isAbsolute() && parentDir != null)
            file = new File(parentDir, m_source);
        return file;
    }

    /**
     * Reads the values of the time window from the column's DSS file.
     * @return false when the record could not be read; DBI columns are not read here.
     */
    public boolean load(String parentDir)
    {
        // Cleared first, so every early return leaves the column empty.
        m_values.clear();
        // DBI columns and columns missing either date return false without opening a file.
        if (isDbi() || m_startDate == null || m_endDate == null)
            return false;
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = m_identifier;
        tsc.startTime = new HecTime(m_startDate, 0).value();
        tsc.endTime = new HecTime(m_endDate, 0).value();
        HecTimeSeries dss = new HecTimeSeries(getDssFile(parentDir).getPath());
        // The file is closed before the status is checked; any non-zero status counts as a failed
        // read.
        int status = dss.read(tsc, false);
        dss.close();
        if (status != 0)
            return false;
        m_container = tsc;
        // Units set on the form win; the record's units only fill in a null or empty setting.
        if (m_units == null || m_units.length() == 0)
            m_units = tsc.units;
        for (int ii = 0; ii < tsc.numberValues; ++ii)
        {
            double value = tsc.values[ii];
            // Times come from the record, and the missing marker and NaN both become null. A
            // record with 12.0 and the marker at times 100 and 160 gives {100=12.0, 160=null}.
            m_values.put(Integer.valueOf(tsc.times[ii]), isMissing(value) ? null : Double.valueOf(value));
        }
        return true;
    }

    /**
     * Writes the values back to the column's DSS file.
     * @return false when nothing was read for it or the write failed.
     */
    public boolean save(String parentDir)
    {
        // Nothing is written before a successful load or when the map is empty.
        if (m_container == null || m_values.isEmpty())
            return false;
        // The copy keeps the read container's other fields while times and values are rebuilt from
        // the map.
        TimeSeriesContainer tsc = m_container.clone();
        tsc.numberValues = m_values.size();
        tsc.times = new int[tsc.numberValues];
        tsc.values = new double[tsc.numberValues];
        // Quality is not carried over, since the rebuilt arrays can differ in length from the ones
        // that were read.
        tsc.quality = null;
        int ii = 0;
        // Walks the keys in ascending time and writes nulls as MISSING, so {100=12.0, 160=null}
        // writes times 100 and 160 with values 12.0 and MISSING.
        for (Object key : m_values.keySet())
        {
            Double value = (Double) m_values.get(key);
            tsc.times[ii] = ((Integer) key).intValue();
            tsc.values[ii] = value == null ? MISSING : value.doubleValue();
            ii++;
        }
        HecTimeSeries dss = new HecTimeSeries(getDssFile(parentDir).getPath());
        int status = dss.write(tsc);
        dss.close();
        return status == 0;
    }

    /**
     * Marker for a missing value in the DSS arrays: read back as null and written for null.
     */
    static final double MISSING = -3.402823466e38;

    /**
     * NaN counts as missing too, because NaN never equals the marker.
     */
    private static boolean isMissing(double value)
    {
        return value == MISSING || Double.isNaN(value);
    }

    public String toString()
    {
        return m_identifier;
    }
}
