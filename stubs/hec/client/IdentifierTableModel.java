// Stand-in for hec.client.IdentifierTableModel of the outside desktop framework: a table of saved
// objects' identifiers (name, description).
package hec.client;

import hec.io.Identifier;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class IdentifierTableModel extends AbstractTableModel
{
	private static final String[] COLUMNS = {"Name", "Description"};
	private final Vector _identifiers;

	/**
	 * @param identifiers the Identifiers shown
	 * @param managerID the chooser mode the table serves
	 */
	public IdentifierTableModel(Vector identifiers, int managerID)
	{
		_identifiers = identifiers == null ? new Vector() : identifiers;
	}

	public int getRowCount()
	{
		return _identifiers.size();
	}

	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	public String getColumnName(int col)
	{
		return COLUMNS[col];
	}

	public Object getValueAt(int row, int col)
	{
		Identifier id = (Identifier) _identifiers.get(row);
		return col == 0 ? id.getName() : id.getDescription();
	}

	public Identifier getIdentifier(int row)
	{
		return (Identifier) _identifiers.get(row);
	}

	public Vector getIdentifiers()
	{
		return _identifiers;
	}
}
