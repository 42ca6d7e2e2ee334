/*
 * Value object for one entry of an interval list, holding a length in minutes. Equality, hashing
 * and ordering use only the minutes and ignore the panel, so sorted lists run shortest first. The
 * display text comes from the shared duration formatter.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.metvue.client.interfaces.IDateTimeHelper;

/**
 * An interval of the temporal transformation panel's interval list, in whole minutes; shown as
 * its duration and ordered by length.
 */
class IntervalChoice implements Comparable<IntervalChoice>
{
    final TemporalTransformationPanel outerPanel;
    private final int _minutes;

    IntervalChoice(TemporalTransformationPanel outerPanel, int minutes)
    {
        this.outerPanel = outerPanel;
        _minutes = minutes;
    }

    long getMillis()
    {
        // The long literal makes the multiplication happen in long arithmetic; for example, 1440
        // minutes gives 86,400,000 ms.
        return _minutes * 60000L;
    }

    @Override
    public int compareTo(IntervalChoice o)
    {
        return Integer.compare(_minutes, o._minutes);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof IntervalChoice && ((IntervalChoice) obj)._minutes == _minutes;
    }

    @Override
    public int hashCode()
    {
        return _minutes;
    }

    @Override
    public String toString()
    {
        return IDateTimeHelper.DURATIONCHOICES.toPrettyFormat(getMillis());
    }
}
