package hec.login.data;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the setup window cancels it.
 */
class c extends WindowAdapter {

    private final ServerSetupDialog _dialog;

    c(ServerSetupDialog dialog) {
        _dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        _dialog.setVisible(false);
    }
}
