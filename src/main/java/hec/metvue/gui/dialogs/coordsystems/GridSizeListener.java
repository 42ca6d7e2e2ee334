/*
 * Forwards each action event it receives to onGridSizeChanged of the LFMPanel given at
 * construction.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The grid size choice of the LFM panel.
 */
class GridSizeListener implements ActionListener {

	private final LFMPanel _panel;

	GridSizeListener(LFMPanel panel) {
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		_panel.onGridSizeChanged(evt);
	}
}
