/*
 * Batch of sample points for one tile, with room for 16 at the start; count says how many entries
 * are in use.
 */
package hec.map.tms.datasource;

/**
 * The points of one tile to sample: the tile, the x and y values, each point's index in the
 * caller's arrays, and the count.
 */
class TileSamplePoints
{
	Tile tile;
	double[] x = new double[16];
	double[] y = new double[16];
	int[] index = new int[16];
	int count = 0;

	TileSamplePoints(TmsLevel level,Tile tile)
	{
		this.tile = tile;
	}
}
