/*
 * Handles the setup dialog's command panel. OK applies the table before hiding the dialog, Cancel
 * hides it without applying, and other buttons are ignored.
 */
package hec.login.data;

import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;

/**
 * OK applies the table and closes the setup dialog, Cancel closes it.
 */
class ServerSetupCmdPanelListener implements CmdPanelListener {

    private final ServerSetupDialog _dialog;

    ServerSetupCmdPanelListener(ServerSetupDialog dialog) {
        _dialog = dialog;
    }

    public void buttonPressed(CmdPanelEvent evt) {
        if (evt.getID() == CmdPanelEvent.OK) {
            // Applies before hiding, so the edits reach the delegate while the dialog still holds
            // them.
            _dialog.apply();
            _dialog.setVisible(false);
        } else if (evt.getID() == CmdPanelEvent.CANCEL) {
            _dialog.setVisible(false);
        }
    }
}
