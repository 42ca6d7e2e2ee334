/*
 * Immutable record of one point on a depth-area-duration curve. It is produced by
 * DepthAreaDurationTask for each run and isohyet, or by interpolation when curves are resampled at
 * given areas.
 */
package hec.metvue.base.tin.spatialUtil;

import java.util.Date;

/**
 * One point of a depth-area-duration curve: over the duration that starts at the date, the area
 * within which the accumulated depth reaches the depth, and the average depth over that area.
 */
public class DepthAreaDurationResult
{
    /**
     * Duration in milliseconds; getCurvesForScale groups results into curves by this value.
     */
    private final long _durationMs;
    private final Date _startDate;
    private final double _depth;
    private final double _area;
    /**
     * The isohyet plus the mean height of the surface above it over the area, so it is never below
     * _depth for a computed point.
     */
    private final double _averageDepth;

    public DepthAreaDurationResult(long durationMs, Date startDate, double depth, double area, double averageDepth)
    {
        _durationMs = durationMs;
        _startDate = startDate;
        _depth = depth;
        _area = area;
        _averageDepth = averageDepth;
    }

    public long getDurationMs()
    {
        return _durationMs;
    }

    public Date getStartDate()
    {
        return _startDate;
    }

    /** The isohyet: the least depth within the area */
    public double getDepth()
    {
        return _depth;
    }

    public double getArea()
    {
        return _area;
    }

    public double getAverageDepth()
    {
        return _averageDepth;
    }

    @Override
    public String toString()
    {
        return "duration " + _durationMs + " ms, depth " + _depth + ", area " + _area + ", average depth " + _averageDepth;
    }
}
