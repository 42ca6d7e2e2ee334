/*
 * Forwards each action event it receives, unchanged, to onCancelClicked of the dialog given at
 * construction.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Cancel button of the map projection selection dialog.
 */
class CancelButtonListener implements ActionListener {

	private final MapProjectionSelectionDialog _dialog;

	CancelButtonListener(MapProjectionSelectionDialog dialog) {
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		_dialog.onCancelClicked(evt);
	}
}
