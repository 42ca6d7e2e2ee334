/*
 * Loads a tiled data set from the map's path and serves images and point values from its levels.
 * load reads the TmsDataSource and sets the map extent to the union of all level extents. getImage
 * picks a level for the view's x scale through levelFor and keeps the returned image, so the area
 * size getters can report it. getElevation always samples the last, finest level. unload and
 * clearImage drop cached images, and every query returns a fallback when nothing is loaded.
 */
package hec.map.tms;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.tms.datasource.TmsDataSource;
import hec.map.tms.datasource.TmsImage;
import hec.map.tms.datasource.TmsLevel;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A tiled map: the levels of a TmsDataSource. Images are made from the coarsest level whose
 * tiles, taken as 256 pixels wide, are at least as fine as the view.
 */
public class TmsMap extends MapObject
{
	/**
	 * Pixel width assumed for every tile when comparing a level's resolution with the view.
	 */
	static final int TILE_PIXELS = 256;

	private TmsDataSource _dataSource;
	private TmsImage _image;

	public TmsMap(MapIdentifier id)
	{
		super(id);
	}

	public void load() throws IOException
	{
		_dataSource = new TmsDataSource(new File(getMapIdentifier().getPath()));
		WorldRect ext = null;
		for (TmsLevel level : _dataSource.getLevels())
		{
			WorldRect r = level.getExtents();
			// Builds the union in west, north, east, south order: west and south take the minimum,
			// north and east the maximum.
			ext = ext == null ? new WorldRect(r.w,r.n,r.e,r.s)
				: new WorldRect(Math.min(ext.w,r.w),Math.max(ext.n,r.n),Math.max(ext.e,r.e),Math.min(ext.s,r.s));
		}
		// With no levels the extent is left unchanged, yet the map still counts as loaded.
		if (ext != null)
			setExtent(ext);
		_loaded = true;
	}

	public void unload()
	{
		if (_dataSource != null)
			_dataSource.close();
		_dataSource = null;
		_image = null;
		_loaded = false;
	}

	/** the level for a scale in pixels per world unit, or null when nothing is loaded */
	TmsLevel levelFor(double pixelsPerUnit)
	{
		List<TmsLevel> levels = _dataSource == null ? null : _dataSource.getLevels();
		if (levels == null || levels.isEmpty())
			return null;
		for (TmsLevel level : levels)
		{
			// Picks the first level whose tile pixels cover the view. For example, a level 4
			// columns wide has 1024 pixels over a width of 2000 units: at 0.4 pixels per unit the
			// view needs 800 pixels, so this level is chosen, but at 0.6 it needs 1200 and the
			// search moves on.
			if (level.getNumberColumns()*TILE_PIXELS >= level.getExtents().width()*pixelsPerUnit)
				return level;
		}
		// When no level is fine enough, the last and finest level is used.
		return levels.get(levels.size() - 1);
	}

	public TmsImage getImage(MapScale scale,TmsGlyphDataRecord record)
	{
		TmsLevel level = levelFor(scale.getXScale());
		_image = level == null ? null : level.getImage(scale.getWorldRect(),record);
		return _image;
	}

	public void clearImage()
	{
		if (_dataSource != null)
		{
			for (TmsLevel level : _dataSource.getLevels())
				level.clearImage();
		}
		_image = null;
	}

	/** width of the last image in pixels, or Integer.MIN_VALUE when there is none */
	public int getAreaWidth()
	{
		Image img = _image == null ? null : _image.getImage();
		return img == null ? Integer.MIN_VALUE : img.getWidth(null);
	}

	public int getAreaHeight()
	{
		Image img = _image == null ? null : _image.getImage();
		return img == null ? Integer.MIN_VALUE : img.getHeight(null);
	}

	public double getMaximumElevation()
	{
		return _dataSource == null ? 0 : _dataSource.getMaxElevation();
	}

	public double getMinimumElevation()
	{
		return _dataSource == null ? 0 : _dataSource.getMinElevation();
	}

	/** the value at the point from the finest level */
	public float getElevation(WorldPt pt)
	{
		// Double.MAX_VALUE makes the test fail on every level with a positive width, so the finest
		// level is returned.
		TmsLevel level = levelFor(Double.MAX_VALUE);
		if (level == null)
			return TmsLevel.NO_DATA_VALUE;
		// Samples one point through the level's array interface and returns its single value.
		return level.getValue(new double[] {pt.e},new double[] {pt.n})[0];
	}

	public double getNoDataValue()
	{
		return TmsLevel.NO_DATA_VALUE;
	}
}
