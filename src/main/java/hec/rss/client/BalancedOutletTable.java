/*
 * A table whose tooltip, over a row whose first column holds a named object, is that object's
 * name. Elsewhere, including below the last row where rowAtPoint gives -1, the usual tooltip
 * applies.
 */
package hec.rss.client;

import hec.lang.NamedType;

import java.awt.Component;
import java.awt.event.MouseEvent;

import rma.swing.RmaJTable;

/**
 * Outlets and weights of a balanced release allocation; an outlet cell's tooltip gives the
 * outlet's full name.
 */
class BalancedOutletTable extends RmaJTable
{
	private BalancedPanel _panel;

	BalancedOutletTable(BalancedPanel panel, Component parent, Object[] headers)
	{
		super(parent, headers);
		_panel = panel;
	}

	public String getToolTipText(MouseEvent e)
	{
		int row = rowAtPoint(e.getPoint());
		Object value = row < 0 ? null : getValueAt(row, 0);
		if (value instanceof NamedType)
			return ((NamedType)value).getName();
		return super.getToolTipText(e);
	}
}
