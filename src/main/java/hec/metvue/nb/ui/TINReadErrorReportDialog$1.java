/*
 * Routes the close button's action event to the error report dialog's package-private handler,
 * which disposes that dialog; it keeps a reference to that one dialog.
 */
package hec.metvue.nb.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to the dialog.
 */
class TINReadErrorReportDialog$1
	implements ActionListener {

	final TINReadErrorReportDialog dialog;

	TINReadErrorReportDialog$1(TINReadErrorReportDialog tinreaderrorreportdialog) {
		dialog = tinreaderrorreportdialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.jButton1ActionPerformed(evt);
	}
}
