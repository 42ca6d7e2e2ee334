/*
 * Table model that shows each OutputDataSet held by an OutputDataManager as one row, with columns
 * defined by the nested enum in declaration order. getValueAt reads the row's data set for the
 * column, and setValueAt type-checks the incoming value and writes it back. Some edits also fire a
 * cell-updated event, and changing the parameter keeps the TIN DSS C part in step.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.data.Parameter;
import hec.metvue.client.rtsplugin.mvalt.OutputDataManager;
import hec.metvue.client.rtsplugin.mvalt.OutputDataSet;

import java.util.TimeZone;

import rma.swing.table.RmaTableModel;

@SuppressWarnings("serial")
public class OutputDataSetTableModel extends RmaTableModel
{
    /**
     * Row i of the table is entry i of this manager.
     */
    private final OutputDataManager _dataManager;
    /**
     * Passed to setHyetographColumnDefault whenever a row's lookback map panel changes; it is null
     * when the package-private constructor is used.
     */
    private final String _sessionName;
    
    public OutputDataSetTableModel(OutputDataManager dataManager, String sessionName)
    {
        super();
        _dataManager = dataManager;
        _sessionName = sessionName;
    }

    /**
     * Package-private constructor with an empty manager and no session name.
     */
    OutputDataSetTableModel()
    {
        _dataManager = new OutputDataManager();
        _sessionName = null;
    }
    
    OutputDataSet getOutputDataSet(int selectedRow)
    {
        // Returns null for -1 (no selection) or any index at or beyond the row count, instead of
        // going to the manager.
        if (selectedRow >= 0 && selectedRow < _dataManager.size())
        {
            return _dataManager.get(selectedRow);
        }
        return null;
    }

    /**
     * Constant order fixes the column index: Dataset is 0 and TimeZone is 5, so reordering the
     * constants moves the columns.
     */
    public enum columns
    {
        Dataset("Dataset"),
        Parameter("Parameter"),
        Units("Units"),
        LookbackMapPanel("Lookback Map Panel"),
        ForecastMapPanel("Forecast Map Panel"),
        TimeZone("Time Zone");

        private final String _name;

        columns(String name)
        {
            _name = name;
        }

        final String getColName()
        {
            return _name;
        }
    }

    @Override
    public String getColumnName(int col)
    {
        String retval = "";
        // An index at or past the column count yields an empty header.
        if (col < getColumnCount())
        {
            retval = getColumn(col).getColName();
        }
        return retval;
    }

    private columns getColumn(int col)
    {
        return columns.values()[col];
    }

    @Override
    public int getRowCount()
    {
        return _dataManager.size();
    }

    @Override
    public int getColumnCount()
    {
        return columns.values().length;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        OutputDataSet ods = _dataManager.get(row);
        switch (getColumn(col))
        {
        case Dataset:
            return ods.getDataSetName();
        case Parameter:
            return ods.getParameter();
        case Units:
            return ods.getUnits();
        case LookbackMapPanel:
            return ods.getLookbackMapPanel();
        case ForecastMapPanel:
            return ods.getForecastMapPanel();
        case TimeZone:
            return ods.getTimeZone();
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int col)
    {
        // Null values are dropped. A value of the wrong type for its column also falls through
        // without changing anything.
        if (aValue == null)
        {
            return;
        }
        final OutputDataSet ods = _dataManager.get(row);
        switch (getColumn(col))
        {
        case Dataset:
            if (aValue instanceof String)
            {
                ods.setDataSetName((String) aValue);
            }
            break;
        case Parameter:
            setParameterOnDataset(aValue, row, col, ods);
            break;
        case Units:
            if (aValue instanceof String)
            {
                ods.setUnits((String) aValue);
            }
            break;
        case LookbackMapPanel:
            if (aValue instanceof String)
            {
                ods.setLookbackMapPanel((String)aValue);
                // A new lookback panel also resets the row's hyetograph column default from the
                // session name.
                ods.setHyetographColumnDefault(_sessionName);
                fireTableCellUpdated(row, col);
            }
            break;
        case ForecastMapPanel:
            if (aValue instanceof String)
            {
                ods.setForecastMapPanel((String)aValue);
                fireTableCellUpdated(row, col);
            }
            break;
        case TimeZone:
            if (aValue instanceof TimeZone)
            {
                ods.setTimeZone((TimeZone)aValue);
            }
            else if (aValue instanceof String)
            {
                // A String is taken as a zone ID. TimeZone.getTimeZone returns GMT for an ID it
                // does not recognize, such as "Bogus".
                ods.setTimeZone(TimeZone.getTimeZone(aValue.toString()));
            }
            break;
        }
    }

    /**
     * Parameters are compared by their getParameter() string. The data set and its TIN DSS C part
     * change only when that string differs, and only then is the cell-updated event fired. For
     * example, PRECIP replacing PRECIP does nothing.
     */
    private void setParameterOnDataset(Object aValue, int row, int col,
            final OutputDataSet ods)
    {
        if (aValue instanceof Parameter)
        {
            if (ods.getParameter() == null || !((Parameter)
                    aValue).getParameter().equals(ods.getParameter().getParameter()))
            {
                ods.setParameter((Parameter)aValue);
                ods.getTinDssData().setCPart(((Parameter)aValue).getParameter());
                fireTableCellUpdated(row, col);
            }
        }
        else if (aValue instanceof String)
        {
            if (ods.getParameter() == null || !((String)aValue).equals(ods.getParameter().getParameter()))
            {
                ods.setParameter((String)aValue);
                ods.getTinDssData().setCPart((String)aValue);
                fireTableCellUpdated(row, col);
            }
        }
    }
}
