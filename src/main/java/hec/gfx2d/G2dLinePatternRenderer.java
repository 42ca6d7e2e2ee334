/*
 * List cell renderer that draws a sample line for each dash pattern. The same panel is reused for
 * every cell, so getListCellRendererComponent only stores the pattern and background, and
 * paintComponent draws a 1.5-pixel line across the middle, 4 pixels in from each side.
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
 * Shows a dash pattern (a float[]) in a list or combo box as a line drawn with it.
 */
public class G2dLinePatternRenderer extends JPanel implements ListCellRenderer
{
	final Color _color;
	float[] _pattern;

	public G2dLinePatternRenderer(Color color)
	{
		_color = color;
		setPreferredSize(new Dimension(60,16));
	}

	public Component getListCellRendererComponent(JList list,Object value,int index,boolean selected,boolean focus)
	{
		// Any value that is not a float[] is drawn as a solid line.
		_pattern = value instanceof float[] ? (float[])value : null;
		setBackground(selected ? list.getSelectionBackground() : list.getBackground());
		return this;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(_color);
		float[] dash = _pattern == null || _pattern.length < 2 || _pattern[1] == 0 ? null : _pattern;
		g2.setStroke(new BasicStroke(1.5f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10f,dash,0f));
		g2.drawLine(4,getHeight()/2,getWidth() - 4,getHeight()/2);
	}
}
