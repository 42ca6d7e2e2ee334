/*
 * Reruns the dialog's server lookup when the status button is pressed, and then clears the
 * button's tool tip.
 */
package hec.login.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Pressing the status ball looks the row's servers up again.
 */
class StatusButtonAction implements ActionListener {

    private final ServerSetupDialog _dialog;
    private final JButton _button;

    StatusButtonAction(ServerSetupDialog dialog, JButton button) {
        _dialog = dialog;
        _button = button;
    }

    public void actionPerformed(ActionEvent e) {
        _dialog.lookupLoginServers();
        _button.setToolTipText(null);
    }
}
