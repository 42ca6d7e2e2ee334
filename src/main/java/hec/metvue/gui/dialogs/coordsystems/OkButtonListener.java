/*
 * Forwards each action event it receives, unchanged, to onOkClicked of the dialog given at
 * construction.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button of the map projection selection dialog.
 */
class OkButtonListener implements ActionListener {

	private final MapProjectionSelectionDialog _dialog;

	OkButtonListener(MapProjectionSelectionDialog dialog) {
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		_dialog.onOkClicked(evt);
	}
}
