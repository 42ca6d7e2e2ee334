/*
 * A single JCheckBox is reused as the renderer for every cell. Each call resets the text, check
 * state, enabled state and colours from the cell value and the table, then returns the same
 * component.
 */
package hec.rss.client;

import hec.ui.TristateCheckBox;
import hec.ui.TristateCheckBoxData;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Check box cell of the DSS output table. A name cell (the "all" renderer) shows its text; a
 * partly selected row or group is drawn checked in gray.
 */
class DssOutCheckBoxRenderer extends JCheckBox implements TableCellRenderer
{
	private boolean _allBox;

	DssOutCheckBoxRenderer()
	{
		this(false);
	}

	/**
	 * With allBox true, the box shows the data's text beside it. It is opaque so the background
	 * set for each cell is painted.
	 */
	DssOutCheckBoxRenderer(boolean allBox)
	{
		_allBox = allBox;
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		// Any value that is neither tristate data nor a Boolean, including null, renders unchecked
		// with no text.
		int state = TristateCheckBox.NOT_SELECTED;
		String text = "";
		if (value instanceof TristateCheckBoxData)
		{
			state = ((TristateCheckBoxData)value).getState();
			text = _allBox ? ((TristateCheckBoxData)value).getText() : "";
		}
		else if (value instanceof Boolean)
		{
			state = ((Boolean)value).booleanValue() ? TristateCheckBox.SELECTED : TristateCheckBox.NOT_SELECTED;
		}
		setText(text);
		// Full and partial states both draw as checked; the foreground colour set below tells them
		// apart.
		setSelected(state != TristateCheckBox.NOT_SELECTED);
		// The box looks disabled whenever the table is disabled or the cell isn't editable.
		setEnabled(table.isEnabled() && table.isCellEditable(row, column));
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		// Partial state draws in gray; full and unchecked states use the table's normal
		// foreground.
		setForeground(state == TristateCheckBox.PARTIALLY_SELECTED ? Color.GRAY : table.getForeground());
		return this;
	}
}
