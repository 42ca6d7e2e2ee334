/*
 * Routes the button panel's command IDs to the selector: OK calls ok(), Cancel calls cancel(), and
 * any other ID is ignored.
 */
package hec.map;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * The OK and Cancel buttons of the layer selector.
 */
class OkCancelListener implements ButtonCmdPanelListener
{
	final JLayerSelector _selector;

	OkCancelListener(JLayerSelector selector)
	{
		_selector = selector;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
			_selector.ok();
		else if (e.getID() == ButtonCmdPanel.CANCEL)
			_selector.cancel();
	}
}
