/*
 * Calls the dialog's static copyInputToOutput and then setModeExtractRect, in that order. The map
 * mode is therefore switched only after the output fields hold the copied extents.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The arrow copies the input extents to the output and shows them on the map.
 */
class CopyInputActionListener implements ActionListener
{
	private final ExtractRegionJDialog _dialog;

	CopyInputActionListener(ExtractRegionJDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		ExtractRegionJDialog.copyInputToOutput(_dialog);
		_dialog.setModeExtractRect();
	}
}
