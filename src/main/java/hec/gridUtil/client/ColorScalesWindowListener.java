/*
 * Runs the same two steps as ColorScalesCloseActionListener when the Color Scales window is
 * closed. Both ways of closing therefore leave the dialog in the same state.
 */
package hec.gridUtil.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the Color Scales window is remembered as the user's choice.
 */
class ColorScalesWindowListener extends WindowAdapter
{
	private final GriddedDataMode$ColorContourDialog _dialog;

	ColorScalesWindowListener(GriddedDataMode$ColorContourDialog dialog)
	{
		_dialog = dialog;
	}

	public void windowClosing(WindowEvent e)
	{
		GriddedDataMode$ColorContourDialog.a(_dialog, true);
		_dialog.setVisible(false);
	}
}
