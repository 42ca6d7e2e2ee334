/*
 * Reuses the reach drag tool and changes only which start points are accepted, the name group, the
 * label and the element class created. A drag is accepted only when it starts within the pick
 * tolerance of a node whose upstream element is a reservoir. Otherwise the user is warned and
 * nothing is created.
 */
package hec.rss.client;

import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.rss.model.DivertedOutletElement;
import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;

import javax.swing.JOptionPane;

/**
 * The diverted outlet tool: a drag from a reservoir to the outlet's end places a new outlet
 * that diverts out of that reservoir.
 */
public class RssDivOutletMouseAdapter extends RssRchMouseAdapter
{
	public RssDivOutletMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	protected boolean canStartAt(RssSystem network, WorldPt start)
	{
		java.util.Vector nodes = network.getNodeVector();
		for (int i = 0; i < nodes.size(); i++)
		{
			RssNode node = (RssNode) nodes.get(i);
			Element up = node.getUpstreamElement();
			// Nodes without a location cannot match and are passed over.
			if (up instanceof ReservoirElement && node.getLocation() != null
					&& node.getLocation().distToPoint(start) <= tolerance())
				return true;
		}
		JOptionPane.showMessageDialog(_mapPanel, "A diverted outlet starts at a reservoir's outflow node.", getKind(),
				JOptionPane.WARNING_MESSAGE);
		return false;
	}

	protected int getGroupId()
	{
		// Uses name group 2, the same group as the diversion tool.
		return 2;
	}

	protected String getKind()
	{
		return "Diverted Outlet";
	}

	protected Class getElementClass()
	{
		return DivertedOutletElement.class;
	}
}
