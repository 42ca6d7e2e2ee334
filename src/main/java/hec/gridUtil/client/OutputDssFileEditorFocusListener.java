/*
 * Passes the output DSS field's typed text to addItemToCombo when the field loses the focus, so a
 * name typed without pressing Enter is kept too.
 */
package hec.gridUtil.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A DSS file typed in is added to its list when the field loses the focus.
 */
class OutputDssFileEditorFocusListener extends FocusAdapter
{
	private final MeanArealValueDialog _dialog;

	OutputDssFileEditorFocusListener(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void focusLost(FocusEvent e)
	{
		_dialog.addItemToCombo(_dialog._outputDssCombo, _dialog._outputDssCombo.getEditor().getItem());
	}
}
