/*
 * Forwards the setup button's action to the panel, which opens the setup dialog.
 */
package hec.login.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Login Server Setup ..." opens the setup dialog.
 */
class LoginSetupListener implements ActionListener
{
    private final ServerInfoPanel _panel;

    LoginSetupListener(ServerInfoPanel panel)
    {
        _panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        _panel.actionPerformedSetup(e);
    }
}
