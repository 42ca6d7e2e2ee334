// Stand-in for rma.swing.table.CellLocation (outside widget library): a table cell's row, column and value.
package rma.swing.table;

public class CellLocation
{
	private final int _row;
	private final int _col;
	private final Object _value;

	public CellLocation(int row, int col, Object value)
	{
		_row = row;
		_col = col;
		_value = value;
	}

	public int getRow()
	{
		return _row;
	}

	public int getCol()
	{
		return _col;
	}

	public Object getValue()
	{
		return _value;
	}
}
