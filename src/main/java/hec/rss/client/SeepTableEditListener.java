/*
 * Redraws the seepage panel's plot each time a cell edit of its table is finished; a canceled edit
 * leaves the plot as it was.
 */
package hec.rss.client;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A finished edit of the seepage table redraws the plot.
 */
class SeepTableEditListener implements CellEditorListener
{
	private JSeepageCardPanel _panel;

	SeepTableEditListener(JSeepageCardPanel panel)
	{
		_panel = panel;
	}

	public void editingStopped(ChangeEvent e)
	{
		JSeepageCardPanel.refreshPlot(_panel);
	}

	public void editingCanceled(ChangeEvent e)
	{
	}
}
