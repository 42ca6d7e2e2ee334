/*
 * Routes the close button's action event to the metadata report dialog's handler, which disposes
 * that dialog.
 */
package hec.metvue.nb.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to the dialog.
 */
class TINReadReportDialog$1
	implements ActionListener {

	final TINReadReportDialog dialog;

	TINReadReportDialog$1(TINReadReportDialog tinreadreportdialog) {
		dialog = tinreadreportdialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.jButton1ActionPerformed(evt);
	}
}
