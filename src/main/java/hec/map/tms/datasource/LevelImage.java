/*
 * Pairs a level's stitched image with the world rectangle it covers, and keeps the level it came
 * from, which neither getter returns.
 */
package hec.map.tms.datasource;

import hec.map.WorldRect;

import java.awt.Image;

/**
 * A stitched level image with the world rectangle it covers.
 */
class LevelImage implements TmsImage
{
	final TmsLevel _level;
	final Image _image;
	final WorldRect _extents;

	LevelImage(TmsLevel level,Image image,WorldRect extents)
	{
		_level = level;
		_image = image;
		_extents = extents;
	}

	public Image getImage()
	{
		return _image;
	}

	public WorldRect getExtents()
	{
		return _extents;
	}
}
