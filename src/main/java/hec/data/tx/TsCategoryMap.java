/*
 * Builds a TsCategoryMap1 from the catalog and flattens it: getTsGroupList returns a new list of
 * every group, category by category, in the order the catalog rows first named them.
 */
package hec.data.tx;

import hec.data.meta.Catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * The time-series groups of a time-series-group catalog, as one list.
 */
public class TsCategoryMap
{
	private final TsCategoryMap1 _map;

	public TsCategoryMap(Catalog catalog)
	{
		_map = new TsCategoryMap1(catalog);
	}

	public List<TsGroup> getTsGroupList()
	{
		List<TsGroup> groups = new ArrayList<>();
		for (TsCategory category : _map.getTsCategories())
		{
			groups.addAll(category.values());
		}
		return groups;
	}
}
