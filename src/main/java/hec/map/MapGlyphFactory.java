/*
 * Looks up glyph classes through ServiceLoader providers. The first provider whose named class
 * equals the map's runtime class name has its glyph class loaded. The first public constructor of
 * that class that accepts (MapPanel, map) builds the glyph. Reflection failures and failed casts
 * are printed, and the search moves on to later providers.
 */
package hec.map;

import java.lang.reflect.Constructor;
import java.util.ServiceLoader;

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

	/** a glyph of the class that a provider names for the map's class, made with (MapPanel, map); else null */
	public static MapGlyph createGlyph(MapPanel mapPanel,MapObjectInterface map)
	{
		for (MapGlyphMappingProvider provider : ServiceLoader.load(MapGlyphMappingProvider.class))
		{
			// This is an exact name match, so a subclass of the named map class never matches.
			if (!map.getClass().getName().equals(provider.getMapObjectInterfaceClass()))
				continue;
			try
			{
				for (Constructor c : Class.forName(provider.getMapGlyphClass()).getConstructors())
				{
					Class[] t = c.getParameterTypes();
					// isInstance is used instead of type equality, so a constructor declared with
					// supertypes or interfaces of the two arguments also fits.
					if (t.length == 2 && t[0].isInstance(mapPanel) && t[1].isInstance(map))
						return (MapGlyph)c.newInstance(mapPanel,map);
				}
			}
			catch (ReflectiveOperationException | ClassCastException e)
			{
				System.out.println("createGlyph:cannot make " + provider.getMapGlyphClass() + " Error:" + e);
			}
		}
		return null;
	}
}
