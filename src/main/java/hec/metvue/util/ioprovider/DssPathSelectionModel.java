package hec.metvue.util.ioprovider;

import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/**
 * Table model of DSS objects
 *
 */
public class DssPathSelectionModel extends TinIdentifierSelectionModel<DssDataObject> {

    protected final boolean _showFilename;
    protected final boolean _splitPath;
    protected final boolean _showTimeZone;
    protected HashSet<String> _dssObjectsMap = new HashSet<String>();
    private int _timezoneColumn = -1;
    private int _filenameColumn = -1;

    /**
     * Constructor
     *
     * @param data Initial data
     * @param splitPath True to split up paths into parts, false to put the storage identifiers in one column
     * @param showFilename True to show a column with the DSS file name, false to not
     * @param showTimeZone True to display the time zone in the DSS path, false to not
     * @param tz The initial time zone to show the paths in
     */
    public DssPathSelectionModel(List<DssDataObject> data, boolean splitPath, boolean showFilename, boolean showTimeZone, TimeZone tz) {
        super(data, tz);
        _showFilename = showFilename;
        _splitPath = splitPath;
        _showTimeZone = showTimeZone;
    }

    /* (non-Javadoc)
     * @see TinIdentifierSelectionModel#changeDisplayTimeZone(java.util.TimeZone)
     */
    @Override
    public void changeDisplayTimeZone(TimeZone tz) {
        _tzForDisplay = tz;
        fireTableDataChanged();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        // Eight columns when split: path parts A to F, time zone, file. Each hidden option drops
        // one column, and unsplit drops five part columns. Example: unsplit with both options
        // shown gives 3 columns: path, time zone, file.
        int count = 8;
        if (!_showTimeZone) {
            --count;
        }
        if (!_showFilename) {
            --count;
        }
        if (!_splitPath) {
            count = count - 5;
        }
        // This also records where the time zone and file columns are. getValueAt relies on these,
        // and they stay -1 until this method has run. Example: split with both shown gives count
        // 8, time zone 6, file 7.
        if (this._showTimeZone)
        {
            if (this._showFilename)
            {
                this._timezoneColumn = count - 2;
            }
            else
            {
                this._timezoneColumn = count - 1;
            }
        }
        if (this._showFilename)
        {
            this._filenameColumn = count - 1;
        }
        return count;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column) {
        String name = "";

        // In split mode only the six part columns get names; the time zone and file columns get an
        // empty name.
        if (_splitPath) {
            switch (column) {
            default:
                break;
            case 0:
                name = "A";
                break;
            case 1:
                name = "B";
                break;
            case 2:
                name = "C";
                break;
            case 3:
                name = "D";
                break;
            case 4:
                name = "E";
                break;
            case 5:
                name = "F";
                break;
            }
        } else {
            switch (column) {
            default:
                break;
            case (0):
                name = "Path";
                break;
            case (1):
                name = "Source Time Zone";
                break;
            case (2):
                name = "File";
                break;
            }
        }
        return name;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int column) {
        return String.class;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int column) {
        DssDataObject dataObj = getData().get(row);
        String dssPath;
        // With a display time zone the path is rebuilt for that zone; otherwise the stored path is
        // shown.
        if(_tzForDisplay != null)
        {
            dssPath = dataObj.createDssPathForTimeZone(_tzForDisplay, false, true);
        }
        else
        {
            dssPath = dataObj.getDssPath();
        }

        // Parts come from dropping the leading slash and splitting on '/', so "/A/B/C/D/E/F/"
        // gives column 0 = "A". A path with too few parts throws, and that cell shows null.
        if (_splitPath && column >= 0 && column <= 5) {
            try {
                return dssPath.substring(1).split("\\/")[column];
            } catch (Exception ex) {
                return null;
            }
        } else if (column == 0) {
            return dssPath;
        }
        else if (column == _timezoneColumn) {
            // An object without a time zone shows an empty string rather than null.
            return dataObj.getTimezoneForPath() != null ? dataObj.getTimezoneForPath().getDisplayName() : "";
        } else if (column == _filenameColumn) {
            return dataObj.getDssFileName();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /* (non-Javadoc)
     * @see TinIdentifierSelectionModel#isObjectInTable(ITINIdentifier)
     */
    @Override
    public boolean isObjectInTable(DssDataObject tin)
    {
        // Keys are lower-cased toString forms, so this lookup ignores case. The set is brought in
        // line with the rows first.
        syncDssObjectsMap();
        String key = tin.toString().toLowerCase();
        return _dssObjectsMap.contains(key);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

    }

    /**
     * Rebuild the set of object keys when its size differs from the data, removing duplicate rows
     *
     * @return True if the set of keys was rebuilt
     */
    private boolean syncDssObjectsMap() {
        boolean modelChanged = false;
        // A rebuild happens only when the sizes differ; rows changed without changing the count
        // keep the old key set.
        if (_dssObjectsMap.size() != getData().size()) {
            this._dssObjectsMap.clear();
            modelChanged = true;
            for (int i = 0; i < getData().size(); i++) {
                final String key = getData().get(i).toString().toLowerCase();
                if (this._dssObjectsMap.contains(key)) {
                    // If the key exists, then assume it is a duplicate path.
                    // Remove it from the list.
                    getData().remove(i);
                    // Step back so that the row which moved into index i is checked next.
                    i--;
                } else {
                    this._dssObjectsMap.add(key);
                }
            }
        }
        return modelChanged;
    }
}
