// Stand-in for rma.swing.table.TableExportOptions (outside widget library): how a table is written to a text file.
package rma.swing.table;

public class TableExportOptions
{
	private String _delimiter = "\t";
	private boolean _includeColumnHeaders = true;

	/**
	 * The text between two values of a row; a tab unless chosen otherwise.
	 */
	public String getDelimiter()
	{
		return _delimiter;
	}

	void setDelimiter(String delimiter)
	{
		_delimiter = delimiter;
	}

	public boolean isIncludeColumnHeaders()
	{
		return _includeColumnHeaders;
	}

	void setIncludeColumnHeaders(boolean include)
	{
		_includeColumnHeaders = include;
	}
}
