/*
 * Gives indexed access to regions: a count and the region at each index.
 */
package hec.map;

/**
 * Holds world regions, as exported to a polygon shapefile.
 */
public interface WorldRegionHolder
{
	int getRegionCount();

	WorldRegion getRegionAt(int index);
}
