/*
 * Lays a form's time series columns out as rows by time. The rows are the sorted union of the
 * times in every column's value map, and refresh rebuilds them after each change to the columns or
 * their times. The model reads values straight from those maps, and cell edits write straight into
 * them. Loading reads each column for the time window, saving writes every column that holds
 * values, and insert and delete add or remove one time across all columns.
 */
package hec.webedit.client;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A table of time series on a form: one row per time of any column, the date and time first,
 * then one column of values per time series. Values are editable when the form is. A panel
 * around the scrolled table, so that the property sheet edits it with its DataCustomizer.
 */
public class WebEditTable extends JPanel implements WebEditDataComponent
{
    private List<TimeSeriesColumn> m_columns = new ArrayList<>();
    /**
     * Maps row index to time in ascending order; refresh must rebuild it whenever a column's keys
     * change, or rows point at the wrong times.
     */
    private final List<Integer> m_times = new ArrayList<>();
    private final Model m_model = new Model();
    private final JTable m_table = new JTable(m_model);

    public WebEditTable()
    {
        m_table.setFont(WebEditProperties.WEBEDIT_FONT);
        m_table.setRowHeight(WebEditProperties.ROW_HEIGHT + 2);
        setLayout(new BorderLayout());
        add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    public List<TimeSeriesColumn> getColumns()
    {
        return m_columns;
    }

    public void setColumns(List<TimeSeriesColumn> columns)
    {
        // The list is copied, but the columns themselves and their value maps are shared with the
        // caller.
        m_columns = new ArrayList<>(columns);
        refresh();
    }

    public List<String> loadData(String parentDir, Date startDate, Date endDate)
    {
        List<String> failed = new ArrayList<>();
        for (TimeSeriesColumn column : m_columns)
        {
            column.setTimeWindow(startDate, endDate);
            if (!column.load(parentDir))
                failed.add(column.getTimeSeriesIdentifier());
        }
        refresh();
        return failed;
    }

    public List<String> saveData(String parentDir)
    {
        // An edit still open in a cell is committed first, so its value reaches the column before
        // it is written.
        if (m_table.isEditing())
            m_table.getCellEditor().stopCellEditing();
        List<String> failed = new ArrayList<>();
        for (TimeSeriesColumn column : m_columns)
        {
            // Columns with no values are skipped and are never reported as failed.
            if (!column.getValues().isEmpty() && !column.save(parentDir))
                failed.add(column.getTimeSeriesIdentifier());
        }
        return failed;
    }

    /**
     * Adds the time to every column, with no value.
     */
    public void insertRow(Date date)
    {
        // The date becomes the integer HecTime key used by the value maps.
        Integer time = Integer.valueOf(new HecTime(date, 0).value());
        for (TimeSeriesColumn column : m_columns)
        {
            // Existing values are kept; a new time enters with no value and shows as the undefined
            // marker.
            if (!column.getValues().containsKey(time))
                column.getValues().put(time, null);
        }
        refresh();
    }

    /**
     * Removes the time of the selected row from every column.
     */
    public void deleteSelectedRow()
    {
        int row = m_table.getSelectedRow();
        if (row < 0)
            return;
        Integer time = m_times.get(row);
        for (TimeSeriesColumn column : m_columns)
            column.getValues().remove(time);
        refresh();
    }

    private void refresh()
    {
        // For example, columns with times {10, 20} and {20, 30} give rows 10, 20 and 30, and the
        // first column shows the undefined marker at 30.
        TreeSet<Integer> times = new TreeSet<>();
        for (TimeSeriesColumn column : m_columns)
            times.addAll(column.getValues().keySet());
        m_times.clear();
        m_times.addAll(times);
        // A structure change is fired because the column count and names may have changed along
        // with the rows.
        m_model.fireTableStructureChanged();
    }

    public Component getComponent()
    {
        return this;
    }

    public Object copyObject()
    {
        return FormXml.copy(this);
    }

    private boolean isFormEditable()
    {
        // Editability comes from the enclosing form panel at each check; outside such a panel the
        // table is read only.
        WebEditComponentPanel panel = (WebEditComponentPanel) SwingUtilities.getAncestorOfClass(
            WebEditComponentPanel.class, this);
        return panel != null && panel.isEditable();
    }

    private class Model extends AbstractTableModel
    {
        public int getRowCount()
        {
            return m_times.size();
        }

        public int getColumnCount()
        {
            return m_columns.size() + 1;
        }

        public String getColumnName(int column)
        {
            if (column == 0)
                return "Date / Time";
            // Model column 0 is the time, so value columns are shifted by one; the header falls
            // back to the identifier when the description is null or empty.
            TimeSeriesColumn model = m_columns.get(column - 1);
            String description = model.getDescription();
            return description == null || description.isEmpty() ? model.getTimeSeriesIdentifier() : description;
        }

        public Object getValueAt(int row, int column)
        {
            Integer time = m_times.get(row);
            if (column == 0)
            {
                // Times are shown in the WebEdit time zone with the shared date format.
                DateFormat format = new SimpleDateFormat(WebEditProperties.DATE_FORMAT);
                format.setTimeZone(WebEditTimeZone.getTimeZone());
                return format.format(new HecTime(time.intValue()).getJavaDate(0));
            }
            Object value = m_columns.get(column - 1).getValues().get(time);
            return value == null ? WebEditProperties.UNDEFINED_VALUE : value;
        }

        public boolean isCellEditable(int row, int column)
        {
            return column > 0 && isFormEditable();
        }

        public void setValueAt(Object value, int row, int column)
        {
            String text = value == null ? "" : value.toString().trim();
            Double number = null;
            // Blank text, or the undefined marker in any letter case, stores null, which clears
            // the value but keeps the time in the row set.
            if (text.length() > 0 && !text.equalsIgnoreCase(WebEditProperties.UNDEFINED_VALUE))
            {
                try
                {
                    number = Double.valueOf(text);
                }
                catch (NumberFormatException e)
                {
                    // Text that is not a number leaves the old value unchanged.
                    return;
                }
            }
            m_columns.get(column - 1).getValues().put(m_times.get(row), number);
            fireTableCellUpdated(row, column);
        }
    }
}
