/*
 * Applies one layout to the time-series table. Each top-level column group is looked up in
 * _layoutMap by its header text. A group that is listed is shown together with just those of its
 * columns that the layout names, and every other group and column is hidden.
 */
package hec.cwmsVue;

import java.util.List;
import java.util.Map;

import javafx.event.EventHandler;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.input.MouseEvent;

/**
 * A layout of the time-series table's header menu: shows the column groups of the layout and,
 * in each, only the columns the layout lists; every other column is hidden.
 */
class TimeSeriesLayoutHandler implements EventHandler<MouseEvent>
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final Map<String, List<String>> _layoutMap;

	TimeSeriesLayoutHandler(CwmsTimeSeriesPanelFX panel, Map<String, List<String>> layoutMap)
	{
		_panel = panel;
		_layoutMap = layoutMap;
	}

	@Override
	public void handle(MouseEvent event)
	{
		for (TreeTableColumn<Object, ?> group : _panel._treeTableView.getColumns())
		{
			// A group missing from the map gets null here, so the group and all its columns are
			// hidden.
			List<String> shown = _layoutMap.get(group.getText());
			group.setVisible(shown != null);
			for (TreeTableColumn<Object, ?> column : group.getColumns())
			{
				// Line breaks are removed from a column's header before the match, so the header
				// "Data\nType" matches a layout entry "DataType"; no space is put in their place.
				column.setVisible(shown != null && shown.contains(column.getText().replaceAll("\n", "")));
			}
		}
	}
}
