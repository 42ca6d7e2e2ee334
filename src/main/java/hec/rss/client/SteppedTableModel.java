/*
 * Passes the column names, row count, per-column editability and empty value to RmaTableModel and
 * keeps a reference to its panel.
 */
package hec.rss.client;

import rma.swing.table.RmaTableModel;

/**
 * Model of the stepped allocation table: a column per outlet (named after its controller) and
 * a fixed number of steps.
 */
class SteppedTableModel extends RmaTableModel
{
	private SteppedPanel _panel;

	SteppedTableModel(SteppedPanel panel, String[] columns, int numRows, boolean[] editable, Object emptyValue)
	{
		super(columns, numRows, editable, emptyValue);
		_panel = panel;
	}
}
