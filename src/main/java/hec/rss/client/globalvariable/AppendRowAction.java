/*
 * Swing action labelled "Append" that adds rows to one RmaJTable: it commits any pending cell
 * edit, then appends a row when nothing is selected and inserts one otherwise.
 */
package hec.rss.client.globalvariable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import rma.swing.RmaJTable;

public class AppendRowAction extends AbstractAction
{
	private static final String APPEND = "Append";

	private static final String APPEND_TOOLTIP = "Append new row(s)";

	private RmaJTable _selectionTable;

	public AppendRowAction(RmaJTable table)
	{
		super(APPEND);
		_selectionTable = table;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		appendRowAction();
		// The tooltip is assigned on each run, so the action has none until it has run once.
		putValue(Action.SHORT_DESCRIPTION, APPEND_TOOLTIP);
	}

	public void appendRowAction()
	{
		// Stores the edit in progress before the table's rows change.
		_selectionTable.commitEdit(true);
		if (_selectionTable.getSelectedRow() < 0)
		{
			_selectionTable.appendRow();
		}
		else
		{
			_selectionTable.insertRow();
		}
	}
}
