/*
 * Same settings and defaults as ElevationGlyphDataRecord, under its own class name, which write()
 * records.
 */
package hec.map;

/**
 * Drawing settings of a gridded data glyph.
 */
public class GridGlyphDataRecord extends ElevationGlyphDataRecord
{
	public GridGlyphDataRecord()
	{
	}
}
