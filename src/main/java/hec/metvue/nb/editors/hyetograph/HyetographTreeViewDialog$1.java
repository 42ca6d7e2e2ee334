/*
 * Forwards the OK button's action event to the dialog's OK handler, which records OK_OPTION and
 * disposes the dialog.
 */
package hec.metvue.nb.editors.hyetograph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HyetographTreeViewDialog$1 implements ActionListener {
    final HyetographTreeViewDialog dialog;

    HyetographTreeViewDialog$1(final HyetographTreeViewDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.dialog.jButtonOKActionPerformed(actionEvent);
    }
}
