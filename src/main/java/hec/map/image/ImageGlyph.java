/*
 * Draws an ImageMap by stretching its image over the map extent converted to screen coordinates,
 * blended with the data record's alpha. fillMap loads the image on demand, and draw does nothing
 * until both an image and an extent exist.
 */
package hec.map.image;

import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldRect;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.IOException;

/**
 * Draws an ImageMap's image stretched over the map's extent, with the record's opacity.
 */
public class ImageGlyph extends MapGlyph
{
	public ImageGlyph(MapPanel mapPanel,MapObjectInterface map)
	{
		super(mapPanel,map);
	}

	public GlyphDataRecord getDefaultDataRecord()
	{
		return new ImageGlyphDataRecord();
	}

	/** loads the map's image again when refill is true, else only when it has none */
	public void fillMap(boolean refill)
	{
		if (!(_map instanceof ImageMap) || (!refill && ((ImageMap)_map).getImage() != null))
			return;
		try
		{
			_map.load();
		}
		catch (IOException e)
		{
			// A failed load is only printed. The image stays as it was, and draw keeps skipping a
			// missing image.
			System.out.println("fillMap:cannot load " + _map.getName() + " Error:" + e);
		}
	}

	public void draw(Graphics g,MapScale scale)
	{
		if (!(_map instanceof ImageMap) || !_paintOk)
			return;
		Image image = ((ImageMap)_map).getImage();
		WorldRect extent = _map.getExtent();
		if (image == null || extent == null)
			return;
		LocalRect rect = scale.wr2lr(extent);
		Composite old = null;
		// Opacity is applied only when both the graphics and the record have the needed types; the
		// old composite is kept so it can be restored.
		if (g instanceof Graphics2D && getDataRecord() instanceof ImageGlyphDataRecord)
		{
			old = ((Graphics2D)g).getComposite();
			float alpha = ((ImageGlyphDataRecord)getDataRecord()).getAlpha();
			((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,alpha));
		}
		// The width and height of the local rect stretch the image to the extent at the current
		// scale.
		g.drawImage(image,rect.l,rect.t,rect.width(),rect.height(),null);
		// Restoring the composite keeps the opacity from carrying over to glyphs drawn afterwards
		// with the same Graphics.
		if (old != null)
			((Graphics2D)g).setComposite(old);
	}
}
