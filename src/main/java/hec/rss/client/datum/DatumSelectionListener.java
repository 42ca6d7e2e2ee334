/*
 * Re-evaluates on every selection event, including the adjusting ones sent while the user drags.
 * It enables the Set Datum button whenever the panel's table has at least one selected row.
 */
package hec.rss.client.datum;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * "Set Datum" is enabled while rows are selected.
 */
class DatumSelectionListener implements ListSelectionListener
{
	private VerticalDatumGlobalPanel _panel;
	private JButton _button;

	DatumSelectionListener(VerticalDatumGlobalPanel panel, JButton button)
	{
		_panel = panel;
		_button = button;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		_button.setEnabled(_panel.mTable.getSelectedRowCount() > 0);
	}
}
