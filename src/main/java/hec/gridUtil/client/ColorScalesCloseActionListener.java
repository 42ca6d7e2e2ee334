/*
 * Handles the Close button by calling a on the dialog with true and then hiding the dialog.
 * ColorScalesWindowListener runs the same two steps for the window's close box.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close hides the Color Scales window, remembered as the user's choice.
 */
class ColorScalesCloseActionListener implements ActionListener
{
	private final GriddedDataMode$ColorContourDialog _dialog;

	ColorScalesCloseActionListener(GriddedDataMode$ColorContourDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		GriddedDataMode$ColorContourDialog.a(_dialog, true);
		_dialog.setVisible(false);
	}
}
