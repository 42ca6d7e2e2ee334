/*
 * Reuses the reach drag tool but accepts a drag only when it begins within the pick tolerance of
 * an existing junction, and warns the user otherwise. The new element is a diversion named in
 * group 2.
 */
package hec.rss.client;

import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.rss.model.DiversionElement;
import hec.rss.model.RssSystem;

import javax.swing.JOptionPane;

/**
 * The diversion tool: a drag from a junction to the diversion's end places a new diversion out
 * of that junction.
 */
public class RssDiversionMouseAdapter extends RssRchMouseAdapter
{
	public RssDiversionMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	protected boolean canStartAt(RssSystem network, WorldPt start)
	{
		// The tolerance is in world units, so the allowed distance from the junction follows the
		// current zoom.
		if (network.findJunction(start, tolerance()) != null)
			return true;
		JOptionPane.showMessageDialog(_mapPanel, "A diversion starts at a junction.", getKind(), JOptionPane.WARNING_MESSAGE);
		return false;
	}

	protected int getGroupId()
	{
		return 2;
	}

	protected String getKind()
	{
		return "Diversion";
	}

	protected Class getElementClass()
	{
		return DiversionElement.class;
	}
}
