/*
 * Draws each list or combo box entry as the symbol whose type number it holds, in fixed line and
 * fill colours. The one panel is set up per cell, then painted.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Shows a symbol type (a Number) in a list or combo box as the symbol.
 */
public class G2dSymbolRenderer extends JPanel implements ListCellRenderer
{
	final Color _lineColor;
	final Color _fillColor;
	int _type;

	public G2dSymbolRenderer(Color lineColor,Color fillColor)
	{
		_lineColor = lineColor;
		_fillColor = fillColor;
		setPreferredSize(new Dimension(30,16));
	}

	public Component getListCellRendererComponent(JList list,Object value,int index,boolean selected,boolean focus)
	{
		// Non-numbers, null included, use type 0; a Double 3.9 becomes type 3.
		_type = value instanceof Number ? ((Number)value).intValue() : 0;
		setBackground(selected ? list.getSelectionBackground() : list.getBackground());
		return this;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The symbol is centred in the cell at size 8.
		Symbol.draw(g,getWidth()/2,getHeight()/2,_type,_lineColor,_fillColor,8f);
	}
}
