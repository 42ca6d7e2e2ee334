// Stand-in for rma.swing.RmaJColorComboBox (outside widget library): a combo box of named colours, optionally with a custom colour choice.
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JList;

public class RmaJColorComboBox extends RmaJComboBox<Object>
{
	static final String CUSTOM = "Custom...";

	private boolean _allowsCustomColor;

	public RmaJColorComboBox()
	{
		super();
		for (String name : RmaColor.names())
		{
			addItem(RmaColor.named(name));
		}
		setRenderer(new ColorCellRenderer());
		addActionListener(e -> {
			if (CUSTOM.equals(getSelectedItem()))
			{
				Color color = JColorChooser.showDialog(this, "Choose Color", Color.WHITE);
				setSelectedColor(color);
			}
		});
	}

	/**
	 * Whether the last entry opens a colour chooser for any colour.
	 */
	public void setAllowsCustomColor(boolean allows)
	{
		_allowsCustomColor = allows;
		removeItem(CUSTOM);
		if (allows)
		{
			addItem(CUSTOM);
		}
	}

	/**
	 * The chosen colour, or null when the selection is not a colour.
	 */
	public Color getSelectedColor()
	{
		Object item = getSelectedItem();
		return item instanceof Color ? (Color) item : null;
	}

	/**
	 * Selects the colour, adding it when it is not in the list; null clears the selection.
	 */
	public void setSelectedColor(Color color)
	{
		if (color == null)
		{
			setSelectedIndex(-1);
			return;
		}
		for (int i = 0; i < getItemCount(); i++)
		{
			if (color.equals(getItemAt(i)))
			{
				setSelectedIndex(i);
				return;
			}
		}
		insertItemAt(color, _allowsCustomColor ? getItemCount() - 1 : getItemCount());
		setSelectedItem(color);
	}

	/**
	 * The chosen colour as RmaColor writes it: its name, or "r,g,b".
	 */
	public String getSelectedColorName()
	{
		return RmaColor.color2String(getSelectedColor());
	}

	public void setSelectedColorName(String name)
	{
		setSelectedColor(RmaColor.parseColorString(name));
	}

	/**
	 * Shows colours as a swatch and their name; other entries as text.
	 */
	static class ColorCellRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			if (value instanceof Color)
			{
				Color color = (Color) value;
				super.getListCellRendererComponent(list, RmaColor.color2String(color), index, isSelected, cellHasFocus);
				setIcon(new Icon()
				{
					@Override
					public void paintIcon(Component c, Graphics g, int x, int y)
					{
						g.setColor(color);
						g.fillRect(x, y, getIconWidth(), getIconHeight());
						g.setColor(Color.BLACK);
						g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
					}

					@Override
					public int getIconWidth()
					{
						return 24;
					}

					@Override
					public int getIconHeight()
					{
						return 12;
					}
				});
				return this;
			}
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setIcon(null);
			return this;
		}

		@Override
		public Dimension getPreferredSize()
		{
			Dimension size = super.getPreferredSize();
			return new Dimension(Math.max(size.width, 80), size.height);
		}
	}
}
