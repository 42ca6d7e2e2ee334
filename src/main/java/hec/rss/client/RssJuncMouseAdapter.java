/*
 * A left click on an editable network asks for a name in group 0, creates the junction, and joins
 * its downstream end at the click point. Cancelling the name dialog creates nothing.
 */
package hec.rss.client;

import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.rss.model.JunctionElement;
import hec.rss.model.RssSystem;

import java.awt.event.MouseEvent;

/**
 * The junction tool: a click places a new junction whose outflow node lies at the point, joined
 * to an open inflow node there.
 */
public class RssJuncMouseAdapter extends RssElementMouseAdapter
{
	public RssJuncMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	public void mouseClicked(MouseEvent e)
	{
		if (!pressedButton1(e))
			return;
		RssSystem network = getEditableNetwork();
		if (network == null)
			return;
		String name = askName(network, 0, "Junction");
		if (name == null)
			return;
		JunctionElement jn = network.newJunctionElement(name);
		// Only the downstream end is joined, so the junction gets a single node, joined or new, at
		// the point.
		joinDownstream(network, jn, toWorld(e));
		changed();
	}
}
