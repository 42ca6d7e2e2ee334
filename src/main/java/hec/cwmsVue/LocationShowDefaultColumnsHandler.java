/*
 * Shows every group and sets each FilterColumn child to the _visible setting of the descriptor at
 * its column id.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;

/**
 * "Show Default Columns" of the Locations header menu: each location column as its descriptor
 * shows it at first; the groups stay shown.
 */
class LocationShowDefaultColumnsHandler implements EventHandler<MouseEvent>
{
	private final CwmsLocationPanelFX _panel;
	private final TreeTableView<Object> _treeTableView;

	LocationShowDefaultColumnsHandler(CwmsLocationPanelFX panel, TreeTableView<Object> treeTableView)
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
			for (TreeTableColumn<Object, ?> column : group.getColumns())
			{
				// Children that are not FilterColumns keep their current visibility.
				if (column instanceof FilterColumn)
				{
					int id = ((FilterColumn) column).getColId();
					// An id outside _locationData counts as shown; id -1, or one past the array
					// end, makes the column visible instead of throwing.
					column.setVisible(id < 0 || id >= _panel._locationData.length || _panel._locationData[id]._visible);
				}
			}
		}
	}
}
