/*
 * Three submenus hold check-box items, each mapped to the office id, LocationGroup or TsGroup it
 * stands for. The set...Data methods rebuild one submenu and its map, and the getSelected...
 * methods read the checked items back in menu order. Every item, and Clear Filters, fires the one
 * listener passed in, so that listener is expected to read the selections again through the
 * getters. The WindowListener methods are all empty.
 */
package hec.dataui.filter;

import hec.data.location.LocationGroup;
import hec.data.tx.TsGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The "Search Filter" menu: the offices, location groups and time-series groups that limit what a
 * catalog read brings back. Each change of a selection is passed to the listener.
 */
public class SearchFilterMenu extends JMenu implements WindowListener
{
	private final ActionListener _listener;
	private final JMenu _officeMenu = new JMenu("Offices");
	private final JMenu _locGroupMenu = new JMenu("Location Groups");
	private final JMenu _tsGroupMenu = new JMenu("Time Series Groups");
	/**
	 * Insertion-ordered maps, so selected values come back in the order their items appear in the
	 * menu.
	 */
	private final Map<JCheckBoxMenuItem, String> _offices = new LinkedHashMap<>();
	private final Map<JCheckBoxMenuItem, LocationGroup> _locGroups = new LinkedHashMap<>();
	private final Map<JCheckBoxMenuItem, TsGroup> _tsGroups = new LinkedHashMap<>();

	public SearchFilterMenu(ActionListener listener)
	{
		super("Search Filter");
		_listener = listener;
		add(_officeMenu);
		add(_locGroupMenu);
		add(_tsGroupMenu);
		JMenuItem clearItem = new JMenuItem("Clear Filters");
		clearItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// setSelected fires no action events, so unchecking sends nothing, and the
				// listener gets exactly one call, with the Clear Filters event.
				clear(_offices);
				clear(_locGroups);
				clear(_tsGroups);
				_listener.actionPerformed(e);
			}
		});
		addSeparator();
		add(clearItem);
	}

	public void setOfficeData(String[] officeIds)
	{
		// A null array empties the submenu and disables it.
		fill(_officeMenu, _offices, officeIds == null ? new String[0] : officeIds);
	}

	public void setLocGroupData(LocationGroup[] locationGroups)
	{
		fill(_locGroupMenu, _locGroups, locationGroups == null ? new LocationGroup[0] : locationGroups);
	}

	public void setTsGroupData(List<TsGroup> tsGroups)
	{
		// The list is copied into an array, so later changes to it do not reach the menu.
		fill(_tsGroupMenu, _tsGroups, tsGroups == null ? new TsGroup[0] : tsGroups.toArray(new TsGroup[0]));
	}

	/** The selected offices, or null when none is selected. */
	public String[] getSelectedOfficeList()
	{
		List<String> list = selected(_offices);
		// Returns null, not an empty array, when nothing is checked, so callers must test for
		// null.
		return list.isEmpty() ? null : list.toArray(new String[0]);
	}

	/** The selected location groups, or null when none is selected. */
	public LocationGroup[] getSelectedLocGroups()
	{
		List<LocationGroup> list = selected(_locGroups);
		return list.isEmpty() ? null : list.toArray(new LocationGroup[0]);
	}

	/** The selected time-series groups, or null when none is selected. */
	public TsGroup[] getSelectedTsGroups()
	{
		List<TsGroup> list = selected(_tsGroups);
		return list.isEmpty() ? null : list.toArray(new TsGroup[0]);
	}

	private <T> void fill(JMenu menu, Map<JCheckBoxMenuItem, T> items, T[] values)
	{
		// The old items are dropped together with their check marks, so refilling a submenu clears
		// what was selected in it.
		menu.removeAll();
		items.clear();
		for (T value : values)
		{
			// Time-series groups are labelled category/id; for example, a TsGroup with category id
			// Flow and id Daily reads Flow/Daily. Location groups also get their category id in
			// front, and offices show as their text.
			String text = value instanceof LocationGroup
					? ((LocationGroup) value).getCategoryId() + "/" + value
					: value instanceof TsGroup ? ((TsGroup) value).getCategoryId() + "/" + value : String.valueOf(value);
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(text);
			item.addActionListener(_listener);
			items.put(item, value);
			menu.add(item);
		}
		// A submenu with no items is disabled rather than shown empty.
		menu.setEnabled(values.length > 0);
	}

	private static <T> List<T> selected(Map<JCheckBoxMenuItem, T> items)
	{
		List<T> list = new ArrayList<>();
		for (Map.Entry<JCheckBoxMenuItem, T> entry : items.entrySet())
		{
			if (entry.getKey().isSelected())
			{
				list.add(entry.getValue());
			}
		}
		return list;
	}

	private static void clear(Map<JCheckBoxMenuItem, ?> items)
	{
		for (JCheckBoxMenuItem item : items.keySet())
		{
			item.setSelected(false);
		}
	}

	/** The window events need nothing of the menu; its selections last as long as it does. */
	@Override
	public void windowClosed(WindowEvent e)
	{
	}

	@Override
	public void windowOpened(WindowEvent e)
	{
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
	}

	@Override
	public void windowIconified(WindowEvent e)
	{
	}

	@Override
	public void windowDeiconified(WindowEvent e)
	{
	}

	@Override
	public void windowActivated(WindowEvent e)
	{
	}

	@Override
	public void windowDeactivated(WindowEvent e)
	{
	}
}
