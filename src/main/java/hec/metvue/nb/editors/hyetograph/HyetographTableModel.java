package hec.metvue.nb.editors.hyetograph;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.geometry.RangeValueSet;
import hec.metvue.util.interfaces.IHyetographContainer;
import hec.metvue.util.primitives.RangeValue;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.MapObjectUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table view of hyetograph segments: column 0 is time and column c shows segment c - 1. Edits
 * change currentValues in place, and originalValues is only read, to flag modified cells.
 */
public class HyetographTableModel implements TableModel
{

    int lastRow = -1;

    // Keyed by segment #
    // Values compared against to detect modifications.
    private final Map<Integer, RangeValueSet> originalValues;
    // Current values, updated by edits.
    private final Map<Integer, RangeValueSet> currentValues;

    /**
     * Edits are pushed to this table only one step: setDataChanged does not forward again, so two
     * tables linked to each other do not loop.
     */
    private HyetographTableModel codependentTable; // notified of edits made in this table.

    private final List<IHyetographContainer> hyetographs;

    private final DssDataType dataType;

    public HyetographTableModel(Map<Integer, RangeValueSet> originalValues, Map<Integer, RangeValueSet> currentValues,
                                List<IHyetographContainer> hyetographs, DssDataType dataType)
    {
        this.originalValues = originalValues;
        this.currentValues = currentValues;
        this.hyetographs = hyetographs;
        this.dataType = dataType;
    }

    public void setCodependentTable(HyetographTableModel codependentTable)
    {
        this.codependentTable = codependentTable;
    }

    public int getColumnCount()
    {
        // Assumes hyetographs.get(i) matches segment key i, since getColumnName indexes the list
        // with the same offset.
        return originalValues.size() + 1; // +1 to account for first, time column.
    }

    /**
     * Return true if the value represented in the *specified* table is different than the original value.
     *
     * @param row    specified row
     * @param column specified column (note: time is associated with column 0!)
     * @return true if value at row/column has been modified
     */
    public boolean isModified(int row, int column)
    {
        if (column == 0)
        {
            return false; // return false - can't modify a time range
        }
        else
        {
            RangeValue rangeValueOriginal = getRangeValue(row, column - 1, originalValues);
            RangeValue rangeValueCurrent = getRangeValue(row, column - 1, currentValues);
            // Differences of 1e-6 or less count as unchanged, so floating-point rounding in
            // recomputed values does not mark a cell as edited.
            return Math.abs(rangeValueOriginal.getValue() - rangeValueCurrent.getValue()) > 0.000001d;
        }
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        if (columnIndex == 0)
        {
            return DateRange.class;
        }
        else
        {
            return Double.class;
        }
    }

    public String getColumnName(int columnIndex)
    {
        if (columnIndex == 0)
        {
            return "Date";
        }
        else
        {
            IHyetographContainer hyetograph = hyetographs.get(columnIndex - 1); // adjust offset for date column
            Object objectLocationName = MapObjectUtil.getMapObjectLocationName(hyetograph.getPolygonMetaData(),
                    hyetograph.getLocationNameID(), true);
            if (objectLocationName == null)
            {
                objectLocationName = "Segment " + (columnIndex - 1);
            }
            return objectLocationName.toString();
        }
    }

    public int getRowCount()
    {
        // Row count is taken from the first segment.
        return originalValues.get(0).size();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        if (columnIndex == 0)
        {
            return false;
        }
        return true;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;

        if (columnIndex == 0)
        {
            // The time column returns the whole RangeValue from segment 0, not a number.
            value = getRangeValue(rowIndex, columnIndex, currentValues);
        }
        else
        {
            RangeValue rangeValue = getRangeValue(rowIndex, columnIndex - 1, currentValues);
            if (rangeValue != null)
            {
                value = rangeValue.getValue();
            }
        }

        return value;
    }


    // syntactic sugar, fetch a range value from the hyetograph values map
    private RangeValue getRangeValue(int row, int column, Map<Integer, RangeValueSet> values)
    {
        RangeValue rangeValue = null;
        // Column -1 maps to segment 0 and reads the same value as column 0.
        if (column == -1)
        {
            column = 0;
        }
        Iterator iterator = values.get(column).iterator();
        int index = 0;
        // Walks the set from the start, so each lookup costs O(row). A row past the end yields
        // null.
        while (iterator.hasNext() && index < row)
        {
            iterator.next(); // skip to the next range value.
            index++;
        }
        if (iterator.hasNext())
        {
            rangeValue = (RangeValue) iterator.next(); // Get the range value for this row
        }
        return rangeValue;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        if (columnIndex < 1)
        {
            // The time column is read-only; writes to it are ignored.
            return; // don't process non-value fields.
        }

        RangeValue rangeValue = getRangeValue(rowIndex, columnIndex - 1, currentValues);
        if (rangeValue != null)
        {
            // Unboxes to a primitive, so a null value throws before anything is stored.
            rangeValue.setValue((Double) aValue);
            // Propogate changes to any codependent table(s)
            if (codependentTable != null)
            {
                // Passes the 1-based table column; setDataChanged subtracts one to find the
                // segment.
                codependentTable.setDataChanged(columnIndex, rangeValue, currentValues.get(columnIndex - 1));
            }
        }
    }

    // Simple heuristic to handle propogation of edits to codependent hyetographs.
    private void setDataChanged(Integer columnIndex, RangeValue rangeValue, RangeValueSet changedValues)
    {
        if (columnIndex > 0)
        {
            currentValues.get(columnIndex - 1).recomputeRangeValueSubset(dataType, changedValues, rangeValue);
        }
    }

    /**
     * Listeners are not kept, so this model never fires change events.
     */
    public void addTableModelListener(TableModelListener l)
    {
    }

    public void removeTableModelListener(TableModelListener l)
    {
    }

}
