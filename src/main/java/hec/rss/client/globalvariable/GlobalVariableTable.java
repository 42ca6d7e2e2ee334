/*
 * Adds just one client property to the RmaJTable it extends.
 */
package hec.rss.client.globalvariable;

import java.awt.Component;

import rma.swing.RmaJTable;

/**
 * Table of an alternative's global variables; a cell being edited is committed when the table
 * loses focus, so a save reads it.
 */
public class GlobalVariableTable extends RmaJTable
{
	public GlobalVariableTable(Component parent, Object[] headers)
	{
		super(parent, headers);
		// This key is the one JTable itself reads; it stops the cell editor when focus leaves.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}
}
