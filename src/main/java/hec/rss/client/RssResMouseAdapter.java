/*
 * One left click builds a reservoir assembly: the reservoir with a storage function, a dam under
 * it, an outlet under the dam with an adjustable flow, and a new operation controller that
 * releases through the dam. The reservoir's two ends are then joined at and below the click.
 */
package hec.rss.client;

import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.rss.model.AdjustableFlow;
import hec.rss.model.Element;
import hec.rss.model.OpController;
import hec.rss.model.ReservoirDamElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssSystem;
import hec.rss.model.Storage;

import java.awt.event.MouseEvent;

/**
 * The reservoir tool: a click places a new reservoir, its inflow node at the point and its
 * outflow node a little below, each joined to an open node or junction there. The reservoir (its
 * pool) gets its dam with an outlet, and the controller of the dam's releases.
 */
public class RssResMouseAdapter extends RssElementMouseAdapter
{
	public RssResMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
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
		// The point is read from the click before the modal name dialog opens.
		WorldPt pt = toWorld(e);
		String name = askName(network, 3, "Reservoir");
		if (name == null)
			return;
		ReservoirElement res = (ReservoirElement) network.newElement(ReservoirElement.class, name);
		res.setFunction(new Storage(res));
		Element dam = network.newElement(ReservoirDamElement.class, "Dam", res);
		Element outlet = network.newElement(Element.class, "Outlet", dam);
		outlet.setFunction(new AdjustableFlow(outlet));
		OpController controller = res.getReservoirOp().newController();
		controller.setReleaseElement(dam);
		// The controller tree is refreshed for the dam only after the dam is set as the release
		// element.
		controller.updateControllerTree(dam);
		joinUpstream(network, res, pt);
		// The outflow end sits three pick radii lower in northing than the click, for example 6
		// world units below at a 2-unit tolerance, which puts it outside the inflow end's pick
		// radius.
		joinDownstream(network, res, new WorldPt(pt.e, pt.n - 3 * tolerance()));
		changed();
	}
}
