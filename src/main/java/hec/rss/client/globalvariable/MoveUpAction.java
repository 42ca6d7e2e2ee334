package hec.rss.client.globalvariable;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

import rma.swing.RmaImage;
import rma.swing.RmaJTable;

/**
 * Used to Move Table Rows Up.
 */

public class MoveUpAction extends AbstractAction
{
	private  RmaJTable _selectionTable;
	

	/**
	 * constructor
	 * @param table RmaJTable
	 */
	public MoveUpAction(RmaJTable table)
	{
		super();
		_selectionTable = table;

		putValue(SMALL_ICON, RmaImage.getImageIcon("Images/spinUp.gif"));
		putValue(SHORT_DESCRIPTION, "Move selected row(s) up");
	}

	/**
	 * Moves the selected rows up one row.
	 * @param e ActionEvent
	 */
	@SuppressWarnings("rawtypes")
	public void actionPerformed(ActionEvent e) 
	{
	  	// get the selected row
		int[] selected = _selectionTable.getSelectedRows();
		// If row 0 is selected there is nowhere to move it, so nothing moves.
		if(selected.length > 0 && selected[0] > 0)
		{
			Vector vData;

			// process selected rows      
			for(int i = 0; i < selected.length; ++i)	
			{
				// Working top-down keeps the relative order. For example, with {2,3} selected, row
				// 2 goes to 1, then row 3 goes to 2.
				int rowNo = selected[i];
				vData = getRowData(rowNo, _selectionTable.getColumnCount());
				_selectionTable.deleteRow(rowNo);
				_selectionTable.insertRow(vData, rowNo-1);
			}

			reselectRows(selected, -1);
		}
	}

	/**
	 * Gets the data from the table at the row specified
	 * @param rowNo
	 * @param numColumns
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected Vector<String> getRowData(int rowNo, int numColumns)
	{
		// Only the first two columns are copied, each as a string. A null first cell is kept as null
		// so the second cell stays at element 1; a null second cell is skipped, so the vector can be shorter.
		Vector vData = new Vector();
		if(numColumns < 2)
		{
			Object data = _selectionTable.getValueAt(rowNo, 0);

			if (data != null) {
				vData.add(data.toString());
			}
		}
		else
		{
			Object object1 = _selectionTable.getValueAt(rowNo, 0);
			Object object2 = _selectionTable.getValueAt(rowNo, 1);

			if(object1 != null){
				vData.add(_selectionTable.getValueAt(rowNo, 0).toString());
			} else {
				vData.add(null);
			}
			if(object2 !=null){
				vData.add(_selectionTable.getValueAt(rowNo, 1).toString());

			} 
		}

		return vData;
	}

	/**
	 * @param selected
	 * @param delta
	 */
	protected void reselectRows(int[] selected, int delta)
	{
		// modify the array to represent the new locations of the selected rows
		for(int i = 0; i < selected.length; ++i)
			selected[i] += delta;
		// The caller's array was adjusted in place by delta. For example, {2,3} with -1 becomes
		// {1,2}.
		_selectionTable.setSelectedIndices(selected);
	}


	
}
