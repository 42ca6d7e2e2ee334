/*
 * Opens the dialog's file chooser for the output DSS combo box, with its title and a filter for
 * .dss files; selectFileAction does the choosing.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.RMAFilenameFilter;

/**
 * Selects the output DSS file.
 */
class OutputDssFileSelectActionListener implements ActionListener
{
	private final MeanArealValueDialog _dialog;

	OutputDssFileSelectActionListener(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.selectFileAction(_dialog._outputDssCombo, "Select Output DSS File",
				new RMAFilenameFilter("*.dss", "DSS File"));
	}
}
