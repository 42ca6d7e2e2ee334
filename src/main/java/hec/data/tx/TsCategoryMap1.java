/*
 * Turns the rows of a catalog into categories keyed by category id, each holding its groups. The
 * constructor looks up column indexes by the names in COLUMNS, then walks the rows once. A row
 * with a new category id creates the category from that row's office and description, and later
 * rows of the same category only add groups. addCategory and addGroup let callers build the map by
 * hand; each category must be added before its groups.
 */
package hec.data.tx;

import hec.data.meta.Catalog;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The time-series categories and their groups, built from a time-series-group catalog with the
 * columns of COLUMNS.
 */
public class TsCategoryMap1
{
	public static final String[] COLUMNS = {"cat_db_office_id", "ts_category_id", "ts_category_desc",
			"grp_db_office_id", "ts_group_id", "ts_group_desc", "shared_ts_alias_id", "shared_ts_ref_id"};

	private final Map<String, TsCategory> _categories = new LinkedHashMap<>();

	public TsCategoryMap1()
	{
	}

	public TsCategoryMap1(Catalog catalog)
	{
		int catOffice = catalog.getColumnIndex(COLUMNS[0]);
		int catId = catalog.getColumnIndex(COLUMNS[1]);
		int catDesc = catalog.getColumnIndex(COLUMNS[2]);
		int grpOffice = catalog.getColumnIndex(COLUMNS[3]);
		int grpId = catalog.getColumnIndex(COLUMNS[4]);
		int grpDesc = catalog.getColumnIndex(COLUMNS[5]);
		int alias = catalog.getColumnIndex(COLUMNS[6]);
		int ref = catalog.getColumnIndex(COLUMNS[7]);
		for (List<String> row : catalog.getRows())
		{
			// Rows are keyed by category id alone, so the same id under two offices becomes one
			// category, with the office and description of the first row seen.
			TsCategory category = _categories.get(row.get(catId));
			if (category == null)
			{
				category = new TsCategory(row.get(catId), row.get(catOffice));
				category.setDescription(row.get(catDesc));
				_categories.put(category.getId(), category);
			}
			// A row with a null group id still creates its category, so categories without groups
			// appear in the map.
			if (row.get(grpId) != null)
			{
				TsGroup group = new TsGroup(row.get(grpOffice), category.getId(), row.get(grpId));
				group.setDescription(row.get(grpDesc));
				group.setAliasId(row.get(alias));
				group.setRefId(row.get(ref));
				category.put(group);
			}
		}
	}

	public Collection<TsCategory> getTsCategories()
	{
		return _categories.values();
	}

	public void addCategory(TsCategory category)
	{
		_categories.put(category.getId(), category);
	}

	/** Adds the group to its category, which must already be in the map. */
	public void addGroup(TsGroup group)
	{
		TsCategory category = _categories.get(group.getCategoryId());
		// A group whose category is not in the map is dropped without notice.
		if (category != null)
		{
			category.put(group);
		}
	}
}
