/*
 * Redraws the single-grid selector's preview whenever a watched field loses focus, so typed file
 * or pathname edits show without another action.
 */
package hec.gridUtil.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Leaving the file or pathname field redraws the preview.
 */
class SingleGridPreviewFocusListener extends FocusAdapter
{
	private final SingleGridSelector _dialog;

	SingleGridPreviewFocusListener(SingleGridSelector dialog)
	{
		_dialog = dialog;
	}

	public void focusLost(FocusEvent e)
	{
		_dialog.updateMapPanel();
	}
}
