/*
 * Keeps one static nesting depth shared by every writer and turns it into an indent string.
 * Callers increment before writing nested properties and decrement afterwards, in matching pairs.
 */
package hec.gfx2d;

/**
 * Tracks how deep nested properties are being written, for indenting.
 */
public class PropertiesSerializer
{
	private static int _recursion = 0;

	public static void incrementRecursion()
	{
		_recursion++;
	}

	public static void decrementRecursion()
	{
		// Never drops below zero, so an extra decrement leaves the indent empty.
		_recursion = Math.max(0,_recursion - 1);
	}

	/** two spaces per level */
	public static String getIndent()
	{
		// Example: depth 2 gives four spaces.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _recursion; i++)
			sb.append("  ");
		return sb.toString();
	}
}
