package hec.map.tms.datasource;

/**
 * Key of a tile in a level: row a, column b.
 */
class c
{
	final TmsLevel level;
	int a;
	int b;

	c(TmsLevel level,int row,int col)
	{
		this.level = level;
		a = row;
		b = col;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof c && ((c)obj).a == a && ((c)obj).b == b && ((c)obj).level == level;
	}

	public int hashCode()
	{
		return 31*a + b;
	}
}
