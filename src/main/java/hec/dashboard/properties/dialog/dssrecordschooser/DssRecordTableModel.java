package hec.dashboard.properties.dialog.dssrecordschooser;

import hec.model.TsDataSetName;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This class should be used for managing a collection of TsDataSetNames.To
 * modify its structure use only the methods supplied in this class.
 *
 * The getValueAt & setValueAt methods should never be called directly, they are
 * implemented as a bridge for java's gui widgets. To pass entries for this
 * class's collection of TsDataSetNames use the addDataOnIndex() method.
 *
 */
public class DssRecordTableModel extends AbstractTableModel {

    // hold all of the records
    private final ArrayList<TsDataSetName> _dssRecords = new ArrayList<>();

    // indexes where tables header display data
    public static final int PATH_COLUMN_INDEX = 0;
    public static final int FILE_COLUMN_INDEX = 1;
    // This shows number of columns in the table UI
    private static final int NUMBER_OF_COLUMNS = 2;

    // What the headers of each column say
    private static final String PATH_HEADER = "Path";
    private static final String FILE_HEADER = "Source";
    private static final String ORACLE_FILE_NAME = "Oracle";

    /**
     * Adds the given records in order, then appends one unset record so the table always ends with
     * a blank row for the user to fill in.
     */
    public DssRecordTableModel(final List<TsDataSetName> initList) {
        initList.stream().forEach(this::addTsDataSetName);
        addTsDataSetName(createTsDataSetName());
    }

    private void addTsDataSetName(final TsDataSetName ts) {
        _dssRecords.add(ts);
    }

    /**
     * Removes the table item/row at the given index.
     */
    public void deleteRow(final int row) {
        // Rows at or past the end are ignored. No table event is fired here, so the view must be
        // refreshed by the caller.
        if (row < _dssRecords.size()) {
            _dssRecords.remove(row);
        }
    }

    /**
     * Returns a collection of dss records managed by this tablemodel.
     */
    public ArrayList<TsDataSetName> getDssRecords() {
        // Returns the live list, not a copy. Changes made through it fire no table events.
        return _dssRecords;
    }

    /**
     * This is hardcoded into the UI.
     */
    @Override
    public int getColumnCount() {
        return NUMBER_OF_COLUMNS;
    }

    /**
     * This is determined by the number of records held by this class
     */
    @Override
    public int getRowCount() {
        return _dssRecords.size();
    }

    @Override
    public Class getColumnClass(final int column) {
        // Every column reports String.class, because getValueAt always returns a String. It
        // returns an empty one when there are no rows.
        return getValueAt(PATH_COLUMN_INDEX, column).getClass();
    }

    /**
     * Returns the path or source text of the TsDataSetName at the given row,
     * or an empty string if there is none.
     */
    @Override
    public Object getValueAt(final int row, final int column) {
        // Stays empty for an out-of-range row or an unknown column, so renderers never receive
        // null.
        String retVal = "";

        if (isValidRowIndex(row)) {
            final TsDataSetName dataSetName = _dssRecords.get(row);
            if (column == PATH_COLUMN_INDEX) {
                retVal = getPathNameValue(dataSetName);
            } else if (column == FILE_COLUMN_INDEX) {
                retVal = getFileNameValue(dataSetName);
            }
        }

        return retVal;
    }

    private String getPathNameValue(final TsDataSetName dataSetName) {
        String retVal;

        if (!dataSetName.hasBeenSet()) {
            retVal = "";
        } else if (dataSetName.fromOracle()) {
            retVal = dataSetName.oracleName();
        } else {
            final String pathname = dataSetName.pathname();
            // A DSS pathname of 7 characters or fewer is shown as an empty cell.
            retVal = pathname.length() > 7 ? pathname : "";
        }

        return retVal;
    }

    private String getFileNameValue(final TsDataSetName dataSetName) {
        String retVal;

        if (!dataSetName.hasBeenSet()) {
            retVal = "";
        } else if (dataSetName.fromOracle()) {
            retVal = ORACLE_FILE_NAME;
        } else {
            retVal = dataSetName.filename();
        }
        return retVal;
    }

    /**
     * Returns the TsDataSetName at the index. Returns null if the index is
     * not a valid row.
     */
    public TsDataSetName getDataSetNameAt(final int row) {
        TsDataSetName retVal = null;

        if (isValidRowIndex(row)) {
            retVal = _dssRecords.get(row);
        }

        return retVal;
    }

    private boolean isValidRowIndex(final int row) {
        return row >= 0 && row < _dssRecords.size();
    }

    /**
     * Setting a table's value through it's GUI calls this
     */
    @Override
    public void setValueAt(final Object object, final int row, final int col) {
        if (isValidRowIndex(row)) {
            // Blank or whitespace-only input is ignored, so an edit can never clear a cell. No
            // table event is fired here.
            final String name = object.toString().trim();
            if (name.length() > 0) {
                if (col == PATH_COLUMN_INDEX) {
                    setPathValue(name, row);
                } else if (col == FILE_COLUMN_INDEX) {
                    setFileValue(name, row);
                }
            }
        }
    }

    /**
     * Inserts a new row at the given index and sets its path and file values.
     * If the index is the last row afterwards, one more row is inserted.
     */
    public void addDataOnIndex(final String path, final String filename, final int row) {

        // Inserts a blank row at row, pushing the old row down, then fills it. For example, [A,
        // blank] with row 1 becomes [A, new, blank]. An index equal to the size inserts nothing,
        // and both setValueAt calls ignore it.
        addRowOnIndex(row);
        setValueAt(path, row, PATH_COLUMN_INDEX);
        setValueAt(filename, row, FILE_COLUMN_INDEX);

        // Needed because setValueAt fires no event of its own.
        fireTableRowsUpdated(row, row);
        addRowIfOnLastIndex(row);
    }

    private void addRowIfOnLastIndex(final int row) {
        if (row == _dssRecords.size() - 1) {
            addRowOnIndex(row);
        }
    }

    /**
     * Determines whether the path is an Oracle name or a DSS pathname.
     */
    private void setPathValue(final String path, final int row) {
        final TsDataSetName dsName = _dssRecords.get(row);
        // A path with no slash counts as an Oracle name only if it has exactly five dots. Any
        // other path is stored as a DSS pathname, even one without slashes.
        final boolean isOraclePathName = !path.contains("/");

        if (isOraclePathName && isValidOraclePath(path)) {
            dsName.setOracleName(path);
            dsName.setFromOracle(true);
            dsName.set(true);
        } else {
            dsName.setPathname(path);
        }
    }

    private void setFileValue(final String fileName, final int row) {
        final TsDataSetName dsName = _dssRecords.get(row);
        // Runs after setPathValue in addDataOnIndex, so the file decides the Oracle flag last. A
        // DSS file clears a flag set by an Oracle-looking path. For Oracle sources the filename is
        // not stored.
        if (fileName.equalsIgnoreCase(ORACLE_FILE_NAME) || fileName.endsWith("/DbiHandler")) {
            dsName.setFromOracle(true);
            dsName.set(true);
        } else {
            dsName.setFromOracle(false);
            dsName.setFilename(fileName);
            dsName.set(true);
        }
    }

    private boolean isValidOraclePath(final String path) {
        final String delimiter = ".";
        final int numOccurencesOfDelimiter = (int) path.chars()
                                                       .filter(c -> delimiter.charAt(0) == c)
                                                       .count();

        // For example, "a.b.c.d.e.f" has five dots and is accepted; "a.b.c" is not.
        return numOccurencesOfDelimiter == 5;
    }

    /**
     * Inserts one empty row at the given index, shifting the following rows
     * down. Nothing happens for an invalid index.
     */
    private void addRowOnIndex(final int row) {
        // An index equal to the size is rejected, so this never appends. Only the constructor and
        // clearTable add a row at the end.
        if (isValidRowIndex(row)) {
            _dssRecords.add(row, createTsDataSetName());
            fireTableRowsInserted(row, row);
        }
    }

    /**
     * Checks whether a record with the given file and path is already in the
     * table.
     */
    boolean doesRecordExist(String fileName, String path) {

        // Passes file and path through the same setters used for stored records, so both sides of
        // the comparison go through the same conversion.
        final TsDataSetName tmpDataset = createTsDataSetName();
        tmpDataset.setFilename(fileName);
        tmpDataset.setPathname(path);

        String fileNameFromDataSet = tmpDataset.filename();
        String pathFromDataSet = tmpDataset.getPathname();

        return _dssRecords.stream()
                          .filter(record -> record.getPathname()
                                                  .equals(pathFromDataSet)
                                  && record.filename()
                                           .equals(fileNameFromDataSet))
                          .findAny()
                          .isPresent();
    }

    /**
     * Removes only ONE row from the existing table and fires off the
     * appropriate update to the tablemodel's listeners.
     */
    private void removeRowOnIndex(final int row) {
        if (isValidRowIndex(row)) {
            _dssRecords.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Clears the rows in the table (only the non-Oracle ones if onlyPathnames
     * is set) and fires off the appropriate update to the tablemodel's
     * listeners. An empty row is added if the table ends up empty.
     */
    public void clearTable(final boolean onlyPathnames) {
        // Taken before clearing so the deleted-event range covers every old row.
        final int size = _dssRecords.size();

        if (onlyPathnames) {
            // Walks backwards so removing row i never shifts rows not yet visited, and each event
            // index matches the row actually removed.
            for (int i = _dssRecords.size() - 1; i >= 0; i--) {
                final TsDataSetName dsn = _dssRecords.get(i);
                if (!dsn.fromOracle()) {
                    _dssRecords.remove(i);
                    fireTableRowsDeleted(i, i);
                }
            }
        } else {
            _dssRecords.clear();
            fireTableRowsDeleted(0, size - 1);
        }

        // Keeps at least one row so the table always has a blank row to edit.
        if (_dssRecords.isEmpty()) {
            _dssRecords.add(createTsDataSetName());
            fireTableRowsInserted(0, 0);
        }
    }

    /**
     * Every cell is editable.
     */
    @Override
    public boolean isCellEditable(final int row, final int column) {
        return true;
    }

    @Override
    public String getColumnName(final int col) {
        if (col == PATH_COLUMN_INDEX) {
            return PATH_HEADER;
        } else if (col == FILE_COLUMN_INDEX) {
            return FILE_HEADER;
        } else {
            return "";
        }
    }

    private TsDataSetName createTsDataSetName() {
        return new TsDataSetName();
    }
}
