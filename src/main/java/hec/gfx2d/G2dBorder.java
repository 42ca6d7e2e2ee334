package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.beans.ConstructorProperties;

import javax.swing.border.AbstractBorder;

import rma.util.RmaDrawConst;

/**
 * A {@link Border} class for G2d components.
 * <p>
 * The class provides an easy access to a basic solid color border. If more control is needed consider using
 * a {@link CompoundBorder} and set the outside and inside borders appropriately
 */
public class G2dBorder extends AbstractBorder
{
    protected int thickness;
    protected Color lineColor;
    /**
     * This class has no setter for this, so it stays false unless a subclass changes it.
     */
    protected boolean roundedCorners=false;
    protected float[] borderStyle;
    
    /**
     * Constructor of a solid border with a 1 pixel line
     * 
     * @param color line color
     */
    public G2dBorder(Color color)
    {
    	this(color, 1, RmaDrawConst.SOLID_STYLE_PATTERN);
    }

    /**
     * Constructor of a solid border
     * 
     * @param color line color
     * @param thickness in pixels
     */
    public G2dBorder(Color color, int thickness)
    {
    	this(color, thickness, RmaDrawConst.SOLID_STYLE_PATTERN);
    }
    
    /**
     * Construct a Border
     * @param lineColor line color
     * @param thickness in pixels
     * @param borderStyle see {@link BasicStroke#BasicStroke(float, int, int, float, float[], float)}
     */
    @ConstructorProperties({ "lineColor", "thickness", "borderStyle" })
    public G2dBorder(Color lineColor, int thickness, float[] borderStyle)
    {
    	this.lineColor = lineColor;
    	this.thickness = thickness;
    	this.borderStyle = borderStyle;
    }

	/**
     * {@inheritDoc}
     */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		// Nothing is drawn for a thickness of zero or less, or for a non-2D Graphics. The insets
		// still report the thickness.
		if(thickness > 0 && g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			Color origColor = g2.getColor();
			Stroke origStroke = g2.getStroke();
			g2.setColor(lineColor);
			
			int effectiveW = w;
			int effectiveH = h;
			
			RectangularShape rect;
			if(roundedCorners){
				float arc = 0.2f * thickness;
				// The rounded shape uses the full bounds, with the arc width and height equal to
				// the thickness.
				rect = new RoundRectangle2D.Float(x, y, effectiveW, effectiveH, thickness, thickness);
			} else {
				// The stroke is centred on the path, so insetting by half the thickness keeps the
				// line inside the bounds. For example, thickness 4 at x=0, w=100 gives a path from
				// 2 to 98, and the stroke covers 0 to 100.
				rect = new Rectangle2D.Float(x + thickness/2, y + thickness / 2, effectiveW - thickness, effectiveH - thickness);
			}
			// Butt caps, miter limit 10, and the dash pattern starting at phase 0. A null pattern
			// gives a solid line.
			g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, borderStyle, 0));
			Path2D path2d = new Path2D.Float(Path2D.WIND_EVEN_ODD);
			path2d.append(rect, false);
			g2.draw(path2d);
			
			// Restores the caller's colour and stroke.
			g2.setColor(origColor);
			g2.setStroke(origStroke);
		}
		
	}
	
	/**
     * {@inheritDoc}
     */
    public Insets getBorderInsets(Component c, Insets insets)
    {
        // The same inset on every side, equal to the thickness, whether or not anything is
        // painted.
        insets.set(thickness, thickness, thickness, thickness);
        return insets;
    }

	/**
	 * get border's line color
	 * @return
	 */
	public Color getLineColor()
	{
		return lineColor;
	}
	
	/**
	 * get border's line thickness
	 * @return
	 */
	public int getThickness()
	{
		return thickness;
	}
	
	/**
	 * true if the border has rounded corners
	 * @return
	 */
	public boolean getRoundedCorners()
	{
		return roundedCorners;
	}

	/**
     * {@inheritDoc}
     */
	public boolean isBorderOpaque()
	{
		// Rounded corners leave the corner pixels unpainted, so the border is opaque only when
		// square.
		return !roundedCorners;
	}

	/**
	 * get the border's stroke dash pattern
	 * @return
	 */
	public float[] getBorderStyle() 
	{
		return borderStyle;
	}

	/**
	 * set the border's stroke dash pattern
	 * @param borderStyle
	 */
	public void setBorderStyle(float[] borderStyle)
	{
		this.borderStyle = borderStyle;
	}
	
}
