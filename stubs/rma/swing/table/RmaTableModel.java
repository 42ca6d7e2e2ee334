// Stand-in for rma.swing.table.RmaTableModel (outside widget library): a table model holding its rows as Vectors of cell values.
package rma.swing.table;

import java.util.Arrays;
import java.util.Vector;

public class RmaTableModel extends AbstractRmaTableModel
{
	private final Vector<Vector<Object>> _rows = new Vector<>();
	private boolean[] _editable = new boolean[0];
	private Object _emptyValue;
	/** true while the owner fills the table, so listeners can tell its edits from the user's */
	protected boolean _tableFilling;

	public RmaTableModel()
	{
		super();
	}

	public RmaTableModel(String[] columnNames)
	{
		this(columnNames, 0, null, null);
	}

	/**
	 * @param editable whether each column may be edited; columns past its end may
	 * @param emptyValue the value of the cells of the new rows
	 */
	public RmaTableModel(String[] columnNames, int numRows, boolean[] editable, Object emptyValue)
	{
		m_columnNames = columnNames == null ? new String[0] : columnNames.clone();
		_editable = editable == null ? new boolean[0] : editable.clone();
		_emptyValue = emptyValue;
		for (int i = 0; i < numRows; i++)
		{
			_rows.add(newRow(null));
		}
	}

	public RmaTableModel(String[] columnNames, Object[][] data, boolean[] editable)
	{
		this(columnNames, 0, editable, null);
		for (Object[] row : data)
		{
			_rows.add(newRow(row == null ? null : new Vector<>(Arrays.asList(row))));
		}
	}

	private Vector<Object> newRow(Vector rowData)
	{
		Vector<Object> row = new Vector<>();
		for (int column = 0; column < getColumnCount(); column++)
		{
			row.add(rowData != null && column < rowData.size() ? rowData.get(column) : _emptyValue);
		}
		return row;
	}

	public boolean isRmaTableFilling()
	{
		return _tableFilling;
	}

	@Override
	public int getRowCount()
	{
		return _rows.size();
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		if (row < 0 || row >= _rows.size())
		{
			return null;
		}
		Vector<Object> values = _rows.get(row);
		return column >= 0 && column < values.size() ? values.get(column) : null;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		if (row < 0 || row >= _rows.size() || column < 0 || column >= getColumnCount())
		{
			return;
		}
		Vector<Object> values = _rows.get(row);
		while (values.size() <= column)
		{
			values.add(_emptyValue);
		}
		values.set(column, value);
		fireTableCellUpdated(row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return (column >= _editable.length || _editable[column]) && super.isCellEditable(row, column);
	}

	@Override
	public Vector getDataVector()
	{
		return _rows;
	}

	@Override
	public void addColumn(String columnName)
	{
		addColumn(columnName, null);
	}

	@Override
	public void addColumn(String columnName, Vector columnData)
	{
		m_columnNames = Arrays.copyOf(m_columnNames, m_columnNames.length + 1);
		m_columnNames[m_columnNames.length - 1] = columnName;
		for (int row = 0; row < _rows.size(); row++)
		{
			Vector<Object> values = _rows.get(row);
			values.setSize(m_columnNames.length - 1);
			values.add(columnData != null && row < columnData.size() ? columnData.get(row) : _emptyValue);
		}
		fireTableStructureChanged();
	}

	public void removeColumn(int column)
	{
		if (column < 0 || column >= m_columnNames.length)
		{
			return;
		}
		String[] names = new String[m_columnNames.length - 1];
		System.arraycopy(m_columnNames, 0, names, 0, column);
		System.arraycopy(m_columnNames, column + 1, names, column, names.length - column);
		m_columnNames = names;
		for (Vector<Object> values : _rows)
		{
			if (column < values.size())
			{
				values.remove(column);
			}
		}
		fireTableStructureChanged();
	}

	public void setColumnName(int column, String name)
	{
		if (column >= 0 && column < m_columnNames.length)
		{
			m_columnNames[column] = name;
			fireTableStructureChanged();
		}
	}

	@Override
	public void setColumnNames(String[] names)
	{
		m_columnNames = names == null ? new String[0] : names.clone();
		for (Vector<Object> values : _rows)
		{
			while (values.size() < m_columnNames.length)
			{
				values.add(_emptyValue);
			}
		}
		fireTableStructureChanged();
	}

	@Override
	public void insertRow(int row, Vector rowData)
	{
		row = Math.max(0, Math.min(row, _rows.size()));
		_rows.add(row, newRow(rowData));
		fireTableRowsInserted(row, row);
	}

	@Override
	public void deleteRow(int row)
	{
		if (row < 0 || row >= _rows.size())
		{
			return;
		}
		_rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@Override
	public void clearAll()
	{
		_rows.clear();
		fireTableDataChanged();
	}
}
