/*
 * Map key for one of a level's tiles, by row and column; equality also needs the same level
 * object, compared by identity. Level is left out of the hash.
 */
package hec.map.tms.datasource;

/**
 * Key of a tile in a level: its row and column.
 */
class TileKey
{
	final TmsLevel level;
	int row;
	int col;

	TileKey(TmsLevel level,int row,int col)
	{
		this.level = level;
		this.row = row;
		this.col = col;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof TileKey && ((TileKey)obj).row == row && ((TileKey)obj).col == col && ((TileKey)obj).level == level;
	}

	public int hashCode()
	{
		return 31*row + col;
	}
}
