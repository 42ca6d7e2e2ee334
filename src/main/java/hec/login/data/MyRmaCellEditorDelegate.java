package hec.login.data;

import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import rma.swing.table.RmaCellEditor;

class MyRmaCellEditorDelegate extends RmaCellEditor.EditorDelegate {

    private final ServerSetupDialog dialog;
    private final JButton button;

    MyRmaCellEditorDelegate(final MyRmaCellEditor cellEditor, ServerSetupDialog dialog, JButton button) {
        // EditorDelegate is an inner class of RmaCellEditor, so the enclosing editor instance has
        // to be given explicitly.
        cellEditor.super();

        this.dialog = dialog;
        this.button = button;
    }

    /**
     * Sets the value of this cell.
     *
     * @param value the new value of this cell
     */
    public void setValue(Object value) {
        // A String shows "?", and an empty list shows "?" with no icon. A non-empty list shows
        // only the status icon, null shows empty text, and any other type leaves the button
        // unchanged.
        if (value != null) {
            if (value instanceof String) {
                button.setText("?");
            } else if (value instanceof List) {
                List<String> list = (List<String>) value;
                if (list.isEmpty()) {
                    button.setIcon(null);
                    button.setText("?");
                    return;
                }
                ImageIcon icon = dialog.getStatusIcon((List<String>) value);
                button.setIcon(icon);
                button.setText("");
            }
        } else {
            button.setText("");
        }
    }

    /**
     * Returns the value of this cell.
     *
     * @return the value of this cell
     */
    public Object getCellEditorValue() {
        // Never returns null; a cell showing a status icon yields "".
        if (button.getText() == null) {
            return "";
        }
        return button.getText();
    }

    /**
     * Returns whether the editing cell may be selected; mouse drags do not
     * select it.
     *
     * @return false for a mouse drag, true otherwise
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            MouseEvent e = (MouseEvent) anEvent;
            // Only drag events are refused, so clicks and key events still select the cell.
            return e.getID() != MouseEvent.MOUSE_DRAGGED;
        }
        return true;
    }
}
