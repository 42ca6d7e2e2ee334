/*
 * Public-field holder with no logic of its own. Every string starts null and cursorType starts as
 * Cursor.DEFAULT_CURSOR, so a caller sets only the fields it needs.
 */
package hec.map;

import java.awt.Cursor;

/**
 * Describes a map tool button: its images, tooltip, and the class name of the MapMouseAdapter it
 * turns on.
 */
public class ButtonGifStrings
{
	public String up;
	public String down;
	public String over;
	public String on;
	public String toolTipText;
	public boolean borderPainted;
	public String adapter;
	public int cursorType = Cursor.DEFAULT_CURSOR;

	public ButtonGifStrings()
	{
	}
}
