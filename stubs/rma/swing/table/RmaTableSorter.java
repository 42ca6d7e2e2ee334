// Stand-in for rma.swing.table.RmaTableSorter (outside widget library): a table model showing another model's rows sorted by a clicked column.
package rma.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class RmaTableSorter extends AbstractTableModel
{
	private final TableModel _model;
	private List<Integer> _indexes = new ArrayList<>();
	private int _sortColumn = -1;
	private boolean _ascending = true;

	public RmaTableSorter(TableModel model)
	{
		_model = model;
		_model.addTableModelListener(e -> {
			reallocateIndexes();
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			{
				fireTableStructureChanged();
			}
			else
			{
				fireTableDataChanged();
			}
		});
		reallocateIndexes();
	}

	/**
	 * The model whose rows are shown.
	 */
	public TableModel getModel()
	{
		return _model;
	}

	/**
	 * Rebuilds the row order after the model's rows changed, keeping the current sort.
	 */
	public void reallocateIndexes()
	{
		List<Integer> indexes = new ArrayList<>();
		for (int row = 0; row < _model.getRowCount(); row++)
		{
			indexes.add(row);
		}
		if (_sortColumn >= 0 && _sortColumn < _model.getColumnCount())
		{
			Comparator<Integer> order = (a, b) -> compare(_model.getValueAt(a, _sortColumn), _model.getValueAt(b, _sortColumn));
			indexes.sort(_ascending ? order : order.reversed());
		}
		_indexes = indexes;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static int compare(Object a, Object b)
	{
		if (a == null || b == null)
		{
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Number && b instanceof Number)
		{
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof Comparable && a.getClass().isInstance(b))
		{
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	/**
	 * Sorts by the column whose header is clicked; with Shift held the order is descending.
	 */
	public void addMouseListenerToHeaderInTable(JTable table)
	{
		table.setColumnSelectionAllowed(false);
		table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				int column = table.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1)
				{
					_sortColumn = column;
					_ascending = !e.isShiftDown();
					reallocateIndexes();
					fireTableDataChanged();
				}
			}
		});
	}

	private int modelRow(int row)
	{
		return row >= 0 && row < _indexes.size() ? _indexes.get(row) : row;
	}

	@Override
	public int getRowCount()
	{
		return _model.getRowCount();
	}

	@Override
	public int getColumnCount()
	{
		return _model.getColumnCount();
	}

	@Override
	public String getColumnName(int column)
	{
		return _model.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return _model.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return _model.isCellEditable(modelRow(row), column);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return _model.getValueAt(modelRow(row), column);
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		_model.setValueAt(value, modelRow(row), column);
	}
}
