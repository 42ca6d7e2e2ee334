/*
 * Table whose tooltip is the full text of the cell under the mouse.
 */
package hec.rss.client;

import java.awt.Component;
import java.awt.event.MouseEvent;

import rma.swing.RmaJTable;

/**
 * Table of the model variable list; a cell's tooltip shows its whole text.
 */
class ElementTable extends RmaJTable
{
	private AbstractModelVariablePanel _panel;

	ElementTable(AbstractModelVariablePanel panel, Component parent)
	{
		super(parent);
		_panel = panel;
	}

	public String getToolTipText(MouseEvent e)
	{
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());
		// Outside any cell, rowAtPoint or columnAtPoint gives -1. A null value then shows no
		// tooltip.
		Object value = row < 0 || col < 0 ? null : getValueAt(row, col);
		return value == null ? null : value.toString();
	}
}
