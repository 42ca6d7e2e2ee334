/*
 * Cell editor that uses the given button as its component and starts editing on one click. The
 * button's presses go to a delegate built with the dialog.
 */
package hec.login.data;

import javax.swing.JButton;

import rma.swing.table.RmaCellEditor;

/**
 * Edits the status cell of the server setup table as a button showing the status ball.
 */
class MyRmaCellEditor extends RmaCellEditor {

    MyRmaCellEditor(ServerSetupDialog dialog, JButton button) {
        editorComponent = button;
        clickCountToStart = 1;
        delegate = new MyRmaCellEditorDelegate(this, dialog, button);
        button.addActionListener(delegate);
    }
}
