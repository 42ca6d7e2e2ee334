/*
 * Tests one catalog column of a row against a value, ignoring case, and treats every operator
 * other than "!=" as equality. The column index is looked up through the catalog on each match.
 */
package hec.data.meta;

import java.util.List;
import java.util.Objects;

/**
 * Tests one column of a row against a value: "=" or "!=", ignoring case.
 */
public class ConditionalLeaf extends Conditional
{
	private final String _column;
	private final String _operator;
	private final String _value;

	public ConditionalLeaf(String column, String operator, String value)
	{
		_column = column;
		_operator = operator;
		_value = value;
	}

	@Override
	public boolean matches(Catalog catalog, List<String> row)
	{
		int index = catalog.getColumnIndex(_column);
		// A column that is absent from the catalog reads as null, so it matches only a null value.
		String cell = index < 0 ? null : row.get(index);
		// For example, cell "SWT" equals value "swt"; a null cell equals only a null value.
		boolean equal = cell == null ? _value == null : cell.equalsIgnoreCase(_value);
		return "!=".equals(_operator) ? !equal : equal;
	}

	@Override
	public boolean contains(ConditionalLeaf leaf)
	{
		return equals(leaf);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ConditionalLeaf))
		{
			return false;
		}
		ConditionalLeaf other = (ConditionalLeaf) obj;
		// Column names compare ignoring case, but operator and value compare exactly, so value
		// "SWT" and value "swt" make different leaves even though they match the same rows.
		return _column.equalsIgnoreCase(other._column) && _operator.equals(other._operator)
				&& Objects.equals(_value, other._value);
	}

	@Override
	public int hashCode()
	{
		// Lower-casing the column keeps the hash in step with the case-blind column compare.
		return Objects.hash(_column.toLowerCase(), _operator, _value);
	}

	@Override
	public String toString()
	{
		return _column + " " + _operator + " " + _value;
	}
}
