/*
 * Runs on every deactivation of the path window, and nothing changes unless at least one path is
 * selected.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * When the DSS path selection window is left, its first selected path and its file go to the row
 * being edited.
 */
class PathSelectionWindowListener extends WindowAdapter {

    final CustomTinCreationPanel owner;

    PathSelectionWindowListener(CustomTinCreationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        Vector paths = owner._pc.getSelectedPaths();
        if (!paths.isEmpty()) {
            // The file is set before the path, both on the row held in _editingRow, and the table
            // is redrawn once afterwards.
            owner.setFileAt(owner._pc.getDSSFilename(), owner._editingRow);
            owner.setPathAt((String) paths.get(0), owner._editingRow);
            owner.refreshTable();
        }
    }
}
