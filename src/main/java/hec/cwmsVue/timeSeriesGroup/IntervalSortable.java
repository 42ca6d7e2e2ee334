/*
 * Orders intervals by length, longest first, and compares "~" irregular intervals by the interval
 * named after the tilde.
 */
package hec.cwmsVue.timeSeriesGroup;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;

/**
 * This class allows intervals to be sorted by time order but also handles 
 * irregular intervals, like ~1year.
 */
public class IntervalSortable extends Interval implements Comparable<Interval>
{
    public IntervalSortable(Interval interval)
    {
        super(interval);
    }
    @Override
    public int compareTo(Interval o)
    {
        
        // Only when both sides are irregular are the texts stripped and reparsed; a mix of regular
        // and irregular goes to the plain millisecond branch.
        if(!o.isRegular() && !isRegular())
        {

            String strOInterval = o.getInterval();
            String strThisInterval = getInterval();
            // Dropping the tilde lets "~X" rank as X would.
            if(strOInterval.startsWith("~"))
            {
                strOInterval = strOInterval.substring(1);
            }
            if(strThisInterval.startsWith("~"))
            {
                strThisInterval = strThisInterval.substring(1);
            }
            try
            {
                Interval oInterval = new Interval(strOInterval);
                Interval thisInterval = new Interval(strThisInterval);

                // Either stripped interval being regular is enough to compare by milliseconds,
                // again longest first.
                if(oInterval.isRegular() || thisInterval.isRegular())
                {
                    if(oInterval.getMillis() < thisInterval.getMillis())
                    {
                        return -1;
                    }
                    if(oInterval.getMillis() > thisInterval.getMillis())
                    {
                        return 1;
                    }
                    if(oInterval.getMillis() == 0 && thisInterval.getMillis() == 0)
                    {
                        // Both zero length: the stripped texts decide the order.
                        return thisInterval.getInterval().compareTo(oInterval.getInterval());
                    }
                }
                else
                {
                    // Still irregular after stripping on both sides, so the two are treated as
                    // equal.
                    return 0;
                }
            }
            catch(DataSetIllegalArgumentException ex)
            {
                // A text that cannot be parsed falls back to comparing the full original strings,
                // tilde included.
                return getInterval().compareTo(o.getInterval());
            }
        }
        else
        {
            // Same reversed sign as DurationSortable: a longer this returns -1 and sorts first.
            if(o.getMillis() < getMillis())
            {
                return -1;
            }
            if(o.getMillis() > getMillis())
            {
                return 1;
            }
            if(o.getMillis() == 0 && getMillis() == 0)
            {
                return getInterval().compareTo(o.getInterval());
            }
        }
        // Equal non-zero lengths compare as equal.
        return 0;
    }

}
