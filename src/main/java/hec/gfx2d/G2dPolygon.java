package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

import rma.util.FillPatternFactory;

/**
 * Draws a polygon in pixels with its polygon properties.
 */
public class G2dPolygon
{
	G2dPolygonProperties _properties = new G2dPolygonProperties();
	Polygon _polygon = new Polygon();

	public G2dPolygonProperties getProperties()
	{
		return _properties;
	}

	public void setProperties(G2dPolygonProperties properties)
	{
		_properties = properties;
	}

	public void setPolygonData(int[] x,int[] y,int count)
	{
		_polygon = new Polygon(x,y,count);
	}

	public void drawPolygon(Graphics g,Rectangle clip)
	{
		Graphics2D g2 = (Graphics2D)g.create();
		g2.clip(clip);
		// the opacity applies to the copy only, so it does not carry into what is drawn next
		if (_properties.alphaComposite < 1f)
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,_properties.alphaComposite));
		if (_properties.drawBackground && _properties.backgroundColor != null)
		{
			g2.setPaint(_properties.backgroundFill == 0 ? _properties.backgroundColor
				: FillPatternFactory.createFillPattern(_properties.backgroundFill,_properties.backgroundColor));
			g2.fill(_polygon);
		}
		if (_properties.lineColor != null)
		{
			g2.setColor(_properties.lineColor);
			g2.draw(_polygon);
		}
		g2.dispose();
	}
}
