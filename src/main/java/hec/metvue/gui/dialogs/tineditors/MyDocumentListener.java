/*
 * Document listener that redraws the owning panel's point table on every insert, removal or
 * attribute change. One instance can serve all the fields it is added to, since it ignores which
 * document changed.
 */
package hec.metvue.gui.dialogs.tineditors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits of the panel's text fields (title, times, data type, Z units) redraw the point table,
 * whose header shows the Z units.
 */
class MyDocumentListener implements DocumentListener {

    final CustomTinCreationPanel owner;

    MyDocumentListener(CustomTinCreationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.refreshTable();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.refreshTable();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.refreshTable();
    }
}
