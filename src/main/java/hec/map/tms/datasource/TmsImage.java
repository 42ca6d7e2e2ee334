/*
 * What a level hands back for drawing: an image and the world rectangle it covers.
 */
package hec.map.tms.datasource;

import hec.map.WorldRect;

import java.awt.Image;

/**
 * An image of tiled data and the world rectangle it covers.
 */
public interface TmsImage
{
	Image getImage();

	WorldRect getExtents();
}
