/*
 * Presents the map panels of one alternative as a three-column table: name, whether to use
 * lookback, and whether to use forecast. Every read and write looks the alternative up again in
 * the manager by the name held in _alternative. This means a call to setCurrentSession takes
 * effect on the next query. Edits to the two boolean columns go straight into the alternative's
 * setters, keyed by map panel name, and then refresh that row. A separate flag records whether
 * computable map panels were modified; it is only stored and read here.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.metvue.client.rtsplugin.mvalt.CaviAlternative;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager;
import hec.metvue.client.rtsplugin.mvalt.MapPanel;

import rma.swing.table.RmaTableModel;

public class ForecastAlternativeMapPanelTableModel extends RmaTableModel
{
    /**
     * Source of alternatives; getRowCount, getValueAt and setValueAt dereference it whenever
     * _alternative is non-null, and getMapPanel does so on every call.
     */
    CaviAlternativeManager _altManager;
    /**
     * Name of the alternative whose map panels are shown; null yields an empty table.
     */
    String _alternative;
    /**
     * Set and read only through the package accessors below; nothing in this class changes it on
     * its own.
     */
    private boolean _areComputableMapPanelsModified;

    public ForecastAlternativeMapPanelTableModel(CaviAlternativeManager options,
                                                 String currentSession)
    {
        this._altManager = options;
        this._alternative = currentSession;
    }

    @SuppressWarnings("unused")
    ForecastAlternativeMapPanelTableModel()
    {
    }

    /**
     * Column identifiers; their order must match _columnNames and the cases in getColumnClass and
     * getValueAt.
     */
    private enum columns
    {
        MapPanel,
        Lookback,
        Forecast
    };

    @Override
    public String getColumnName(int col)
    {
        String retval = "";
        // Any index of 3 or more yields an empty name.
        if (col < getColumnCount())
        {
            retval = _columnNames[col];
        }
        return retval;
    }

    /**
     * Also used by setValueAt to decide which setter a column maps to, by comparing names rather
     * than indexes.
     */
    String[] _columnNames = {columns.MapPanel.name(),
        columns.Lookback.name(),
        columns.Forecast.name()
    };

    @Override
    public int getColumnCount()
    {
        return _columnNames.length;
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        boolean retval = true;
        // The map panel name is read-only; both boolean columns can be edited.
        if (col == 0)
        {
            retval = false;
        }
        return retval;
    }

    @Override
    public int getRowCount()
    {
        int retval = 0;
        // Zero rows when no alternative is selected or the manager has none by that name.
        if (this._alternative != null)
        {
            CaviAlternative currentSession = this._altManager.getAlternative(this._alternative);
            if (currentSession != null)
            {
                retval = currentSession.getMapPanelList().size();
            }
        }

        return retval;
    }

    @Override
    public Class getColumnClass(int col)
    {
        switch (col)
        {
            case 0:
                return String.class;
            case 1:
                return Boolean.class;
            case 2:
            {
                return Boolean.class;
            }
            default:
            {
                return String.class;
            }
        }
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        Object retval = null;

        // A missing alternative or an unknown column gives null; column 1 reads isUseLookback and
        // column 2 reads isUseForecast.
        if (this._alternative != null)
        {
            CaviAlternative currentSession = this._altManager.getAlternative(this._alternative);
            if (currentSession != null)
            {
                switch (col)
                {
                    case 0:
                    {
                        retval = currentSession.getMapPanelList().get(row).getMapPanelName();
                        break;
                    }
                    case 1:
                    {
                        retval = currentSession.getMapPanelList().get(row).isUseLookback();
                        break;
                    }
                    case 2:
                    {
                        retval = currentSession.getMapPanelList().get(row).isUseForecast();
                        break;
                    }
                    default:
                    {
                        retval = null;
                        break;
                    }
                }
            }
        }
        return retval;
    }

    protected MapPanel getMapPanel(int row)
    {
        MapPanel retval = null;
        CaviAlternative currentSession = this._altManager.getAlternative(_alternative);
        // The row is checked against getRowCount, so an index such as -1 or 3 (in a 3-row table)
        // returns null instead of reaching the list.
        if (currentSession != null
                && row >= 0
                && row < this.getRowCount())
        {
            retval = currentSession.getMapPanelList().get(row);
        }
        return retval;
    }

    @Override
    public void setValueAt(Object aValue, int row, int col)
    {
        // Only Boolean values are written, so the name column can never be changed through here.
        if (this._alternative != null && aValue != null && aValue instanceof Boolean)
        {
            CaviAlternative currentSession = this._altManager.getAlternative(this._alternative);
            if (currentSession != null)
            {
                MapPanel currentMapPanel = currentSession.getMapPanelList().get(row);
                if (currentMapPanel != null)
                {
                    // The write goes through the alternative by panel name rather than by mutating
                    // the MapPanel object.
                    if (columns.Lookback.name().equals(this._columnNames[col]))
                    {
                        currentSession.setMapPanelUseLookback(currentMapPanel.getMapPanelName(), (boolean) (Boolean) aValue);

                    } else if (columns.Forecast.name().equals(this._columnNames[col]))
                    {
                        currentSession.setMapPanelUseForecast(currentMapPanel.getMapPanelName(), (boolean) (Boolean) aValue);
                    }
                    // Fired for any Boolean edit on an existing panel, including one on column 0
                    // that changed nothing.
                    this.fireTableRowsUpdated(row, row);
                }
            }
        }
    }

    CaviAlternativeManager getCurrentOptions()
    {
        return this._altManager;
    }

    /**
     * Fires no table event; views see the new alternative's rows only once something notifies
     * them.
     */
    void setCurrentSession(String currentSession)
    {
        this._alternative = currentSession;
    }

    void setComputableMapPanelsModified(boolean modified)
    {
        this._areComputableMapPanelsModified = modified;
    }

    boolean areComputableMapPanelsModified()
    {
        return this._areComputableMapPanelsModified;
    }
}
