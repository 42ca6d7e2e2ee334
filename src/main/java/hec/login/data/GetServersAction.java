/*
 * Button listener that asks the setup dialog to run its server lookup; the lookup itself is done
 * by the dialog.
 */
package hec.login.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Get Server(s)" looks up the servers bound on the selected row's host and port.
 */
class GetServersAction implements ActionListener {

    private final ServerSetupDialog _dialog;

    GetServersAction(ServerSetupDialog dialog) {
        _dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        _dialog.lookupLoginServers();
    }
}
