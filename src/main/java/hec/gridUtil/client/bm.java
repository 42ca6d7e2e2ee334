package hec.gridUtil.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A grid\ file typed in is added to its list when the field loses the focus.
 */
class bm extends FocusAdapter
{
	private final MeanArealValueDialog _dialog;

	bm(MeanArealValueDialog dialog)
	{
		_dialog = dialog;
	}

	public void focusLost(FocusEvent e)
	{
		_dialog.addItemToCombo(_dialog._gridCellFileCombo, _dialog._gridCellFileCombo.getEditor().getItem());
	}
}
