/*
 * Callback contract through which a caller hands over a list of ServerInfo entries and reports
 * which single entry is selected.
 */
package hec.login.gui;

import hec.login.data.ServerInfo;

import java.util.List;

/**
 * Receives the server list edited in a login setup dialog.
 */
public interface ServerInfoDelegate
{
    public void fillForm(List<ServerInfo> list);

    public void setSelectedServer(ServerInfo serverInfo);
}
