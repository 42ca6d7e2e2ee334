// Stand-in for rma.swing.table.AbstractRmaTableModel (outside widget library): the base of table models that hold their own rows.
package rma.swing.table;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractRmaTableModel extends AbstractTableModel implements RmaTableModelInterface
{
	protected String[] m_columnNames = new String[0];

	private final Map<Integer, Class> _columnClasses = new HashMap<>();
	private final Set<Integer> _disabledRows = new HashSet<>();
	private final Set<Integer> _disabledColumns = new HashSet<>();
	private int[] _columnParameters = new int[0];
	private int _unitSystem;

	@Override
	public int getColumnCount()
	{
		return m_columnNames == null ? 0 : m_columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return m_columnNames != null && column >= 0 && column < m_columnNames.length ? m_columnNames[column] : "";
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		Class columnClass = _columnClasses.get(column);
		return columnClass != null ? columnClass : super.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return !_disabledRows.contains(row) && !_disabledColumns.contains(column);
	}

	@Override
	public void setColumnNames(String[] names)
	{
		m_columnNames = names == null ? new String[0] : names.clone();
		fireTableStructureChanged();
	}

	@Override
	public void setColumnNames(Vector names)
	{
		String[] array = new String[names == null ? 0 : names.size()];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = String.valueOf(names.get(i));
		}
		setColumnNames(array);
	}

	@Override
	public void setColumnClass(int column, Class columnClass)
	{
		_columnClasses.put(column, columnClass);
	}

	@Override
	public void setColumnParameters(int[] parameters)
	{
		_columnParameters = parameters == null ? new int[0] : parameters.clone();
	}

	@Override
	public int getColumnParameter(int column)
	{
		return column >= 0 && column < _columnParameters.length ? _columnParameters[column] : -1;
	}

	@Override
	public void setDisplayUnitsSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
		fireTableDataChanged();
	}

	@Override
	public int getUnitSystem()
	{
		return _unitSystem;
	}

	@Override
	public int getGmtOffset()
	{
		return 0;
	}

	@Override
	public void setRowEnabled(boolean enabled, int row)
	{
		if (enabled)
		{
			_disabledRows.remove(row);
		}
		else
		{
			_disabledRows.add(row);
		}
	}

	@Override
	public void setColEnabled(boolean enabled, int column)
	{
		if (enabled)
		{
			_disabledColumns.remove(column);
		}
		else
		{
			_disabledColumns.add(column);
		}
	}

	@Override
	public void resetRowEnabled()
	{
		_disabledRows.clear();
	}

	@Override
	public Vector getRow(int row)
	{
		Vector<Object> values = new Vector<>();
		for (int column = 0; column < getColumnCount(); column++)
		{
			values.add(getValueAt(row, column));
		}
		return values;
	}

	/**
	 * A copy of the rows, each a Vector of its values.
	 */
	@Override
	public Vector getDataVector()
	{
		Vector<Vector> rows = new Vector<>();
		for (int row = 0; row < getRowCount(); row++)
		{
			rows.add(getRow(row));
		}
		return rows;
	}

	// A model that holds its own rows adds and removes them itself.

	@Override
	public void addColumn(String columnName)
	{
		throw new UnsupportedOperationException(getClass().getName() + " does not add columns");
	}

	@Override
	public void addColumn(String columnName, Vector columnData)
	{
		addColumn(columnName);
	}

	@Override
	public void addRow(Vector rowData)
	{
		insertRow(getRowCount(), rowData);
	}

	@Override
	public void insertRow(int row, Vector rowData)
	{
		throw new UnsupportedOperationException(getClass().getName() + " does not add rows");
	}

	@Override
	public void insertRows(int row, int count, Vector rowData)
	{
		for (int i = 0; i < count; i++)
		{
			insertRow(row + i, rowData == null ? null : new Vector<>(rowData));
		}
	}

	@Override
	public void deleteRow(int row)
	{
		throw new UnsupportedOperationException(getClass().getName() + " does not delete rows");
	}

	@Override
	public void clearAll()
	{
		for (int row = getRowCount() - 1; row >= 0; row--)
		{
			deleteRow(row);
		}
	}
}
