/*
 * Enables the button cells in columns 3 and 4 only on selected rows of the setup table, and
 * disables them on every other row.
 */
package hec.login.data;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJTable;

/**
 * Lets only the selected row's Status and Get Servers buttons be pressed.
 */
class SelectedRowButtonsListener implements ListSelectionListener {

    private final ServerSetupDialog _dialog;

    SelectedRowButtonsListener(ServerSetupDialog dialog) {
        _dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Waits until the selection settles, so each change updates the rows once.
        if (e.getValueIsAdjusting()) {
            return;
        }
        RmaJTable table = _dialog.getTable();
        // Visits every row, not only the changed ones, so a row that was selected before is
        // disabled again.
        for (int row = 0; row < table.getRowCount(); row++) {
            boolean selected = table.isRowSelected(row);
            table.setCellEnabled(selected, row, 3);
            table.setCellEnabled(selected, row, 4);
        }
    }
}
