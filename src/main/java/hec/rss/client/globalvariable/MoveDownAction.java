package hec.rss.client.globalvariable;

import java.awt.event.ActionEvent;
import java.util.Vector;

import rma.swing.RmaImage;
import rma.swing.RmaJTable;

/**
 * Used to Move Table Rows Down.
 */
public class MoveDownAction extends MoveUpAction 
{
	/**
	 * Kept here as well because the superclass field is private; this class needs the table for
	 * its own selection checks.
	 */
	private RmaJTable _selectionTable;
	/**
	 * constructor
	 * @param table RmaJTable
	 */
	public MoveDownAction(RmaJTable table)
	{
		super(table);
		_selectionTable = table;

		putValue(SMALL_ICON, RmaImage.getImageIcon("Images/spinDown.gif"));
		putValue(SHORT_DESCRIPTION, "Move selected row(s) down");
	}

	/**
	 * For each selected row, move it down one place in the table.
	 * @param e ActionEvent
	 */
	@SuppressWarnings("rawtypes")
	public void actionPerformed(ActionEvent e) 
	{
	  	// get the selected rows
		int[] selected = _selectionTable.getSelectedRows();
		// The last selected row must be above the final row, or the bottom row would have nowhere
		// to go. In that case nothing moves.
		if(selected.length > 0 && selected[selected.length-1] < _selectionTable.getRowCount()-1)
		{
			Vector vData;

			// process selected rows in reverse order
			for(int i = selected.length-1; i >= 0; --i)	
			{
				// Working from the highest index down means each row moves into a slot that was
				// never selected. For example, with {2,3} selected, row 3 goes to 4 first, then
				// row 2 goes to 3.
				int rowNo = selected[i];
				vData = getRowData(rowNo, _selectionTable.getColumnCount());
				_selectionTable.deleteRow(rowNo);
				_selectionTable.insertRow(vData, rowNo+1);
			}

			reselectRows(selected, 1);
		}
	}
}
