package hec.map;

/**
 * Pairs map object classes with the glyph classes that draw them.
 */
public class MapGlyphFactory
{
	/** names a map object class and the glyph class that draws it */
	public interface MapGlyphMappingProvider
	{
		String getMapObjectInterfaceClass();

		String getMapGlyphClass();
	}
}
