/*
 * Finds the first SearchFilterMenu under the frame's menu bar and gives it the location groups
 * that LocationCategoryMap builds from the catalog. With no menu bar or no such menu, nothing
 * happens.
 */
package hec.cwmsVue;

import hec.data.location.LocationCategoryMap;
import hec.data.meta.Catalog;
import hec.dataui.filter.SearchFilterMenu;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;

/**
 * Gives the location groups of a location-group catalog to the search filter menu of the main
 * window.
 */
public class LocationCatalogRunnable implements Runnable
{
	private final CwmsListSelection _frame;
	private final Catalog _locationCatalog;

	public LocationCatalogRunnable(CwmsListSelection frame, Catalog locationCatalog)
	{
		_frame = frame;
		_locationCatalog = locationCatalog;
	}

	@Override
	public void run()
	{
		SearchFilterMenu menu = find(_frame.getJMenuBar());
		if (menu != null)
		{
			menu.setLocGroupData(new LocationCategoryMap(_locationCatalog).getLocationGroups());
		}
	}

	/**
	 * Depth-first: each component is tested before its children, so the first match in menu order
	 * wins; a null container ends that branch.
	 */
	private static SearchFilterMenu find(Container container)
	{
		if (container == null)
		{
			return null;
		}
		// A JMenu keeps its items in its popup menu, so getMenuComponents is needed; getComponents
		// of a JMenu would not reach them.
		Component[] components = container instanceof JMenu ? ((JMenu) container).getMenuComponents()
				: container.getComponents();
		for (Component component : components)
		{
			if (component instanceof SearchFilterMenu)
			{
				return (SearchFilterMenu) component;
			}
			if (component instanceof Container)
			{
				SearchFilterMenu menu = find((Container) component);
				if (menu != null)
				{
					return menu;
				}
			}
		}
		return null;
	}
}
