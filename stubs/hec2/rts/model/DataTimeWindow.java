// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.model.DataTimeWindow.
package hec2.rts.model;

import hec.heclib.util.HecTime;

/**
 * A time window of the data shown: fixed times, or a look-back and look-ahead around now.
 */
public class DataTimeWindow {

    /** Whether the window is fixed or moves with the current time */
    public enum TimeWindowType {
        ABSOLUTE, RELATIVE
    }

    private TimeWindowType _timeWindowType = TimeWindowType.ABSOLUTE;
    private HecTime _startDateTime = new HecTime();
    private HecTime _endDateTime = new HecTime();
    private int _relativeLookbackAmount;
    private TimeIncrementType _relativeLookbackType = TimeIncrementType.HOURS;
    private int _relativeLookAheadAmount;
    private TimeIncrementType _relativeLookAheadType = TimeIncrementType.HOURS;

    public TimeWindowType getTimeWindowType() {
        return _timeWindowType;
    }

    public HecTime getStartDateTime() {
        return _startDateTime;
    }

    public HecTime getEndDateTime() {
        return _endDateTime;
    }

    public int getRelativeLookbackAmount() {
        return _relativeLookbackAmount;
    }

    public TimeIncrementType getRelativeLookbackType() {
        return _relativeLookbackType;
    }

    public int getRelativeLookAheadAmount() {
        return _relativeLookAheadAmount;
    }

    public TimeIncrementType getRelativeLookAheadType() {
        return _relativeLookAheadType;
    }
}
