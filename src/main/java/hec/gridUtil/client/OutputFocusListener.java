/*
 * Switches the extract dialog's map to its extract rectangle mode whenever an output field it
 * listens to loses the focus.
 */
package hec.gridUtil.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Leaving an output extent field shows the extract box on the map.
 */
class OutputFocusListener extends FocusAdapter
{
	private final ExtractRegionJDialog _dialog;

	OutputFocusListener(ExtractRegionJDialog dialog)
	{
		_dialog = dialog;
	}

	public void focusLost(FocusEvent e)
	{
		_dialog.setModeExtractRect();
	}
}
