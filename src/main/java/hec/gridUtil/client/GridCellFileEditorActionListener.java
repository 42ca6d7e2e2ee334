/*
 * When Enter is pressed in the combo's editor, passes the typed item to addItemToCombo for the
 * grid cell file combo. GridCellFileEditorFocusListener runs the same step on focus loss.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A grid cell file typed in is added to its list.
 */
class GridCellFileEditorActionListener implements ActionListener
{
	private final MeanArealValueDialog _dialog;

	GridCellFileEditorActionListener(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		_dialog.addItemToCombo(_dialog._gridCellFileCombo, _dialog._gridCellFileCombo.getEditor().getItem());
	}
}
