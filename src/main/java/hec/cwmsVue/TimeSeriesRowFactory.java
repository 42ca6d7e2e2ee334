/*
 * Builds every row of the time-series tree table, so that all rows share the panel's one context
 * menu and carry the same CSS pseudo class.
 */
package hec.cwmsVue;

import javafx.css.PseudoClass;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.util.Callback;

/**
 * The rows of the Time Series table: each has the row menu and the "non_editable" pseudo class.
 */
class TimeSeriesRowFactory implements Callback<TreeTableView<Object>, TreeTableRow<Object>>
{
	private final CwmsTimeSeriesPanelFX _panel;
	private final PseudoClass _nonEditable;

	TimeSeriesRowFactory(CwmsTimeSeriesPanelFX panel, PseudoClass nonEditable)
	{
		_panel = panel;
		_nonEditable = nonEditable;
	}

	@Override
	public TreeTableRow<Object> call(TreeTableView<Object> treeTableView)
	{
		TreeTableRow<Object> row = new TreeTableRow<>();
		// Each row gets the same tsMenu instance, so a change to that menu shows on every row.
		row.setContextMenu(_panel.tsMenu);
		// The state is switched on for every row, so a stylesheet rule on this pseudo class
		// applies to all rows.
		row.pseudoClassStateChanged(_nonEditable, true);
		return row;
	}
}
