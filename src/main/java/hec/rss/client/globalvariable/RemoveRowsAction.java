package hec.rss.client.globalvariable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import rma.swing.RmaJTable;

/**
 * Removes Selected Rows from the table.
 */

@SuppressWarnings("serial")
public class RemoveRowsAction extends AbstractAction
{
	private static final String REMOVE = "Remove";
	private RmaJTable _selectionTable;
	
	/**
	 * constructor
	 * @param table RmaJTable
	 */
	public RemoveRowsAction(RmaJTable table)
	{
		// actionPerformed deletes from the highest index down so removals do not shift rows still
		// to be removed. For example, with {1,3}, deleting row 1 first would turn the old row 3
		// into row 2.
		super(REMOVE);
		_selectionTable = table;

		putValue(SHORT_DESCRIPTION, "Remove selected row(s)");
	}

	/**
	 * deletes the selected rows
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) 
	{
	  	// get the selected row
		int[] selected = _selectionTable.getSelectedRows();

		// nothing to delete from an empty table
		if(_selectionTable.getRowCount() == 0)
			return;		


		// process selected rows in reverse order
		for(int i = selected.length-1; i >= 0; --i)	
			_selectionTable.deleteRow(selected[i]);
	}

}
