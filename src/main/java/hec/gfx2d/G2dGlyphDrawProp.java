/*
 * Draw settings of a glyph; an empty line list makes the glyph fall back to its line's own
 * properties.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

/**
 * The line properties of each curve of a glyph, and its polygon properties.
 */
public class G2dGlyphDrawProp
{
	public List<G2dLineProperties> lineProperties = new ArrayList<>();
	public G2dPolygonProperties polygonProperties = new G2dPolygonProperties();

	public G2dGlyphDrawProp()
	{
	}
}
