// Stand-in for rma.swing.table.RmaColorRenderer (outside widget library): draws a Color cell as a swatch of the colour.
package rma.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RmaColorRenderer extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		if (value instanceof Color)
		{
			setBackground((Color) value);
			setToolTipText("R " + ((Color) value).getRed() + ", G " + ((Color) value).getGreen() + ", B " + ((Color) value).getBlue());
		}
		else
		{
			setBackground(table.getBackground());
			setToolTipText(null);
		}
		setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5,
				isSelected ? table.getSelectionBackground() : table.getBackground()));
		return this;
	}
}
