/*
 * Listens to the header's column model only for selection changes, each of which re-checks whether
 * the Remove Column action is enabled. Adding, removing, moving or resizing columns is ignored
 * here.
 */
package hec.rss.client;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * The header's column selection decides whether "Remove Column" is enabled.
 */
class ColumnModelChangeListener implements TableColumnModelListener
{
	private PairedValuesTablePanel _panel;

	ColumnModelChangeListener(PairedValuesTablePanel panel)
	{
		_panel = panel;
	}

	public void columnSelectionChanged(ListSelectionEvent e)
	{
		PairedValuesTablePanel.invokeUpdateRemoveAction(_panel);
	}

	public void columnAdded(TableColumnModelEvent e)
	{
	}

	public void columnRemoved(TableColumnModelEvent e)
	{
	}

	public void columnMoved(TableColumnModelEvent e)
	{
	}

	public void columnMarginChanged(ChangeEvent e)
	{
	}
}
