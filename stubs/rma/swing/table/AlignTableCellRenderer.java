// Stand-in for rma.swing.table.AlignTableCellRenderer (outside widget library): a cell renderer with a fixed alignment whose colouring subclasses can change.
package rma.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class AlignTableCellRenderer implements TableCellRenderer
{
	/** Formats and draws the cell's value. */
	protected final RmaCellRenderer value = new RmaCellRenderer();
	/** The component returned for the cell. */
	protected JComponent component = value;
	/** The colours of the cell when nothing else decides them. */
	protected Color backgroundColor;
	protected Color foregroundColor;

	public AlignTableCellRenderer(int alignment)
	{
		value.setHorizontalAlignment(alignment);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object cellValue, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		value.getTableCellRendererComponent(table, cellValue, isSelected, hasFocus, row, column);
		backgroundColor = isSelected ? table.getSelectionBackground() : table.getBackground();
		foregroundColor = isSelected ? table.getSelectionForeground() : table.getForeground();
		if (isSelected)
		{
			return component;
		}
		return renderCellComponent(table, cellValue, hasFocus, row, column);
	}

	/**
	 * Colours the unselected cell; the value is already set.
	 */
	protected Component renderCellComponent(JTable table, Object cellValue, boolean hasFocus, int row, int column)
	{
		return component;
	}
}
