/*
 * Single factory point that builds a TimeSeriesColumn from its source, identifier, time window,
 * description and units.
 */
package hec.webedit.client;

import java.util.Date;

/**
 * Makes the column models of form tables and plots.
 */
public class TimeSeriesColumnFactory
{
    /**
     * @param source DSS file (relative to the form's directory) or "DBI"
     * @param identifier DSS pathname or database time series id
     */
    public static TimeSeriesColumn createColumnTableModel(String source, String identifier, Date startDate,
                                           Date endDate, String description, String units)
    {
        // The arguments pass through in the constructor's order, which differs from this method's
        // order for the dates and description.
        return new TimeSeriesColumn(source, identifier, startDate, endDate, description, units);
    }
}
