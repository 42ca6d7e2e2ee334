/*
 * Opens the dialog's file selection for the grid cell file combo through selectFileAction. The
 * chooser is titled for a parameter file and filtered to *.mod files.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.RMAFilenameFilter;

/**
 * Selects the grid cell parameter file.
 */
class GridCellFileSelectActionListener implements ActionListener
{
	private final MeanArealValueDialog _dialog;

	GridCellFileSelectActionListener(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.selectFileAction(_dialog._gridCellFileCombo, "Select Grid Cell Parameter File",
				new RMAFilenameFilter("*.mod", "Grid Cell Parameter File"));
	}
}
