/*
 * Gives indexed access to lines: a count and the line at each index.
 */
package hec.map;

/**
 * Holds world lines, as exported to a polyline shapefile.
 */
public interface WorldLineHolder
{
	int getLineCount();

	WorldLine getLineAt(int index);
}
