/*
 * Map glyph that paints a tiled raster supplied by its TmsMap and answers elevation queries by
 * delegating to that map. draw makes sure a TmsGlyphDataRecord exists and drops cached imagery
 * when the record is flagged modified. It then asks the map for an image at the panel's scale and
 * stretches it over its world extents on screen with the record's alpha. setDataRecord registers
 * this glyph as an observer of the record, so record notifications reach update, which clears the
 * map's image.
 */
package hec.map.tms;

import hec.event.ModifiableListener;
import hec.map.ElevationGlyph;
import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.LocalRect;
import hec.map.ValidElevationRect;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.tms.datasource.TmsImage;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.ImageObserver;
import java.util.Observable;
import java.util.Observer;

import rma.lang.Modifiable;

public class TmsMapGlyph extends MapGlyph implements ImageObserver, ElevationGlyph, ModifiableListener, Observer
{
	private Image cachedImage;
	private int areaWidth;
	private int areaHeight;
	private int[] pixelBuffer;
	
	public TmsMapGlyph(MapPanel mapPanel, TmsMap map)
	{
		super(mapPanel,map);
	}
	
	@Override
	public void draw(Graphics graphics, MapScale mapScale) 
	{
		if (this._map == null || this._mapPanel == null)
		{
			return;
		}
		
		TmsGlyphDataRecord tmsGdr = (TmsGlyphDataRecord) this.getDataRecord();
		// A missing record is replaced with a default; going through setDataRecord also registers
		// this glyph as its observer.
		if (tmsGdr == null)
		{
			tmsGdr = new TmsGlyphDataRecord();
			this.setDataRecord(tmsGdr);
		}

		// Resetting the flag after clearing keeps the cache from being dropped again on every
		// repaint.
		if (tmsGdr.isModified())
		{
			clearCachedImage();
			tmsGdr.setModified(false);
		}
		
		
		TmsImage image = getTmsImage();
		if (image == null || image.getImage() == null)
		{
			return;
		}
		
		WorldRect r = mapScale.getWorldRect();
		final WorldRect imageBounds = image.getExtents();
		// The drawn region is the image's own extents, not the visible window, so the whole image
		// goes into the screen rectangle those extents occupy.
		r = imageBounds;
		final Image dareaImage = image.getImage();
		if (!_paintOk || r == null)
		{
			return;
		}

		// areaWidth and areaHeight are read from the map inside getTmsImage; an Integer.MIN_VALUE
		// in either stops drawing.
		if (this.areaWidth == Integer.MIN_VALUE || this.areaHeight == Integer.MIN_VALUE)
		{
			return;
		}

		// Image pixels per world unit. Example: a 512x256 image over w=0, e=100, n=50, s=0 gives
		// fx=fy=5.12.
		final double fx = ((double)dareaImage.getWidth(this))/((imageBounds.e) - (imageBounds.w));
		final double fy = ((double)dareaImage.getHeight(this))/((imageBounds.n) - (imageBounds.s));

		LocalRect ptemp = mapScale.wr2lr(r);
		int sx1 = ptemp.l;
		int sy1 = ptemp.t;
		int sx2 = ptemp.r;
		int sy2 = ptemp.b;
		// Because r equals imageBounds, the source rectangle is the full image: in the example
		// above, dx1=dy1=0, dx2=512 and dy2=256.
		int dx1 = (int) (fx * (r.w - imageBounds.w));
		int dy1 = (int) (fy * (imageBounds.n - r.n));
		int dx2 = (int) (fx * (r.e - imageBounds.w));
		int dy2 = (int) (fy * (imageBounds.n - r.s));
		
		// A plain Graphics context draws nothing, since alpha blending and interpolation need
		// Graphics2D.
		if(graphics instanceof Graphics2D)
		{
			final float alpha = tmsGdr.getAlpha();
			Graphics2D g2 = (Graphics2D)graphics;
			Composite c = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			g2.setRenderingHint ( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			// drawImage takes destination corners first, so the screen rectangle sx* receives the
			// image pixels dx*, scaled to fit.
			g2.drawImage(dareaImage, sx1,sy1,sx2,sy2,dx1,dy1,dx2,dy2, this);
			// Restoring the previous composite keeps later painting from being blended with this
			// layer's alpha.
			if(c != null) g2.setComposite(c);
		}
	}
	
	private void clearCachedImage()
	{
		// Acts only when an image is held; it then also tells the map to drop its image.
		if (this.cachedImage == null)
			return;
		
		final TmsMap m = (TmsMap)this.getMap();
		m.clearImage();
		this.cachedImage = null;
	}
	
	private TmsImage getTmsImage()
	{
		if (this._map == null || this._mapPanel == null)
			return null;

		TmsGlyphDataRecord tmsGdr = (TmsGlyphDataRecord) this.getDataRecord();
		
		if(tmsGdr == null)
		{
			tmsGdr = new TmsGlyphDataRecord();
			setDataRecord(tmsGdr);
		}
		// A record not yet set is bound to this glyph before it is used.
		if (!tmsGdr.getSet())
		{
			tmsGdr.setGlyph(this);
		}
		
		TmsMap gdm = (TmsMap) this._map;
		
		// Read again on every call, so draw checks the map's current area size.
		this.areaWidth = gdm.getAreaWidth();
		this.areaHeight = gdm.getAreaHeight();
		
		return gdm.getImage(_mapPanel.scale(),(TmsGlyphDataRecord) getDataRecord());
	}

	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) 
	{
		System.out.println("imageUpdate TODO implement me");
		// Returning false tells AWT this glyph wants no further updates for the image.
		return false;
	}

	@Override
	public double getMaximumElevation()
	{
		final TmsMap m = (TmsMap)this.getMap();
		return m.getMaximumElevation();
	}

	@Override
	public double getMinimumElevation()
	{
		final TmsMap m = (TmsMap)this.getMap();
		return m.getMinimumElevation();
	}

	@Override
	public float getElevationAt(int x, int y)
	{
		if (this._mapPanel == null || this._map == null)
		{
			// Negative infinity marks a glyph not attached to a map or panel.
			return Float.NEGATIVE_INFINITY;
		}
		
		// The screen pixel is converted to world easting and northing through the panel's current
		// scale before the map is asked.
		WorldPt worldPt = new WorldPt(this._mapPanel.scale().x2e(x),this._mapPanel.scale().y2n(y));
		final TmsMap m = (TmsMap)this.getMap();
		return m.getElevation(worldPt);
	}

	@Override
	public double getNoDataValue()
	{
		final TmsMap m = (TmsMap)this.getMap();
		return m.getNoDataValue();
	}

	@Override
	public void drawElevationStats(Graphics graphics, ValidElevationRect goodClip)
	{
	}
	
	@Override
	public void setDataRecord(GlyphDataRecord glyphDataRecord)
	{
		super.setDataRecord(glyphDataRecord);
		// Observing the record is what routes its change notifications to update.
		glyphDataRecord.addObserver(this);		
	}
	
	@Override
	public void modifiedStateChanged(Modifiable modifiable, boolean modified)
	{
		// Only a change to modified drops the cached image; clearing the flag does nothing.
		if (modified)
		{
			this.cachedImage = null;
		}
	}
	
	@Override
	public GlyphDataRecord getDefaultDataRecord()
	{
		return new TmsGlyphDataRecord();
	}

	@Override
	public void update(Observable observable, Object obj)
	{
		System.out.println("update:"+observable+" arg="+obj);
		final TmsMap m = (TmsMap)this.getMap();
		if (m != null)
		{
			// The map's image is cleared directly, so the map holds no image built before the
			// change.
			m.clearImage();
		}
		this.cachedImage = null;
		this.clearCachedImage();
	}
	
}
