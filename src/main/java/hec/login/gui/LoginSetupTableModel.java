/*
 * Table model over a list of server entries. Columns 0 to 2 map to display name, host and port,
 * and any column can instead be served by a ColumnGetterSetter, which is checked first for both
 * reads and writes. Column names and classes come from ColumnInfo entries, and the column count is
 * the number of those entries, so columns must be put in without gaps. New rows are instances of
 * the model's entry class.
 */
package hec.login.gui;

import hec.login.data.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Table of server entries: Display Name, Host Address and Port, then the columns the subclass
 * puts in.
 */
public class LoginSetupTableModel extends AbstractTableModel
{
    /**
     * Reads and writes one column's cells in place of the model.
     */
    public interface ColumnGetterSetter
    {
        public Object getValueAt(int row);

        public void setValueAt(Object value, int row);
    }

    /**
     * The model's own list; the entries in it are shared with callers.
     */
    protected List<ServerInfo> _serverInfoList = new ArrayList<ServerInfo>();
    private final Class<? extends ServerInfo> _serverClass;
    /**
     * Keyed by column index; an index with no entry reads as an empty heading of class Object.
     */
    private final Map<Integer, ColumnInfo> _columnInfo = new HashMap<Integer, ColumnInfo>();
    private final Map<Integer, ColumnGetterSetter> _getterSetters = new HashMap<Integer, ColumnGetterSetter>();

    public LoginSetupTableModel(Class<? extends ServerInfo> sc)
    {
        _serverClass = sc;
    }

    public void clearColumnInfo()
    {
        // Fires no event; the table sees the change on the next putColumnInfo.
        _columnInfo.clear();
        _getterSetters.clear();
    }

    public void putColumnInfo(int column, ColumnInfo info)
    {
        _columnInfo.put(Integer.valueOf(column), info);
        // Each put fires a structure change, so the table rebuilds its columns once for every
        // column added.
        fireTableStructureChanged();
    }

    public void putColumnGetterSetter(int column, ColumnGetterSetter gs)
    {
        // Fires no event, so it should be put before the table reads that column.
        _getterSetters.put(Integer.valueOf(column), gs);
    }

    /**
     * Copies the list into the table.
     */
    public void setServerInfoList(List<ServerInfo> list)
    {
        // Copies the list itself, but not the entries in it.
        _serverInfoList = new ArrayList<ServerInfo>(list);
        fireTableDataChanged();
    }

    public List<ServerInfo> getServerInfoList()
    {
        // Returns a copy, so callers can add or remove entries without touching the table.
        return new ArrayList<ServerInfo>(_serverInfoList);
    }

    public ServerInfo getServerInfo(int row)
    {
        // Out-of-range rows give null rather than throwing.
        if (row < 0 || row >= _serverInfoList.size())
        {
            return null;
        }
        return _serverInfoList.get(row);
    }

    /**
     * Inserts a new entry of the model's server class at the row (at the end past the last row).
     */
    public ServerInfo addRow(int row)
    {
        ServerInfo info;
        try
        {
            // The entry class needs an accessible no-argument constructor; if it has none, a plain
            // ServerInfo is added instead.
            info = _serverClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            info = new ServerInfo();
        }
        // For example, with 3 rows, a row of -1 or 7 becomes 3, which appends.
        if (row < 0 || row > _serverInfoList.size())
        {
            row = _serverInfoList.size();
        }
        _serverInfoList.add(row, info);
        fireTableRowsInserted(row, row);
        return info;
    }

    public void deleteRow(int row)
    {
        // Unlike getServerInfo, an out-of-range row throws here.
        _serverInfoList.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public int getRowCount()
    {
        return _serverInfoList.size();
    }

    public int getColumnCount()
    {
        return _columnInfo.size();
    }

    public String getColumnName(int column)
    {
        ColumnInfo info = _columnInfo.get(Integer.valueOf(column));
        return info == null ? "" : info._name;
    }

    public Class getColumnClass(int column)
    {
        ColumnInfo info = _columnInfo.get(Integer.valueOf(column));
        return info == null ? Object.class : info._class;
    }

    public boolean isCellEditable(int row, int column)
    {
        // Every cell reports itself editable; the model never refuses an edit.
        return true;
    }

    public Object getValueAt(int row, int column)
    {
        ColumnGetterSetter gs = _getterSetters.get(Integer.valueOf(column));
        if (gs != null)
        {
            return gs.getValueAt(row);
        }
        // The row must be in range here, because getServerInfo gives null beyond the list.
        ServerInfo info = getServerInfo(row);
        switch (column)
        {
            case 0:
                return info.getDisplayName();
            case 1:
                return info.getHost();
            case 2:
                return info.getPort();
            default:
                return null;
        }
    }

    public void setValueAt(Object aValue, int row, int column)
    {
        ColumnGetterSetter gs = _getterSetters.get(Integer.valueOf(column));
        if (gs != null)
        {
            gs.setValueAt(aValue, row);
            return;
        }
        ServerInfo info = getServerInfo(row);
        // Values are stored trimmed, as text, and null becomes empty; for example, " 1099 " in the
        // port column is stored as "1099".
        String text = aValue == null ? "" : aValue.toString().trim();
        switch (column)
        {
            case 0:
                info.setDisplayName(text);
                break;
            case 1:
                info.setHost(text);
                break;
            case 2:
                info.setPort(text);
                break;
            default:
                // Other columns without a getter-setter are ignored and fire no update.
                return;
        }
        fireTableCellUpdated(row, column);
    }
}
