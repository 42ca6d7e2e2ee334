/*
 * Keeps the column names in row order; the getter returns a copy, so a caller cannot reorder the
 * names that catalogs rely on.
 */
package hec.data.meta;

/**
 * The column names of a catalog, in the order its rows hold them.
 */
public class CatalogTemplate
{
	private final String[] _columnNames;

	public CatalogTemplate(String... columnNames)
	{
		_columnNames = columnNames;
	}

	public String[] getColumnNames()
	{
		return _columnNames.clone();
	}
}
