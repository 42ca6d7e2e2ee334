package hec.map.tms.datasource;

/**
 * The points of one tile to sample: tile a, x values b, y values c, each point's index in the
 * caller's arrays d, and the count e.
 */
class d
{
	Tile a;
	double[] b = new double[16];
	double[] c = new double[16];
	int[] d = new int[16];
	int e = 0;

	d(TmsLevel level,Tile tile)
	{
		a = tile;
	}
}
