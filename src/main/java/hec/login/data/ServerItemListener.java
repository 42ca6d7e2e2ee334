/*
 * Fills the panel's URL labels when a server is chosen in the combo box. The servers bound on its
 * host and port are looked up once, and each label shows the URL found under its remote name, or
 * the panel's not-found text. A LocalServer is not looked up, so all of its labels show not found.
 */
package hec.login.data;

import hec.login.RemoteServerEnum;
import hec.login.LoginServerUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Shows the URLs of the servers bound on the selected server's host and port.
 */
class ServerItemListener implements ItemListener
{
    private final ServerInfoPanel _panel;

    ServerItemListener(ServerInfoPanel panel)
    {
        _panel = panel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Deselection events are ignored, so each change of selection does only one lookup.
        if (e.getStateChange() != ItemEvent.SELECTED)
        {
            return;
        }
        ServerInfo info = (ServerInfo) e.getItem();
        Map<String, String> servers = info instanceof LocalServer ? null : LoginServerUtil.lookupServers(info);
        setUrl(ServerInfoPanel.getLoginManagerUrlLabel(_panel), servers, RemoteServerEnum.getLoginManager());
        setUrl(ServerInfoPanel.getFileManagerUrlLabel(_panel), servers, RemoteServerEnum.FILE_MANAGER);
        setUrl(ServerInfoPanel.getDssFileManagerUrlLabel(_panel), servers, RemoteServerEnum.DSS_FILE_MANAGER);
        setUrl(ServerInfoPanel.getDbiUrlLabel(_panel), servers, RemoteServerEnum.DBI_HANDLER);
        setUrl(ServerInfoPanel.getSchedulerUrlLabel(_panel), servers, RemoteServerEnum.RMI_SCHEDULER);
        // This label is matched by a plain bound name rather than by a RemoteServerEnum entry.
        setUrl(ServerInfoPanel.getVtUrlLabel(_panel), servers, "ValidateTransform");
    }

    private static void setUrl(JLabel label, Map<String, String> servers, RemoteServerEnum server)
    {
        setUrl(label, servers, server.getRemoteName());
    }

    private static void setUrl(JLabel label, Map<String, String> servers, String name)
    {
        // A null map, or a name missing from it, both lead to the not-found text.
        String url = servers == null ? null : servers.get(name);
        label.setText(url == null ? ServerInfoPanel.getNotFound() : url);
    }
}
