/*
 * Presents one reservoir as a row of the vertical datum table, reading its settings and name from
 * the element each time they are asked for.
 */
package hec.rss.client;

import hec.rss.client.datum.VerticalDatumSettingsProvider;
import hec.rss.model.ReservoirElement;
import hec.rss.model.VerticalDatumSettings;

/**
 * A reservoir as a row of the vertical datum table.
 */
class ReservoirDatumItem implements VerticalDatumSettingsProvider
{
	final ReservoirElement _reservoir;

	ReservoirDatumItem(ReservoirElement reservoir)
	{
		_reservoir = reservoir;
	}

	public VerticalDatumSettings getVerticalDatumSettings()
	{
		// Nothing is cached, so changes to the reservoir show up the next time the table asks.
		return _reservoir.getVerticalDatumSettings();
	}

	public String getLocationName()
	{
		return _reservoir.getName();
	}

	public String getLocationTypeName()
	{
		// Every row from this class has the same fixed type label.
		return "Reservoir";
	}
}
