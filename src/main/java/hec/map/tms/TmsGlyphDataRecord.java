/*
 * Adds no settings of its own; all of them come from the elevation glyph record.
 */
package hec.map.tms;

import hec.map.ElevationGlyphDataRecord;

/**
 * Drawing settings of a tiled map service layer.
 */
public class TmsGlyphDataRecord extends ElevationGlyphDataRecord
{
	public TmsGlyphDataRecord()
	{
	}
}
