/*
 * Renders a cell holding G2dLineProperties as an icon with a short line drawn in that style, or
 * shows the text "Default" when the value is null. Colors follow the table's selection state, and
 * the icon is sized to the column width and row height so the line fills the cell.
 */
package hec.rss.plugins.opsupport.client;

import hec.geometry.IScale;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/*
 * Renders the line dash, gap, width, alpha, color, and offset of a line
 * properties object in a component that can be placed in a JTable.
 */
public class LineStyleTableCellRenderer extends JLabel implements
	TableCellRenderer
{
	public LineStyleTableCellRenderer()
	{
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		}
		else
		{
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		if(value != null)
		{
			setText("");
			setIcon(new LineIcon((G2dLineProperties)value, 
				table.getColumnModel().getColumn(column).getWidth(),
				table.getRowHeight(row)));
		}
		else
		{
			setIcon(null);
			setText("Default");
		}
		return this;
	}

	/**
	 * Maps data coordinates straight to pixels, truncating toward zero, so line data can be given
	 * in component pixels.
	 */
	private class UnityScale implements IScale
	{
		public int e2x(double d)
		{
			return (int) d;
		}

		public int n2y(double d)
		{
			return (int) d;
		}

		public double x2e(int i)
		{
			return i;
		}

		public double y2n(int i)
		{
			return i;
		}
	}
	
	protected class LineIcon implements Icon
	{

		G2dLineProperties _properties;
		private final int _w;
		private final int _h;

		
		public LineIcon(G2dLineProperties properties, int w, int h)
		{
			_properties= properties;
			_w = w;
			_h = h;
		}
		
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			Graphics2D g2d = (Graphics2D)g.create();
			Color background = new Color(0,0,0,0);
			g2d.setColor(background);
			g2d.fillRect(x, y, _w, _h);
			G2dLine line = new G2dLine();
			line.setProperties(_properties);
			line.setScale(new UnityScale());
			// Three points from x - w to x + 2w at half height run past both edges, so the drawn
			// line spans the whole icon; for w = 90, h = 20 and x = 0 they are -90, 45 and 180 at
			// y 10.
			double xdata[] = new double[]{x - _w, x + _w/2, x + 2*_w};
			double ydata[] = new double[]{_h/2, _h/2, _h/2};
			line.setLineData(xdata, ydata, xdata.length);
			line.drawLine(g, new Rectangle(_w, _h));
		}

		public int getIconWidth()
		{
			return _w;
		}

		public int getIconHeight()
		{
			return _h;
		}
		
	}
}
