/*
 * Holds the settings of one HMR52 storm and stands for them as a TIN object whose time span
 * follows the start. The depth table is a two-level sorted map, duration then area, filled cell by
 * cell through setDepth. Map depths are kept apart so a dialog can compare the two. Setting the
 * start always resets the span to the start plus the last table duration. getTinStorageObject
 * copies the whole storm and narrows only the copy's span, so every piece of a split storm keeps
 * the full table and the original start.
 */
package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinObjectBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * An HMR52 frequency storm: its depth-area-duration table (inches by duration in hours and area
 * in square miles), where its elliptical pattern lies (centre, orientation of the major axis in
 * degrees clockwise from north, or centred and oriented on a basin) and when it starts. As a TIN
 * identifier it stands for the storm's precipitation over its time span; the storage object of a
 * shorter span stands for the precipitation of that span.
 */
public class StormOptions extends TinObjectBase
{
    /**
     * The durations of the table, in hours; the storm lasts the last of them.
     */
    public static final long[] DURATIONS = {6, 12, 24, 48, 72};
    /**
     * The areas of the table, in square miles.
     */
    public static final long[] AREAS = {10, 200, 1000, 5000, 10000, 20000};

    /**
     * Depths in inches, keyed by duration then area; a row exists only once setDepth has put some
     * area into it.
     */
    private final TreeMap<Long, TreeMap<Long, Double>> _depths = new TreeMap<>();
    private TreeMap<Long, TreeMap<Long, Double>> _mapDepths = null;
    /**
     * NaN until setCenter is called; the panel shows NaN as an empty field.
     */
    private double _centerLon = Double.NaN;
    private double _centerLat = Double.NaN;
    private double _orientation = 0;
    private boolean _placeOnBasin = false;
    /**
     * Transient, so default Java serialization leaves the basin out and it reads back as null.
     */
    private transient IVectorDataReader _basin = null;
    private TimeZone _timeZone = TimeZone.getTimeZone("UTC");
    private Date _start;

    public StormOptions()
    {
        // An epoch start, so a new storm spans from 0 ms to 72 hours later, at 259200000 ms.
        setStartTime(new Date(0));
    }

    public StormOptions(StormOptions other)
    {
        super(other);
        // Each duration's row is copied, so editing depths on the copy leaves the source table
        // unchanged.
        for (Long duration : other._depths.keySet())
        {
            _depths.put(duration, new TreeMap<>(other._depths.get(duration)));
        }
        // These fields are taken by reference: the map-depth table, basin reader, zone and start
        // Date object are shared with the source.
        _mapDepths = other._mapDepths;
        _centerLon = other._centerLon;
        _centerLat = other._centerLat;
        _orientation = other._orientation;
        _placeOnBasin = other._placeOnBasin;
        _basin = other._basin;
        _timeZone = other._timeZone;
        _start = other._start;
    }

    /**
     * @return the depth in inches of the duration (hours) and area (square miles), or null
     */
    public Double getDepth(long duration, long area)
    {
        TreeMap<Long, Double> byArea = _depths.get(duration);
        // Null both when no depth was ever set for the duration and when the area is missing from
        // its row.
        return byArea == null ? null : byArea.get(area);
    }

    public void setDepth(long duration, long area, Double depth)
    {
        // A null depth is stored as an entry, so getDepth returns null for it just as for a
        // missing cell.
        _depths.computeIfAbsent(duration, k -> new TreeMap<>()).put(area, depth);
    }

    /**
     * @return the depths by duration and area read from precipitation maps at the storm's centre,
     *         or null when there are none
     */
    public TreeMap<Long, TreeMap<Long, Double>> getMapDepths()
    {
        return _mapDepths;
    }

    public void setMapDepths(TreeMap<Long, TreeMap<Long, Double>> mapDepths)
    {
        _mapDepths = mapDepths;
    }

    public double getCenterLon()
    {
        return _centerLon;
    }

    public double getCenterLat()
    {
        return _centerLat;
    }

    public void setCenter(double lon, double lat)
    {
        _centerLon = lon;
        _centerLat = lat;
    }

    public double getOrientation()
    {
        return _orientation;
    }

    public void setOrientation(double orientation)
    {
        _orientation = orientation;
    }

    public boolean isPlaceOnBasin()
    {
        return _placeOnBasin;
    }

    public void setPlaceOnBasin(boolean placeOnBasin)
    {
        _placeOnBasin = placeOnBasin;
    }

    public IVectorDataReader getBasin()
    {
        return _basin;
    }

    public void setBasin(IVectorDataReader basin)
    {
        _basin = basin;
    }

    public TimeZone getTimeZone()
    {
        return _timeZone;
    }

    public void setTimeZone(TimeZone timeZone)
    {
        _timeZone = timeZone;
    }

    public Date getStartTime()
    {
        return _start;
    }

    /**
     * Sets the storm's start and its span: from start for the last duration of the table.
     */
    public void setStartTime(Date start)
    {
        _start = start;
        // A null start throws NullPointerException. The end is 72 hours after the start: a start
        // at 0 ms ends at 259200000 ms.
        getTinTimespan().setDates(start, new Date(start.getTime() + DURATIONS[DURATIONS.length - 1] * 3600000L));
    }

    @Override
    public String getDisplayName(ITINIdentifier prev, ITINIdentifier next, TimeZone tz)
    {
        SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);
        // A null zone falls back to the storm's own, UTC by default; the default storm reads
        // "HMR52 storm 01Jan1970 0000 - 04Jan1970 0000".
        format.setTimeZone(tz == null ? _timeZone : tz);
        return "HMR52 storm " + format.format(getTinTimespan().getStartDate()) + " - " + format.format(getTinTimespan().getEndDate());
    }

    @Override
    public String getTooltip(ITINIdentifier prev, ITINIdentifier next, TimeZone tz)
    {
        return getDisplayName(prev, next, tz);
    }

    @Override
    public long getLastWrittenTimeMs(boolean forceHdfLookup)
    {
        return Long.MIN_VALUE;
    }

    /**
     * @return the storm over the span from begTime to endTime
     */
    @Override
    public ITINIdentifier getTinStorageObject(Date begTime, Date endTime, int sequenceNumber, TimeZone readTZ)
    {
        // Only the copy's span changes; its start field and table stay those of the whole storm,
        // so a part still reports the storm's start through getStartTime.
        StormOptions part = new StormOptions(this);
        part.getTinTimespan().setDates(begTime, endTime);
        return part;
    }
}
