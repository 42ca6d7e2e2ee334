/*
 * Node predicate that is true only for the node carrying the "show-hide-columns-button" style
 * class.
 */
package hec.cwmsVue;

import java.util.function.Predicate;

import javafx.scene.Node;

/**
 * Picks the table's own show/hide-columns button out of the header row.
 */
class TimeSeriesColumnHeaderFilter implements Predicate<Node>
{
	private final CwmsTimeSeriesPanelFX _panel;

	TimeSeriesColumnHeaderFilter(CwmsTimeSeriesPanelFX panel)
	{
		_panel = panel;
	}

	@Override
	public boolean test(Node node)
	{
		// The style class is the only test, so any node with that class matches.
		return node.getStyleClass().contains("show-hide-columns-button");
	}
}
