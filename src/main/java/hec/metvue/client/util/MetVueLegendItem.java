/*
 * Shows a legend image in the upper-left legend slot, drawn at a reduced opacity. The image's own
 * size sets the legend bounds. Each draw passes the image through a pixel filter that sets the
 * alpha of opaque, non-black pixels from the opacity given at construction.
 */
package hec.metvue.client.util;

import hec.map.AbstractLegendItem;
import hec.map.LegendItem;
import hec.map.MapScale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

public class MetVueLegendItem extends AbstractLegendItem 
{
	private BufferedImage _img;
	LegendItem.LegendLocation _location = LegendItem.LegendLocation.UpperLeft;
	private ImageFilter _imageFilter = new MyImageFilter();
	private double _opacity;
	
	public MetVueLegendItem(BufferedImage img, double opacity)
	{
		_img = img;
		_opacity = opacity;
	}
	
	@Override
	public LegendItem.LegendLocation getPreferredLocation() {
		return _location;
	}

	@Override
	public void draw(Graphics g, MapScale scl) 
	{
		Graphics2D g2 = (Graphics2D) g.create();
		try {			
			// An empty item draws nothing, and the finally block still disposes the graphics copy.
			if (getWidth() == 0 || getHeight() == 0) return;
			if(_img != null){
				// A new filtered image is built on every draw and scaled into the bounds at _x,
				// _y.
				Image img = makeColorTransparent(_img);
				Rectangle bounds = getBounds();
				g2.drawImage(img, bounds.x, bounds.y, (int)bounds.getWidth(), (int) bounds.getHeight(), null);
			}
			
			
		} finally {
			g2.dispose();
		}
	}
	
	private Image makeColorTransparent(BufferedImage im) {
	    ImageProducer ip = new FilteredImageSource(im.getSource(), _imageFilter);
	    return Toolkit.getDefaultToolkit().createImage(ip);
	}
	
	@Override
	public int getWidth() 
	{
		// Without an image, the size falls back to the superclass.
		if(_img != null){
			return _img.getWidth();
		}
		return super.getWidth();
	}
	
	@Override
	public int getHeight() 
	{
		if( _img != null)
		{
			return _img.getHeight();
		}
		return super.getHeight();
	}
	
	@Override
	public Rectangle getBounds() {
		return new Rectangle(_x, _y, getWidth(), getHeight());
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(getWidth(), getHeight());
	}
	
	/**
	 * Applies the legend opacity to every fully opaque pixel that is not black.
	 */
	private class MyImageFilter extends RGBImageFilter
	{
		
	  @Override
	  public final int filterRGB(int x, int y, int rgb)
	  {
		  // Alpha is the top byte of the ARGB value. Only fully opaque pixels that are not opaque
		  // black are changed, so black and translucent pixels keep their values.
		  int a = (rgb >> 24) & 0xff;
		  if( rgb != Color.BLACK.getRGB() && a == 255)
		  {
		  	  int r = (rgb >> 16) & 0xff;
			  int g = (rgb >>  8) & 0xff;
			  int b = (rgb >>  0) & 0xff;
			  // The new alpha is 255 times the opacity, truncated and masked to 8 bits. For
			  // example, opacity 0.5 gives alpha 127, while red, green and blue stay the same.
			  rgb = (((int)(255*_opacity)   & 0xff) << 24) |
			        ((r  & 0xff) << 16) |
			        ((g  & 0xff) << 8)  |
			        ((b  & 0xff) << 0);
	  
		  }
		  return rgb;
	  }
	}

}
