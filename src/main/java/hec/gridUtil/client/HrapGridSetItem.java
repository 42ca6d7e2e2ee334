/*
 * Wraps a grid identifier for the HRAP conversion list so it shows by name but compares and hashes
 * by pathname, keeping the pathname parts alongside.
 */
package hec.gridUtil.client;

import hec.io.Identifier;

import java.util.Vector;

/**
 * An HRAP grid set in the conversion dialog's list: its identifier, shown by name, and the parts
 * of its pathname.
 */
class HrapGridSetItem extends Identifier
{
	final Identifier _grid;
	final Vector _pathParts;

	HrapGridSetItem(HrapToShgJDialog dialog, Identifier grid, Vector pathParts)
	{
		super(grid);
		_grid = grid;
		_pathParts = pathParts;
	}

	public String toString()
	{
		return _grid.getName();
	}

	public boolean equals(Object o)
	{
		// Paths go through String.valueOf, so a null path compares as the text "null" and two
		// items with null paths count as equal.
		return o instanceof HrapGridSetItem && String.valueOf(_grid.getPath()).equals(String.valueOf(((HrapGridSetItem) o)._grid.getPath()));
	}

	public int hashCode()
	{
		// Hashes the same text that equals compares, so items that are equal always share a hash
		// code.
		return String.valueOf(_grid.getPath()).hashCode();
	}
}
