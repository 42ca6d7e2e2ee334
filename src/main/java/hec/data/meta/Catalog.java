/*
 * Holds the rows of a catalog under a template of column names. It serves those rows through an
 * optional conditional, which is applied afresh on every getRows call. Column lookups go by name
 * through the template, and merge appends another catalog's stored rows.
 */
package hec.data.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A table read from the database: named columns and rows of values. A conditional, when set,
 * limits the rows returned to those it matches.
 */
public class Catalog
{
	private final CatalogTemplate _template;
	private final List<List<String>> _rows;
	private Conditional _conditional;

	public Catalog(CatalogTemplate template, List<List<String>> rows)
	{
		_template = template;
		// Copies the outer list, so later changes to the given list do not add or remove rows
		// here; the row lists themselves are shared.
		_rows = new ArrayList<>(rows);
	}

	public String[] getColumnNames()
	{
		return _template.getColumnNames();
	}

	/** Returns the index of the named column, ignoring case, or -1. */
	public int getColumnIndex(String columnName)
	{
		// Scans the names on every call and returns the first match, so "DB_OFFICE_ID" finds
		// "db_office_id".
		String[] names = _template.getColumnNames();
		for (int ii = 0; ii < names.length; ii++)
		{
			if (names[ii].equalsIgnoreCase(columnName))
			{
				return ii;
			}
		}
		return -1;
	}

	public List<List<String>> getRows()
	{
		if (_conditional == null)
		{
			// With no conditional, callers get a read-only view of the stored rows.
			return Collections.unmodifiableList(_rows);
		}
		// With a conditional, a new list is built on each call, so row indexes shift whenever the
		// conditional changes.
		List<List<String>> rows = new ArrayList<>();
		for (List<String> row : _rows)
		{
			if (_conditional.matches(this, row))
			{
				rows.add(row);
			}
		}
		return rows;
	}

	public List<String> getRow(int index)
	{
		// The index counts only filtered rows, and each call filters all the rows again.
		return getRows().get(index);
	}

	/** Appends the rows of another catalog with the same columns. */
	public void merge(Catalog other)
	{
		if (other != null)
		{
			// Takes the other catalog's stored rows and ignores its conditional; the rows are not
			// checked against this catalog's columns.
			_rows.addAll(other._rows);
		}
	}

	public Conditional getConditional()
	{
		return _conditional;
	}

	public void setConditional(Conditional conditional)
	{
		_conditional = conditional;
	}
}
