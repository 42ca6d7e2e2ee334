/*
 * Builds the categories and their groups from location-group catalog rows: one category per
 * distinct category id and one group per row that has a group id. Column positions are looked up
 * by name once. Each row then either creates its category or reuses it, and adds its group.
 * Categories and groups can also be added later; a group is placed only when its category is
 * already present.
 */
package hec.data.location;

import hec.data.meta.Catalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The location categories and their groups, built from a location-group catalog with the
 * columns of COLUMNS.
 */
public class LocationCategoryMap
{
	public static final String[] COLUMNS = {"cat_db_office_id", "loc_category_id", "loc_category_desc",
			"grp_db_office_id", "loc_group_id", "loc_group_desc", "shared_loc_alias_id", "shared_loc_ref_id"};

	private final Map<String, LocationCategory> _categories = new LinkedHashMap<>();

	public LocationCategoryMap(Catalog catalog)
	{
		// The lookup ignores case, and a column that is absent gives -1, so the catalog must carry
		// every name in COLUMNS for the row reads below to work.
		int catOffice = catalog.getColumnIndex(COLUMNS[0]);
		int catId = catalog.getColumnIndex(COLUMNS[1]);
		int catDesc = catalog.getColumnIndex(COLUMNS[2]);
		int grpOffice = catalog.getColumnIndex(COLUMNS[3]);
		int grpId = catalog.getColumnIndex(COLUMNS[4]);
		int grpDesc = catalog.getColumnIndex(COLUMNS[5]);
		int alias = catalog.getColumnIndex(COLUMNS[6]);
		int ref = catalog.getColumnIndex(COLUMNS[7]);
		// getRows applies the catalog's conditional, so rows filtered out contribute nothing.
		for (List<String> row : catalog.getRows())
		{
			// Categories are keyed by id alone, so the first row with an id sets the office and
			// description, and later rows with that id keep them.
			LocationCategory category = _categories.get(row.get(catId));
			if (category == null)
			{
				category = new LocationCategory(row.get(catOffice), row.get(catId));
				category.setDescription(row.get(catDesc));
				_categories.put(category.getId(), category);
			}
			// A row with a null group id still creates its category, which gives a category with
			// no groups.
			if (row.get(grpId) != null)
			{
				LocationGroup group = new LocationGroup(row.get(grpOffice), category.getId(), row.get(grpId));
				group.setDescription(row.get(grpDesc));
				group.setSharedLocAliasId(row.get(alias));
				// The shared reference location is built with the group's office, not the
				// category's.
				if (row.get(ref) != null)
				{
					group.setSharedLocRef(new LocationTemplate(row.get(grpOffice), row.get(ref)));
				}
				category.put(group);
			}
		}
	}

	public Collection<LocationCategory> getLocationCategories()
	{
		return _categories.values();
	}

	public LocationGroup[] getLocationGroups()
	{
		// Groups come out category by category, in the order the categories were added, and within
		// each category in its own group order.
		List<LocationGroup> groups = new ArrayList<>();
		for (LocationCategory category : _categories.values())
		{
			groups.addAll(category.values());
		}
		return groups.toArray(new LocationGroup[0]);
	}

	public void addCategory(LocationCategory category)
	{
		// A category with the same id that is already present is replaced, together with all of
		// its groups.
		_categories.put(category.getId(), category);
	}

	/** Adds the group to its category, which must already be in the map. */
	public void addGroup(LocationGroup group)
	{
		// A group whose category id is unknown is not added anywhere.
		LocationCategory category = _categories.get(group.getCategoryId());
		if (category != null)
		{
			category.put(group);
		}
	}
}
