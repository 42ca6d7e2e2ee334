/*
 * Forwards every model change event of the table, unchanged, to the panel's tableHasChanged, so
 * the panel decides what each edit means.
 */
package hec.rss.client;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Passes changes of the data table's model to the panel.
 */
class TableChangeListener2 implements TableModelListener
{
	private PairedValuesTablePanel _panel;

	TableChangeListener2(PairedValuesTablePanel panel)
	{
		_panel = panel;
	}

	public void tableChanged(TableModelEvent e)
	{
		_panel.tableHasChanged(e);
	}
}
