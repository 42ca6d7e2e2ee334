/*
 * Restores a saved list of tree items as the table's selection, then scrolls so the first of them
 * is in view.
 */
package hec.cwmsVue;

import java.util.List;
import javafx.scene.control.TreeItem;

/**
 * Selects again, in a new tree of the Time Series table, the rows that were selected before it was loaded.
 */
class TimeSeriesReselectRunnable implements Runnable
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final List<TreeItem<Object>> _items;

	TimeSeriesReselectRunnable(CwmsTimeSeriesPanelFX panel, List<TreeItem<Object>> items)
	{
		_panel = panel;
		_items = items;
	}

	@Override
	public void run()
	{
		// Clearing first means the result holds exactly the saved items, with no rows left over
		// from the new tree's default selection.
		_panel._treeTableView.getSelectionModel().clearSelection();
		for (TreeItem<Object> item : _items)
		{
			_panel._treeTableView.getSelectionModel().select(item);
		}
		// An empty list leaves the selection cleared and skips scrolling, because get(0) would
		// throw on it.
		if (!_items.isEmpty())
		{
			_panel._treeTableView.scrollTo(_panel._treeTableView.getRow(_items.get(0)));
		}
	}
}
