/*
 * Lets glyphs and panels identify a map object, read its coordinate system and extent, and load or
 * unload its data.
 */
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

import java.io.IOException;

/**
 * What a map glyph needs of its map data.
 */
public interface MapObjectInterface
{
	void setMapIdentifier(MapIdentifier id);

	MapIdentifier getMapIdentifier();

	String getName();

	CoordinateReferenceSystem getCoordinateReferenceSystem();

	void setExtent(WorldRect rc);

	WorldRect getExtent();

	void load() throws IOException;

	void unload();
}
