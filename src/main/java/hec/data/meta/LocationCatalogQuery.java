/*
 * Turns a Location into a catalog row ordered like COLUMNS. The office and the three ids come from
 * the location's own getters, and every later column is read from the location's stored values by
 * column name.
 */
package hec.data.meta;

import hec.data.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout of a location catalog row and the conversion of a location into such a row.
 */
public class LocationCatalogQuery
{
	public static final String[] COLUMNS = {"db_office_id", "location_id", "base_location_id", "sub_location_id",
			"public_name", "long_name", "description", "location_kind_id", "location_type", "time_zone_name",
			"latitude", "longitude", "published_latitude", "published_longitude", "horizontal_datum",
			"elevation", "elev_unit_id", "vertical_datum", "nation_id", "state_initial", "county_name",
			"nearest_city", "bounding_office_id", "map_label", "active_flag"};

	private LocationCatalogQuery()
	{
	}

	/** Returns the catalog row of a location, or null for no location. */
	public static List<String> convertToList(Location location)
	{
		if (location == null)
		{
			return null;
		}
		List<String> row = new ArrayList<>();
		row.add(location.getOfficeId());
		row.add(location.getLocationId());
		row.add(location.getBaseLocationId());
		// An id with no dash gives an empty sub-location, not null.
		row.add(location.getSubLocationId());
		// Starts at index 4 because the first four columns are filled above; a column that was
		// never set gives a null cell, so every row keeps the length of COLUMNS.
		for (int ii = 4; ii < COLUMNS.length; ii++)
		{
			row.add(location.getValue(COLUMNS[ii]));
		}
		return row;
	}
}
