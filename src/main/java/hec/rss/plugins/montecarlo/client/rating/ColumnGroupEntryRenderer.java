/*
 * Renders a ColumnGroupEntry as its value and right-aligns every cell in the column.
 */
package hec.rss.plugins.montecarlo.client.rating;

import java.awt.Component;

import javax.swing.JTable;

import rma.swing.table.RmaCellRenderer;

/**
 * Shows a column group entry by its value: the pending edit, else the group's header.
 */
class ColumnGroupEntryRenderer extends RmaCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		// Values of other types, null included, pass through unchanged.
		Object shown = value instanceof ColumnGroupEntry ? ((ColumnGroupEntry)value).getValue() : value;
		Component c = super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
		setHorizontalAlignment(RIGHT);
		return c;
	}
}
