/*
 * Plain holder with public string fields, all null until set; nothing here checks the names.
 */
package hec.gfx2d;

/**
 * A plot tool button: its images, tooltip, and the class name of the mouse listener it turns
 * on in the viewports.
 */
public class ToolbarButtonProp
{
	public String up;
	public String down;
	public String over;
	public String on;
	public String adapter;
	public String toolTipText;

	public ToolbarButtonProp()
	{
	}
}
