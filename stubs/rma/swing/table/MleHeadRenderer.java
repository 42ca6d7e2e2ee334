// Stand-in for rma.swing.table.MleHeadRenderer (outside widget library): a column header renderer that shows text on several lines.
package rma.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class MleHeadRenderer extends DefaultTableCellRenderer
{
	/**
	 * Draws the header with the look of the table's own header, each newline of the text
	 * starting a new line.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		String text = value == null ? "" : headerText(table, value.toString(), column);
		if (text.contains("\n") && !text.startsWith("<html>"))
		{
			text = "<html><center>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</center></html>";
		}
		JTableHeader header = table == null ? null : table.getTableHeader();
		TableCellRenderer base = header == null ? null : header.getDefaultRenderer();
		if (base == null || base == this)
		{
			return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		}
		return base.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}

	/**
	 * The text shown for the header's value.
	 */
	String headerText(JTable table, String value, int column)
	{
		return value;
	}
}
