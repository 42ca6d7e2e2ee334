/*
 * Trims the field text and appends .gda unless the text already ends with it, ignoring case. For
 * example "run1" becomes "run1.gda" while "RUN1.GDA" stays as it is. Empty text is left alone, and
 * trimmed text is written back only when the extension is added.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hec.csinterface.RmiFileChooserField;

/**
 * A chosen archive file gets the .gda extension when it lacks it.
 */
class ExportFileSelectedListener implements ActionListener
{
	private final ExportGridSetDialog _dialog;

	ExportFileSelectedListener(ExportGridSetDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		RmiFileChooserField field = ExportGridSetDialog.outputFileField(_dialog);
		String text = field.getText().trim();
		if (text.length() > 0 && !text.toLowerCase().endsWith(".gda"))
		{
			field.setText(text + ".gda");
		}
	}
}
