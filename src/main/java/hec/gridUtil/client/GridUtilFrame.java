/*
 * Sets the window title, shows the time zone menu and adds a GriddedDataMode bound to this frame.
 * setGridUtilApp passes the app on to setApp.
 */
package hec.gridUtil.client;

import hec.client.HecClientFrame;

/**
 * Main window of the grid tool: the map with the gridded data mode.
 */
public class GridUtilFrame extends HecClientFrame
{
	public GridUtilFrame()
	{
		setAppTitle("HEC-GridUtil");
		setTimeZoneMenuVisible(true);
		addMode(new GriddedDataMode(this));
	}

	public void setGridUtilApp(GridUtil app)
	{
		setApp(app);
	}

	public String getHelpAboutImageFilename()
	{
		return GridUtil.ABOUT_IMAGE_FILE;
	}
}
