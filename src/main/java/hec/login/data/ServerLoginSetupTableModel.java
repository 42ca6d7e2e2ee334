/*
 * Adds a server-status column to the login setup table. Column 3 shows a list cached for the row's
 * host:port key, or a prompt string until a list has been stored for that key. getServerInfoList
 * returns the rows after setting extra column 1 on each entry.
 */
package hec.login.data;

import hec.login.gui.LoginSetupTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerLoginSetupTableModel extends LoginSetupTableModel
{

    /**
     * Keyed by host + ":" + port; host h with port 1 gives "h:1". Entries are only ever added or
     * replaced, never removed.
     */
    private Map<String, List> _serverMap = new HashMap();


    public ServerLoginSetupTableModel(Class<? extends ServerInfo> sc)
    {
        super(sc);
    }
    /**
     * @see hec.login.gui.LoginSetupTableModel#getServerInfoList()
     */
    public List<ServerInfo> getServerInfoList()
    {
        // The entries themselves are changed, not copies, so the model's own rows also carry
        // LoginServer in extra column 1 after this call.
        List<ServerInfo> list = new ArrayList();
        for (ServerInfo info : _serverInfoList)
        {
            info.setExtraColumn1("LoginServer");
            list.add(info);
        }
        return list;
    }

    public void setValueAt(Object aValue, int row, int column)
    {
        // Rows out of range are ignored, so neither the cache nor the superclass sees the value.
        if (row < 0 || row >= this.getRowCount())
        {
            return;
        }
        // Only a List stored in column 3 is cached, keyed by the row's current host and port. If
        // either is edited later, the prompt shows again unless a list already exists for the new
        // key.
        if (column == 3 && aValue instanceof List)
        {
            List list = (List)aValue;
            ServerInfo info = getServerInfo(row);
            String key = info.getHost() + ":" + info.getPort();
            _serverMap.put(key, list);
        }
        super.setValueAt(aValue, row, column);
        // Edits to other columns may change the host:port key, so column 3 is refreshed to show
        // the status for the new key.
        if (column != 3)
        {
            fireTableCellUpdated(row, 3);
        }
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        if (column == 3)
        {
            return getServers (row);
        }
        return super.getValueAt(row, column);
    }


    public Object getServers(int row)
    {
        List list = null;
        ServerInfo info = getServerInfo(row);
        String key = info.getHost() + ":" + info.getPort();
        list = _serverMap.get(key);
        if (list == null)
        {
            return "Click to get server status";
        }
        return list;
    }
}
