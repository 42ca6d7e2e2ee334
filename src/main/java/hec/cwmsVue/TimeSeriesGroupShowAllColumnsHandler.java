/*
 * Makes every top-level column of the table visible, together with each column directly under it.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;

/**
 * "Show All Columns" of the Time Series Groups column menu.
 */
class TimeSeriesGroupShowAllColumnsHandler implements EventHandler<MouseEvent>
{
	private final CwmsTimeSeriesGroupPanelFX _panel;
	private final TreeTableView<Object> _treeTableView;

	TimeSeriesGroupShowAllColumnsHandler(CwmsTimeSeriesGroupPanelFX panel, TreeTableView<Object> treeTableView)
	{
		_panel = panel;
		_treeTableView = treeTableView;
	}

	@Override
	public void handle(MouseEvent event)
	{
		for (TreeTableColumn<Object, ?> group : _treeTableView.getColumns())
		{
			group.setVisible(true);
			// Only two levels are visited; a column nested deeper than a group's own children
			// keeps its visibility.
			for (TreeTableColumn<Object, ?> column : group.getColumns())
			{
				column.setVisible(true);
			}
		}
	}
}
