/*
 * Holds a double value for a time span stored as two epoch-millisecond longs. The value can change
 * but the span cannot. Ordering, equality and hashing all use the span alone, so two ranges with
 * the same start and end are equal whatever their values.
 */
package hec.metvue.util.primitives;

import java.io.Serializable;
import java.util.Date;

/**
 * A value over a span of time, such as the depth of one period of a hyetograph. Ordered by the
 * start of the span, then its end.
 */
public class RangeValue implements Comparable<RangeValue>, Serializable {

    private final long _startMillis;
    private final long _endMillis;
    private double _value;

    public RangeValue(Date start, Date end, double value) {
        // Only the millisecond counts are kept, so later changes to the caller's Date objects do
        // not move the span. The getters likewise hand out new Dates.
        _startMillis = start.getTime();
        _endMillis = end.getTime();
        _value = value;
    }

    public Date getStartDate() {
        return new Date(_startMillis);
    }

    public Date getEndDate() {
        return new Date(_endMillis);
    }

    public double getValue() {
        return _value;
    }

    public void setValue(double value) {
        _value = value;
    }

    @Override
    public int compareTo(RangeValue o) {
        int c = Long.compare(_startMillis, o._startMillis);
        return c != 0 ? c : Long.compare(_endMillis, o._endMillis);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal exactly when compareTo finds the same start and end. This matches hashCode, which
        // mixes only those two fields.
        return obj instanceof RangeValue && compareTo((RangeValue) obj) == 0;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(_startMillis) * 31 + Long.hashCode(_endMillis);
    }

    @Override
    public String toString() {
        return getStartDate() + " - " + getEndDate() + ": " + _value;
    }
}
