/*
 * Makes a Duration sortable by length, with longer durations first, and orders two zero-length
 * durations by their interval text.
 */
package hec.cwmsVue.timeSeriesGroup;

import hec.data.Duration;

public class DurationSortable extends Duration implements Comparable<Duration>
{
    public DurationSortable(Duration duration)
    {
        super(duration);
    }
    @Override
    public int compareTo(Duration o)
    {
        // The signs are reversed, e.g. this 2 hours against o 1 hour returns -1, so this sorts
        // ahead.
        if(o.getMillis()<getMillis())
        {
            return -1;
        }
        if(o.getMillis()>getMillis())
        {
            return 1;
        }
        if(o.getMillis()==0 && getMillis()==0)
        {
            return getInterval().compareTo(o.getInterval());
        }        
        return 0;       
    }

}
