/*
 * Forwards the Cancel button's action event to the dialog's Cancel handler, which records
 * CANCEL_OPTION and disposes the dialog.
 */
package hec.metvue.nb.editors.hyetograph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyetographTreeViewDialog$2 implements ActionListener {
    final HyetographTreeViewDialog dialog;

    HyetographTreeViewDialog$2(final HyetographTreeViewDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.jButtonCancelActionPerformed(actionEvent);
    }
}
