/*
 * After the time-series table is sorted, scrolls it so the selected row stays in view.
 */
package hec.cwmsVue;

import javafx.event.EventHandler;
import javafx.scene.control.SortEvent;
import javafx.scene.control.TreeTableView;

/**
 * After the Time Series table is sorted, scrolls to the first selected row.
 */
class TimeSeriesSortHandler implements EventHandler<SortEvent<TreeTableView<Object>>>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesSortHandler(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public void handle(SortEvent<TreeTableView<Object>> event)
	{
		// getSelectedIndex is -1 when nothing is selected. In that case no scroll happens, so an
		// empty selection leaves the view where it was.
		int index = _panel._treeTableView.getSelectionModel().getSelectedIndex();
		if (index >= 0)
		{
			_panel._treeTableView.scrollTo(index);
		}
	}
}
