/*
 * Table model behind one tab of the DSS output settings. Column 0 holds tristate name check boxes,
 * every other column holds a Boolean per output group, and row 0 is the All row. A Boolean put in
 * a name cell or in row 0 spreads to the matching group cells, and showStates then recomputes the
 * All row and every name's tristate from the group cells. setRowKey ties rows to elements, and
 * saveTable turns each keyed row's checks into per-variable write flags through DssOutputGroups.
 */
package hec.rss.model;

import hec.ui.TristateCheckBox;
import hec.ui.TristateCheckBoxData;

import java.util.HashMap;
import java.util.Map;

import rma.swing.table.RmaTableModel;

/**
 * The DSS output table of one element kind: column 0 names the elements (row 0 is "All"), each
 * further column is an output group, checked when its variables are written.
 */
public class DssOutputTableModel extends RmaTableModel {

	/** the element type and index of each row */
	private final Map<Integer, Object[]>	_rowKeys	= new HashMap<Integer, Object[]>();

	public DssOutputTableModel(String[] groupNames) {
		// Column 0 gets an empty header, followed by the group names in order.
		super(columns(groupNames));
	}

	private static String[] columns(String[] groupNames) {
		String[] names = new String[groupNames.length + 1];
		names[0] = "";
		System.arraycopy(groupNames, 0, names, 1, groupNames.length);
		return names;
	}

	public void setTableFilling(boolean filling) {
		// While this is true, Boolean edits skip showStates, so a panel can fill many cells and
		// then call setDataArray once.
		_tableFilling = filling;
	}

	/**
	 * Names the element of the row, so saveTable knows whose outputs the row holds.
	 */
	public void setRowKey(int row, String elementType, int elementIndex) {
		// Rows without a key are skipped by saveTable, and a second key for the same row replaces
		// the first.
		_rowKeys.put(Integer.valueOf(row), new Object[] { elementType, Integer.valueOf(elementIndex) });
	}

	/**
	 * Puts the check box data of the name column in its cells; rows without data keep their
	 * values. The group columns keep the Boolean values the panel set, which their editor reads;
	 * the All row's group cells get theirs from showStates.
	 */
	public void setDataArray(TristateCheckBoxData[][] data, Class elementClass) {
		// Data rows beyond the table, and rows whose first entry is missing or null, are ignored;
		// elementClass is not used.
		for (int row = 0; row < data.length && row < getRowCount(); row++)
			if (data[row].length > 0 && data[row][0] != null)
				setValueAt(data[row][0], row, 0);
		// Called once at the end so that the All row and the name states match the group cells
		// already in place.
		showStates();
	}

	/**
	 * A Boolean put in a name cell (the editor toggles the name column) checks or unchecks the
	 * row's groups, the All name every element's; one put in the All row's cell of a group does
	 * so for the group's column. The name cells keep their check box data, and the All row's cells
	 * and the names' states follow each change.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		// A Boolean at row 0 covers every element row, and one at column 0 covers every group
		// column. (true, 3, 0) sets row 3 from column 1 on; (false, 0, 2) clears column 2 from row
		// 1 down; the cell that was written to is not itself changed.
		if (value instanceof Boolean && (row == 0 || col == 0)) {
			for (int r = Math.max(row, 1); r < (row == 0 ? getRowCount() : row + 1); r++)
				for (int c = Math.max(col, 1); c < (col == 0 ? getColumnCount() : col + 1); c++)
					if (getValueAt(r, c) instanceof Boolean)
						super.setValueAt(value, r, c);
		} else
			super.setValueAt(value, row, col);
		// A non-Boolean value, such as check box data, never triggers a refresh.
		if (value instanceof Boolean && !_tableFilling)
			showStates();
	}

	/**
	 * Checks the All row's cell of each group whose elements are all checked, and gives each name
	 * the state of its row's group cells ("All" that of every row's).
	 */
	private void showStates() {
		for (int c = 1; c < getColumnCount(); c++) {
			boolean all = true;
			for (int r = 1; r < getRowCount(); r++)
				all &= !(getValueAt(r, c) instanceof Boolean) || isChecked(r, c);
			// Written through super so the change does not spread back down the column.
			super.setValueAt(Boolean.valueOf(all), 0, c);
		}
		for (int row = 0; row < getRowCount(); row++) {
			int checked = 0, cells = 0;
			// Row 0 counts the cells of every element row, and other rows count only their own. Of
			// 4 cells, 2 checked gives PARTIALLY_SELECTED, 0 gives NOT_SELECTED and 4 gives
			// SELECTED; a row with no cells shows NOT_SELECTED.
			for (int r = Math.max(row, 1); r < (row == 0 ? getRowCount() : row + 1); r++)
				for (int c = 1; c < getColumnCount(); c++)
					if (getValueAt(r, c) instanceof Boolean) {
						checked += isChecked(r, c) ? 1 : 0;
						cells++;
					}
			Object name = getValueAt(row, 0);
			// A new data object keeps the name text with the new state; a name cell that does not
			// hold check box data is left alone.
			if (name instanceof TristateCheckBoxData)
				super.setValueAt(new TristateCheckBoxData(((TristateCheckBoxData) name).getText(), checked == 0
						? TristateCheckBox.NOT_SELECTED : checked == cells ? TristateCheckBox.SELECTED
						: TristateCheckBox.PARTIALLY_SELECTED), row, 0);
		}
	}

	private boolean isChecked(int row, int col) {
		Object value = getValueAt(row, col);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		// A name cell counts as checked when it is selected or partially selected.
		return value instanceof TristateCheckBoxData && ((TristateCheckBoxData) value).getState() != TristateCheckBox.NOT_SELECTED;
	}

	/**
	 * Writes each element's checked and unchecked groups into the table.
	 */
	public void saveTable(WriteDSSOutputDataTable table) {
		// Each write names its own element and variable, so the order of the map entries does not
		// affect the result.
		for (Map.Entry<Integer, Object[]> e : _rowKeys.entrySet()) {
			int row = e.getKey().intValue();
			String type = (String) e.getValue()[0];
			int index = ((Integer) e.getValue()[1]).intValue();
			for (int col = 1; col < getColumnCount(); col++)
				for (int vid : DssOutputGroups.getVidsForGroupColumn(col, type))
					table.setWriteRecord(type, index, vid, isChecked(row, col));
		}
	}
}
