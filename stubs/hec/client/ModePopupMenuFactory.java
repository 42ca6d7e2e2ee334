// Stand-in for hec.client.ModePopupMenuFactory of the outside desktop framework: builds a map
// object's pop-up menu from the object's own items and the menus of the current ClientMode.
package hec.client;

import hec.map.MapGlyph;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ModePopupMenuFactory
{
	/** the items of a map object, each handled by its glyph by the item's text */
	static final String[][] OBJECT_ITEMS = { { "Properties...", "Icon Legend" }, { "Move", "Delete", "Copy", "Paste" } };

	/**
	 * A pop-up titled with the object's name holding the object's own items, named with the
	 * object's name and sent to the glyph, and, per menu of the mode, a sub-menu whose items
	 * click the mode's own items.
	 */
	public static JPopupMenu buildPopupMenu(String name, ClientMode mode, Object node, MapGlyph glyph)
	{
		JPopupMenu popup = new JPopupMenu(name);
		JMenuItem title = new JMenuItem(name);
		title.setEnabled(false);
		popup.add(title);
		if (node != null && glyph instanceof ActionListener)
		{
			for (String[] group : OBJECT_ITEMS)
			{
				popup.addSeparator();
				for (String text : group)
				{
					JMenuItem item = new JMenuItem(text);
					item.setName(name);
					item.addActionListener((ActionListener)glyph);
					popup.add(item);
				}
			}
		}
		if (mode == null)
			return popup;
		popup.addSeparator();
		for (JMenu menu : mode.getMenus())
		{
			JMenu copy = new JMenu(menu.getText());
			for (int i = 0; i < menu.getItemCount(); i++)
			{
				JMenuItem item = menu.getItem(i);
				if (item == null)
				{
					copy.addSeparator();
					continue;
				}
				JMenuItem copyItem = new JMenuItem(item.getText());
				copyItem.setEnabled(item.isEnabled());
				copyItem.addActionListener(e -> item.doClick());
				copy.add(copyItem);
			}
			popup.add(copy);
		}
		return popup;
	}
}
