/*
 * An ImageIcon whose reported size comes from _size rather than an image, plus a selected flag for
 * subclasses. setSize stores a copy, so later edits to the caller's Dimension do not resize the
 * icon.
 */
package hec.gfx2d;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * Base of small plot icons drawn on a map: a size that can be set and a selected state.
 */
public abstract class PlotIconBase extends ImageIcon
{
	/**
	 * 32 by 32 pixels until setSize is called.
	 */
	protected Dimension _size = new Dimension(32,32);
	protected boolean _selected = false;

	public void setSize(Dimension size)
	{
		_size = new Dimension(size);
	}

	public void setSelected(boolean selected)
	{
		_selected = selected;
	}

	public int getIconWidth()
	{
		return _size.width;
	}

	public int getIconHeight()
	{
		return _size.height;
	}
}
