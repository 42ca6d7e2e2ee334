package hec.rss.model;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableSorter;

public class ResGuideCurveTable extends JTable {
	static final long serialVersionUID = 3780976813302079308L;

	String[] namesSelect;
	boolean[] editableSelect;

	// columns for guide curve table
	// constructor initializes columns with 20 initial rows
	// string column names can be initialized different on each object
	// boolean editable controls behavior of values. values true allow editing
	// mouse,
	// false prohibits editing of column values
	int numRows = 10;

	RmaTableModel dataModelSelect;
	RmaTableSorter sorterSelect;

	/**
	 * Two editable columns, Date and Elevation Value, starting with 20 empty rows, wrapped in a
	 * sorter.
	 */
	public ResGuideCurveTable() {
		super();
		setLayout(null);
		setSize(insets().left + insets().right + 430, insets().top
				+ insets().bottom + 270);
		// make both columns editable
		editableSelect = new boolean[2];
		editableSelect[0] = true;
		editableSelect[1] = true;

		namesSelect = new String[2];
		namesSelect[0] = new String("Date");
		namesSelect[1] = new String("Elevation Value");

		dataModelSelect = new RmaTableModel(namesSelect, 20,
				editableSelect, "");
		sorterSelect = new RmaTableSorter(dataModelSelect);
		setModel(sorterSelect);
		repaint();
	}

	
	// get the model table data
	@Override
	public TableModel getModel() {
		return dataModelSelect;
	}

}
