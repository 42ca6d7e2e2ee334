/*
 * Builds a "Legend" menu of four radio items for a G2dPanel. The item matching the panel's current
 * legendPosition starts selected, the ButtonGroup keeps exactly one selected, and choosing an item
 * calls moveLegendToPosition with its position.
 */
package hec.gfx2d;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ButtonGroup;

/**
 * Makes a menu that moves a plot's legend to the top, bottom, left or right.
 */
public class LegendPanelViewMenuFactory
{
	public JMenu createLegendViewMenu(G2dPanel panel)
	{
		JMenu menu = new JMenu("Legend");
		ButtonGroup group = new ButtonGroup();
		String[] names = {"Top","Bottom","Left","Right"};
		// Parallel to names: entry i of each array describes the same item, so both must keep the
		// same order and length.
		int[] positions = {G2dPanel.LEGEND_TOP,G2dPanel.LEGEND_BOTTOM,G2dPanel.LEGEND_LEFT,G2dPanel.LEGEND_RIGHT};
		for (int i = 0; i < names.length; i++)
		{
			// A final local so each listener captures its own position value.
			final int position = positions[i];
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(names[i],panel.getProperties().legendPosition == position);
			item.addActionListener(e -> panel.moveLegendToPosition(position));
			group.add(item);
			menu.add(item);
		}
		return menu;
	}
}
