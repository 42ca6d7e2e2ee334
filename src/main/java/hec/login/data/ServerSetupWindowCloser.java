/*
 * Hides the setup dialog when its window is closed, without applying the table, the same as
 * Cancel.
 */
package hec.login.data;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the setup window cancels it.
 */
class ServerSetupWindowCloser extends WindowAdapter {

    private final ServerSetupDialog _dialog;

    ServerSetupWindowCloser(ServerSetupDialog dialog) {
        _dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        _dialog.setVisible(false);
    }
}
