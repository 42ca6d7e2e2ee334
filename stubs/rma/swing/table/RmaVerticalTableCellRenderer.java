// Stand-in for rma.swing.table.RmaVerticalTableCellRenderer (outside widget library): a column header drawn with its text running upward.
package rma.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class RmaVerticalTableCellRenderer extends DefaultTableCellRenderer
{
	private String _text = "";

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		_text = value == null ? "" : value.toString();
		if (table != null && table.getTableHeader() != null)
		{
			setFont(table.getTableHeader().getFont());
			setForeground(table.getTableHeader().getForeground());
			setBackground(table.getTableHeader().getBackground());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setText("");
		return this;
	}

	@Override
	public Dimension getPreferredSize()
	{
		FontMetrics metrics = getFontMetrics(getFont());
		return new Dimension(metrics.getHeight() + 6, metrics.stringWidth(_text) + 10);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		FontMetrics metrics = g2.getFontMetrics(getFont());
		g2.setFont(getFont());
		g2.setColor(getForeground());
		g2.rotate(-Math.PI / 2);
		int x = -getHeight() + 5;
		int y = (getWidth() + metrics.getAscent() - metrics.getDescent()) / 2;
		g2.drawString(_text, x, y);
		g2.dispose();
	}
}
