package hec.map;

/**
 * Holds world points, as exported to a point shapefile.
 */
public interface WorldPointHolder
{
	int getPointCount();

	WorldPt getPointAt(int index);
}
