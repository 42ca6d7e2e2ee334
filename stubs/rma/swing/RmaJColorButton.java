// Stand-in for rma.swing.RmaJColorButton (outside widget library): a button showing a colour that a colour chooser changes.
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JColorChooser;

public class RmaJColorButton extends RmaJButton
{
	private Color _color = Color.BLACK;

	public RmaJColorButton()
	{
		super();
		setIcon(new Icon()
		{
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				g.setColor(_color);
				g.fillRect(x, y, getIconWidth(), getIconHeight());
				g.setColor(Color.BLACK);
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}

			@Override
			public int getIconWidth()
			{
				return 30;
			}

			@Override
			public int getIconHeight()
			{
				return 12;
			}
		});
		addActionListener(e -> {
			Color color = JColorChooser.showDialog(this, "Choose Color", _color);
			if (color != null)
			{
				setColor(color);
				RmaJPanel.forwardModified(this);
			}
		});
	}

	public Color getColor()
	{
		return _color;
	}

	public void setColor(Color color)
	{
		Color old = _color;
		_color = color == null ? Color.BLACK : color;
		repaint();
		firePropertyChange("color", old, _color);
	}
}
