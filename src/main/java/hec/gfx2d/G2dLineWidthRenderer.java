/*
 * Draws each list or combo box entry as a horizontal line as thick as the entry's number, in one
 * fixed colour. Swing reuses this one panel for every cell: getListCellRendererComponent stores
 * the width and background, then paintComponent draws with them.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Shows a line width (a Number) in a list or combo box as a line of that width.
 */
public class G2dLineWidthRenderer extends JPanel implements ListCellRenderer
{
	final Color _color;
	float _width = 1f;

	public G2dLineWidthRenderer(Color color)
	{
		_color = color;
		setPreferredSize(new Dimension(60,16));
	}

	public Component getListCellRendererComponent(JList list,Object value,int index,boolean selected,boolean focus)
	{
		// Anything that is not a Number, null included, draws at width 1; a value of 2.5 gives a
		// 2.5-pixel stroke.
		_width = value instanceof Number ? ((Number)value).floatValue() : 1f;
		setBackground(selected ? list.getSelectionBackground() : list.getBackground());
		return this;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(_color);
		g2.setStroke(new BasicStroke(_width));
		// The line runs across the vertical middle, 4 pixels in from each side.
		g2.drawLine(4,getHeight()/2,getWidth() - 4,getHeight()/2);
	}
}
