/*
 * Implemented by each location shown in the datum table. It supplies the settings object being
 * edited and the name and type text for the location's row.
 */
package hec.rss.client.datum;

import hec.rss.model.VerticalDatumSettings;

/**
 * A location whose vertical datum settings are edited in the datum table.
 */
public interface VerticalDatumSettingsProvider
{
	VerticalDatumSettings getVerticalDatumSettings();

	String getLocationName();

	String getLocationTypeName();
}
