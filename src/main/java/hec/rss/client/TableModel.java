/*
 * Starts with zero rows, takes its column names from the panel's COLNAMES, and sets all three
 * editable flags to false.
 */
package hec.rss.client;

import rma.swing.table.RmaTableModel;

/**
 * Rows of the model variable list: time series record, element type and variable; none of the
 * cells can be edited.
 */
class TableModel extends RmaTableModel
{
	private AbstractModelVariablePanel _panel;

	TableModel(AbstractModelVariablePanel panel)
	{
		super(panel.COLNAMES, 0, new boolean[] { false, false, false }, null);
		_panel = panel;
	}
}
