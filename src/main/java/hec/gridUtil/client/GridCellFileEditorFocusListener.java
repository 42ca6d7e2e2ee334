/*
 * Runs the same step as GridCellFileEditorActionListener when the editor loses focus, so text left
 * without pressing Enter still reaches addItemToCombo.
 */
package hec.gridUtil.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A grid cell file typed in is added to its list when the field loses the focus.
 */
class GridCellFileEditorFocusListener extends FocusAdapter
{
	private final MeanArealValueDialog _dialog;

	GridCellFileEditorFocusListener(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void focusLost(FocusEvent e)
	{
		_dialog.addItemToCombo(_dialog._gridCellFileCombo, _dialog._gridCellFileCombo.getEditor().getItem());
	}
}
