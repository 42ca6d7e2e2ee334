/*
 * Mouse handler that sets the filter of every column in the panel's filter map to "" and then
 * hides the header menu.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;

/**
 * "Clear All Filters" of the Time Series header menu: empties the filter of every column and
 * closes the menu.
 */
class TimeSeriesClearFiltersHandler implements EventHandler<MouseEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final ContextMenu _contextMenu;
	private final TreeTableView<Object> _treeTableView;

	TimeSeriesClearFiltersHandler(CwmsTimeSeriesPanelFX panel, ContextMenu contextMenu, TreeTableView<Object> treeTableView)
	{
		_panel = panel;
		_contextMenu = contextMenu;
		_treeTableView = treeTableView;
	}

	@Override
	public void handle(MouseEvent event)
	{
		// The loop runs over a copy of the keys, so it still works if resetting a filter changes
		// the map.
		for (FilterColumn column : new java.util.ArrayList<>(_panel._filterMap.keySet()))
		{
			column.setFilter("");
		}
		_contextMenu.hide();
	}
}
