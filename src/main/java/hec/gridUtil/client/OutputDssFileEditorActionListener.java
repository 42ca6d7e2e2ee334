/*
 * When Enter is pressed in the output DSS field's editor, passes the typed text to addItemToCombo
 * for that combo box.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A DSS file typed in is added to its list.
 */
class OutputDssFileEditorActionListener implements ActionListener
{
	private final MeanArealValueDialog _dialog;

	OutputDssFileEditorActionListener(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.addItemToCombo(_dialog._outputDssCombo, _dialog._outputDssCombo.getEditor().getItem());
	}
}
