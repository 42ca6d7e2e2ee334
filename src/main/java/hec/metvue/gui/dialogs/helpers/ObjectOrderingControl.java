/*
 * Panel with a single-selection table over a private copy of the given objects, plus a column of
 * four buttons that move the selected row to the top, one up, one down or to the bottom. The inner
 * table model reads the shared list directly. Column 0 shows the position counted from 1, column 1
 * shows the ordering name, and an optional editable column 2 shows the active flag. Each move
 * reorders the list, refreshes the table and selects the moved row again.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.IOrderingSupport;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A table of objects the user puts in order with top/up/down/bottom buttons, and optionally
 * switches on or off.
 */
public class ObjectOrderingControl extends JPanel
{
	/**
	 * Holds the objects in their current order; the table model and the move buttons both work on
	 * this list, and a null constructor argument leaves it empty.
	 */
	private final List<IOrderingSupport> _data = new ArrayList<>();
	private final boolean _includeActiveColumn;
	private String _subjectLabel = "Name";
	private String _ordinalLabel = "Order";
	private final JButton[] _buttons = {new JButton("Top"), new JButton("Up"), new JButton("Down"), new JButton("Bottom")};
	private final OrderingTableModel _model = new OrderingTableModel();
	private final JTable _table = new JTable(_model);

	public ObjectOrderingControl(List<IOrderingSupport> objectsToOrder, boolean includeActiveColumn)
	{
		_includeActiveColumn = includeActiveColumn;
		if (objectsToOrder != null)
		{
			_data.addAll(objectsToOrder);
		}
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setLayout(new BorderLayout());
		add(new JScrollPane(_table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridLayout(_buttons.length, 1, 0, 4));
		// Top and Bottom use sentinel values that moveSelected maps to the first and last index,
		// so row + move is computed only for Up and Down and cannot overflow.
		int[] moves = {Integer.MIN_VALUE, -1, 1, Integer.MAX_VALUE};
		for (int i = 0; i < _buttons.length; i++)
		{
			final int move = moves[i];
			_buttons[i].addActionListener(evt -> moveSelected(move));
			buttons.add(_buttons[i]);
		}
		add(buttons, BorderLayout.EAST);
	}

	private void moveSelected(int move)
	{
		int row = _table.getSelectedRow();
		if (row < 0)
		{
			return;
		}
		// Example with five rows and row 2 selected: Up gives 1, Down 3, Top 0 and Bottom 4. Up on
		// row 0 gives -1 and Top on row 0 gives 0, and both are rejected below.
		int target = move == Integer.MIN_VALUE ? 0 : (move == Integer.MAX_VALUE ? _data.size() - 1 : row + move);
		if (target < 0 || target >= _data.size() || target == row)
		{
			return;
		}
		IOrderingSupport item = _data.remove(row);
		_data.add(target, item);
		_model.fireTableDataChanged();
		// A full data change clears the table's selection, so the moved row is selected again to
		// allow repeated moves.
		_table.setRowSelectionInterval(target, target);
	}

	public List<IOrderingSupport> getOrderedData()
	{
		// Read-only view of the internal list, so it reflects later moves and edits of the active
		// flag.
		return Collections.unmodifiableList(_data);
	}

	public void setOrderedData(List<IOrderingSupport> orderedData)
	{
		_data.clear();
		_data.addAll(orderedData);
		_model.fireTableDataChanged();
	}

	public void setColumnLabels(String subjectLabel, String ordinalLabel)
	{
		_subjectLabel = subjectLabel;
		_ordinalLabel = ordinalLabel;
		_model.fireTableStructureChanged();
	}

	/**
	 * @param labels the texts of the top, up, down and bottom buttons
	 */
	public void setButtonLabels(String[] labels)
	{
		// Extra labels are ignored, and missing ones leave the remaining buttons as they were.
		for (int i = 0; i < labels.length && i < _buttons.length; i++)
		{
			_buttons[i].setText(labels[i]);
		}
	}

	private class OrderingTableModel extends AbstractTableModel
	{
		@Override
		public int getRowCount()
		{
			return _data.size();
		}

		@Override
		public int getColumnCount()
		{
			// Column 2 exists only with the active column, so isCellEditable and setValueAt never
			// see it otherwise.
			return _includeActiveColumn ? 3 : 2;
		}

		@Override
		public String getColumnName(int column)
		{
			return column == 0 ? _ordinalLabel : (column == 1 ? _subjectLabel : "Active");
		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			return column == 0 ? Integer.class : (column == 1 ? String.class : Boolean.class);
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return column == 2;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			IOrderingSupport item = _data.get(row);
			return column == 0 ? Integer.valueOf(row + 1) : (column == 1 ? item.getOrderingName() : Boolean.valueOf(item.isActive()));
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			if (column == 2)
			{
				_data.get(row).setActive((Boolean) value);
			}
		}
	}
}
