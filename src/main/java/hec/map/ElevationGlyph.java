/*
 * Contract for elevation-style glyphs: their value range, a per-pixel value lookup, a no-data
 * marker and statistics drawing limited to a valid clip.
 */
package hec.map;

import java.awt.Graphics;

/**
 * A glyph that draws elevation-like values (terrain, grids) through a colour contour.
 */
public interface ElevationGlyph
{
	double getMaximumElevation();

	double getMinimumElevation();

	/** the value at a local point, or negative infinity where there is none */
	float getElevationAt(int x,int y);

	double getNoDataValue();

	void drawElevationStats(Graphics g,ValidElevationRect goodClip);
}
