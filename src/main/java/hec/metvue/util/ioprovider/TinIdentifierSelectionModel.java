package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.ITINIdentifier;

import java.util.List;
import java.util.NavigableSet;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for storage identifier
 *
 * @param <T> The implementation of ITINIdentifier that this model contains
 */
public abstract class TinIdentifierSelectionModel<T extends ITINIdentifier> extends AbstractTableModel {

    /**
     * The caller's list is held, not copied. Changes made through getData() reach the table
     * without any event unless the caller fires one.
     */
    protected final List<T> _tinObjects;
    protected TimeZone _tzForDisplay;

    /**
     * Creates a new TinIdentifierSelectionModel
     *
     * @param data The initial data
     * @param tz The initial time zone to present dates in
     */
    public TinIdentifierSelectionModel(List<T> data, TimeZone tz) {
        this._tinObjects = data;
        _tzForDisplay = tz;
    }

    /**
     * Check to see if the given identifier is in the table
     *
     * @param tin The identifier to check
     * @return True if the identifier is represented in the table
     */
    public abstract boolean isObjectInTable(T tin);

    /**
     * Change the time zone that the storage identifiers should be represented in
     *
     * @param tz The time zone to use
     */
    public void changeDisplayTimeZone(TimeZone tz) {
        _tzForDisplay = tz;
        fireTableDataChanged();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        return _tinObjects.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int aColumn) {
        return String.class;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Gets a List of the storage identifier objects in this model
     *
     * @return The List of TIN identifiers in this table
     */
    public List<T> getData() {
        return _tinObjects;
    }

    /**
     * Sets the value of the List of the data in this model
     *
     * @param data The new data
     */
    public void setData(List<T> data) {
        // The contents are replaced in place, so the list passed to the constructor changes too
        // and must be modifiable.
        _tinObjects.clear();
        _tinObjects.addAll(data);
        fireTableDataChanged();
    }

    /**
     * Adds TIN identifiers to this model
     *
     * @param data The identifiers to add
     */
    public void addData(List<T> data) {
        _tinObjects.addAll(data);
        fireTableDataChanged();
    }

    /**
     * Removes rows from the table
     *
     * @param rowIndices The row indices to remove - these indices refer to the list returned by getData()
     */
    public void removeRows(int[] rowIndices) {
        // The indices are sorted and duplicates dropped, then removed from highest to lowest so
        // that each removal leaves the lower indices in place. Example: {3, 1, 3} removes 3, then
        // 1.
        TreeSet<Integer> orderedIndices = new TreeSet<Integer>();
        for (int i : rowIndices) {
            orderedIndices.add(i);
        }
        NavigableSet<Integer> descending = orderedIndices.descendingSet();
        for (int i : descending) {
            // i is an int here, so this removes by index and not by value.
            this._tinObjects.remove(i);
        }
        for (Integer i : descending) {
            // One event per row, in the same descending order, so each index still refers to the
            // right row when it is fired.
            fireTableRowsDeleted(i, i);
        }
    }
}
