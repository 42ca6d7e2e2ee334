// Stand-in for rma.swing.table.ComboBoxRenderer (outside widget library): draws a cell as a combo box showing its value.
package rma.swing.table;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ComboBoxRenderer extends JComboBox<Object> implements TableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		removeAllItems();
		if (value != null)
		{
			addItem(value);
		}
		setSelectedItem(value);
		setEnabled(table.isCellEditable(row, column));
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
