/*
 * Stores a project's map geometry as two insertion-ordered lists, regions and lines, each read by
 * count plus index.
 */
package hec.watershed.model;

import hec.map.WorldLine;
import hec.map.WorldRegion;
import hec.model.DataObject;

import java.util.Vector;

/**
 * A project of a watershed study (reservoir, levee, channel change, ...) that configurations
 * include, with its place on the map: the regions of an area project, the lines of a linear
 * one. Each kind says which it is by the holder it implements.
 */
public class Project extends DataObject
{
	private Vector<WorldRegion> _regions = new Vector<WorldRegion>();
	private Vector<WorldLine> _lines = new Vector<WorldLine>();

	public void addRegion(WorldRegion region)
	{
		_regions.add(region);
	}

	public int getRegionCount()
	{
		return _regions.size();
	}

	public WorldRegion getRegionAt(int index)
	{
		// The index runs from 0 to getRegionCount() - 1; Vector.get throws outside that range.
		return _regions.get(index);
	}

	public void addLine(WorldLine line)
	{
		_lines.add(line);
	}

	public int getLineCount()
	{
		return _lines.size();
	}

	public WorldLine getLineAt(int index)
	{
		// Same indexing rule as getRegionAt, bounded by getLineCount().
		return _lines.get(index);
	}
}
