/*
 * Forwards the Properties button's action to the panel, which shows the current servers'
 * properties.
 */
package hec.login.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Properties" shows the properties of the current servers.
 */
class ServerPropertiesListener implements ActionListener
{
    private final ServerInfoPanel _panel;

    ServerPropertiesListener(ServerInfoPanel panel)
    {
        _panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        _panel.serverPropertiesAction();
    }
}
