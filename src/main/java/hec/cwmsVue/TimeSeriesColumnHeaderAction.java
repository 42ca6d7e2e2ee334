/*
 * Hooks the table's show/hide-columns button so that pressing it opens the panel's own header menu
 * below the button.
 */
package hec.cwmsVue;

import java.util.function.Consumer;

import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TreeTableView;

/**
 * Makes the show/hide-columns button open the Time Series header menu instead of its own.
 */
class TimeSeriesColumnHeaderAction implements Consumer<Node>
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final TreeTableView<Object> _treeTableView;

	TimeSeriesColumnHeaderAction(CwmsTimeSeriesPanelFX panel, TreeTableView<Object> treeTableView)
	{
		_panel = panel;
		_treeTableView = treeTableView;
	}

	@Override
	public void accept(Node button)
	{
		// The menu is built once for each button and reused for every press after that.
		final ContextMenu menu = _panel.createHeaderContextMenu(_treeTableView);
		button.setOnMousePressed(event ->
		{
			menu.show(button, Side.BOTTOM, 0, 0);
			// Consuming the press keeps the table's built-in column menu from opening as well.
			event.consume();
		});
	}
}
