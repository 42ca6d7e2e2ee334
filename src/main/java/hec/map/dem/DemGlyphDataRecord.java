/*
 * Elevation drawing settings for digital elevation model layers, adding no fields.
 */
package hec.map.dem;

import hec.map.ElevationGlyphDataRecord;

/**
 * Drawing settings of a digital elevation model layer.
 */
public class DemGlyphDataRecord extends ElevationGlyphDataRecord
{
	public DemGlyphDataRecord()
	{
	}
}
