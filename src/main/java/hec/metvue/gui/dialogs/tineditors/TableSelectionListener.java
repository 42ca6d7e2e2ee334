/*
 * Keeps the owning panel's delete button enabled exactly while one or more rows of jTable1 are
 * selected, rechecking on every selection change.
 */
package hec.metvue.gui.dialogs.tineditors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Points can be deleted only while table rows are selected.
 */
class TableSelectionListener implements ListSelectionListener {

    final CustomTinCreationPanel owner;

    TableSelectionListener(CustomTinCreationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        owner._deletePointButton.setEnabled(owner.jTable1.getSelectedRowCount() > 0);
    }
}
