package hec.metvue.gui.dialogs.qpf;

import hec.metvue.client.interfaces.IDateTimeHelper;

/**
 * An interval of the temporal transformation panel's interval list, in whole minutes; shown as
 * its duration and ordered by length.
 */
class r implements Comparable<r>
{
    final TemporalTransformationPanel outerPanel;
    private final int _minutes;

    r(TemporalTransformationPanel outerPanel, int minutes)
    {
        this.outerPanel = outerPanel;
        _minutes = minutes;
    }

    long getMillis()
    {
        return _minutes * 60000L;
    }

    @Override
    public int compareTo(r o)
    {
        return Integer.compare(_minutes, o._minutes);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof r && ((r) obj)._minutes == _minutes;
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
