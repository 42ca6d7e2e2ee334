/*
 * Base for map legend entries that keeps its own position, size and title in fields instead of the
 * component's real bounds. A size change through setSize or setBounds marks the item dirty, while
 * a move alone leaves the dirty flag unchanged. Subclasses supply draw, taking a MapScale, and can
 * frame themselves with drawBorder.
 */
package hec.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

public abstract class AbstractLegendItem extends JComponent implements
        LegendItem
{

    /**
     * Matches the two one-pixel rectangles drawBorder draws.
     */
    protected static final int BORDER_WIDTH = 2;
    protected int _x;
    protected int _y;
    protected int _width;
    protected int _height;
    protected String _legendTitle = "";
    /**
     * True at creation and after each size change.
     */
    protected boolean _dirty = true;

    public AbstractLegendItem()
    {
        _dirty = true;
    }

    public boolean isDirty()
    {
        return _dirty;
    }

    public void setLegendTitle(String title)
    {
        // A null title is stored as an empty string, so getLegendTitle never returns null.
        _legendTitle = (title != null) ? title : "";
    }

    @Override
    public Dimension getPreferredSize()
    {
        return null;
    }

    public String getLegendTitle()
    {
        return _legendTitle;
    }

    public void drawBorder(Graphics g)
    {
        Color saved = g.getColor();
        g.setColor(Color.black);
        // The outer rectangle spans width-1 by height-1 so its right and bottom edges stay inside
        // the item; for width 100 it covers x to x+99 and the inner one covers x+1 to x+98.
        g.drawRect(_x, _y, _width - 1, _height - 1);
        g.drawRect(_x + 1, _y + 1, _width - 3, _height - 3);
        g.setColor(saved);
    }

    /**
     * Updates only the stored fields; the JComponent's own size is not changed, since super is not
     * called.
     */
    @Override
    public void setSize(int width, int height)
    {
        if ((_width != width) || (_height != height))
        {
            _width = width;
            _height = height;
            _dirty = true;
        }
    }

    @Override
    public void setLocation(int x, int y)
    {
        _x = x;
        _y = y;
    }

    @Override
    public void setBounds(Rectangle bounds)
    {
        _x = bounds.x;
        _y = bounds.y;
        if ((_width != bounds.width) || (_height != bounds.height))
        {
            _width = bounds.width;
            _height = bounds.height;
            _dirty = true;
        }
    }

    @Override
    abstract public void draw(Graphics g, MapScale scale);
    
    @Override
    public int getHeight() {
        return _height;
    }

    @Override
    public int getWidth() {
        return _width;
    }    
}
