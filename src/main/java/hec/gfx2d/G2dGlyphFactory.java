/*
 * Static registry, shared by the whole program, from data class name to glyph class name; a later
 * mapping replaces an earlier one.
 */
package hec.gfx2d;

import java.util.HashMap;
import java.util.Map;

/**
 * Which glyph class draws which data class, by class name.
 */
public class G2dGlyphFactory
{
	private static final Map<String,String> _mappings = new HashMap<>();

	public static void addMapping(String dataClass,String glyphClass)
	{
		_mappings.put(dataClass,glyphClass);
	}

	/** the glyph class for the data's class or its nearest superclass, or null */
	static String getGlyphClass(Object data)
	{
		// The exact class is tried before its superclasses, so a mapping for a subclass wins;
		// interfaces are never looked up.
		for (Class c = data.getClass(); c != null; c = c.getSuperclass())
		{
			String glyph = _mappings.get(c.getName());
			if (glyph != null)
				return glyph;
		}
		return null;
	}
}
