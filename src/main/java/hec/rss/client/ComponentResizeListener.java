/*
 * Re-runs the panel's column width copy on every resize; moves, shows and hides are ignored.
 */
package hec.rss.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the data columns as wide as the header columns when the panel or header is resized.
 */
class ComponentResizeListener extends ComponentAdapter
{
	private PairedValuesTablePanel _panel;

	ComponentResizeListener(PairedValuesTablePanel panel)
	{
		_panel = panel;
	}

	public void componentResized(ComponentEvent e)
	{
		_panel.updateColumnWidths();
	}
}
