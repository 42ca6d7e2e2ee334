/*
 * Adapts a junction to the datum table's provider interface. Every call reads from the junction
 * itself, so changes to its datum settings show without rebuilding the item.
 */
package hec.rss.client;

import hec.rss.client.datum.VerticalDatumSettingsProvider;
import hec.rss.model.JunctionElement;
import hec.rss.model.VerticalDatumSettings;

/**
 * A junction as a row of the vertical datum table.
 */
class JunctionDatumItem implements VerticalDatumSettingsProvider
{
	final JunctionElement _junction;

	JunctionDatumItem(JunctionElement junction)
	{
		_junction = junction;
	}

	public VerticalDatumSettings getVerticalDatumSettings()
	{
		return _junction.getVerticalDatumSettings();
	}

	public String getLocationName()
	{
		return _junction.getName();
	}

	public String getLocationTypeName()
	{
		return "Junction";
	}
}
