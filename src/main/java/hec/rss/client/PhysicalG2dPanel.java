/*
 * A G2dPanel whose only addition is a titled border with the given text.
 */
package hec.rss.client;

import hec.gfx2d.G2dPanel;

import javax.swing.BorderFactory;

/**
 * Plot of a physical card (a reservoir curve), titled with the curve's name.
 */
public class PhysicalG2dPanel extends G2dPanel
{
	public PhysicalG2dPanel(String title)
	{
		super();
		setBorder(BorderFactory.createTitledBorder(title));
	}
}
