/*
 * Contract for form components fed from time series columns: the panel sets their columns, asks
 * them to load for a time window relative to the form directory and to save, and collects the
 * identifiers that failed.
 */
package hec.webedit.client;

import java.util.Date;
import java.util.List;

/**
 * A form component that shows time series columns.
 */
public interface WebEditDataComponent extends IWebEditComponent
{
    public List<TimeSeriesColumn> getColumns();

    public void setColumns(List<TimeSeriesColumn> columns);

    /**
     * Reads the columns for the time window.
     * @return the identifiers of the columns that could not be read
     */
    public List<String> loadData(String parentDir, Date startDate, Date endDate);

    /**
     * Writes edited columns back.
     * @return the identifiers of the columns that could not be written
     */
    public List<String> saveData(String parentDir);
}
