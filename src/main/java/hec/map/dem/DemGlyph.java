/*
 * Base for glyphs that draw an elevation model. Each call of getDefaultDataRecord makes a new
 * DemGlyphDataRecord, so callers never share one.
 */
package hec.map.dem;

import hec.map.ElevationGlyph;
import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;

/**
 * Base of glyphs that draw a digital elevation model.
 */
public abstract class DemGlyph extends MapGlyph implements ElevationGlyph
{
	public DemGlyph(MapPanel mapPanel,MapObjectInterface map)
	{
		super(mapPanel,map);
	}

	public GlyphDataRecord getDefaultDataRecord()
	{
		return new DemGlyphDataRecord();
	}
}
