/*
 * Event carrying a time window from the frame to the desktop. The dates are held as given and are
 * not checked for null.
 */
package hec.webedit.client;

import java.util.Date;
import java.util.EventObject;

/**
 * A new time window, from its start to its end date.
 */
public class TimeWindowChangedEvent extends EventObject
{
    /**
     * A time window change event's start and end are fixed when it is made.
     */
    private final Date m_startDate;
    private final Date m_endDate;

    public TimeWindowChangedEvent(Object source, Date startDate, Date endDate)
    {
        super(source);
        m_startDate = startDate;
        m_endDate = endDate;
    }

    public Date getStartDate()
    {
        return m_startDate;
    }

    public Date getEndDate()
    {
        return m_endDate;
    }
}
