// Stand-in for rma.swing.RmaColor (outside widget library): colours to and from their names or "r,g,b" text.
package rma.swing;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class RmaColor
{
	private static final Map<String, Color> NAMES = new LinkedHashMap<>();

	static
	{
		NAMES.put("black", Color.BLACK);
		NAMES.put("blue", Color.BLUE);
		NAMES.put("cyan", Color.CYAN);
		NAMES.put("darkgray", Color.DARK_GRAY);
		NAMES.put("gray", Color.GRAY);
		NAMES.put("green", Color.GREEN);
		NAMES.put("lightgray", Color.LIGHT_GRAY);
		NAMES.put("magenta", Color.MAGENTA);
		NAMES.put("orange", Color.ORANGE);
		NAMES.put("pink", Color.PINK);
		NAMES.put("red", Color.RED);
		NAMES.put("white", Color.WHITE);
		NAMES.put("yellow", Color.YELLOW);
	}

	private RmaColor()
	{
	}

	/**
	 * The colour's name when it is one of the named colours, else "r,g,b"; null gives "".
	 */
	public static String color2String(Color color)
	{
		if (color == null)
		{
			return "";
		}
		for (Map.Entry<String, Color> entry : NAMES.entrySet())
		{
			if (entry.getValue().equals(color))
			{
				return entry.getKey();
			}
		}
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
	}

	/**
	 * The colour of a name ("yellow"), "r,g,b" text or a number ("#FFFF00"); null when the text
	 * is none of these.
	 */
	public static Color parseColorString(String text)
	{
		if (text == null)
		{
			return null;
		}
		String trimmed = text.trim();
		Color named = NAMES.get(trimmed.toLowerCase(Locale.US).replace(" ", "").replace("_", ""));
		if (named != null)
		{
			return named;
		}
		String[] parts = trimmed.split("\\s*,\\s*");
		try
		{
			if (parts.length == 3)
			{
				return new Color(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			}
			return Color.decode(trimmed);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	/**
	 * The names of the named colours, in their order.
	 */
	static String[] names()
	{
		return NAMES.keySet().toArray(new String[0]);
	}

	static Color named(String name)
	{
		return name == null ? null : NAMES.get(name.toLowerCase(Locale.US));
	}
}
