/*
 * Opens the element list report for one kind of element in a network. Each public method passes an
 * element class, a title and a report index to display. display filters the network's element
 * vector by that class and shows an ElementListReport over the main frame.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.rss.model.DiversionElement;
import hec.rss.model.Element;
import hec.rss.model.JunctionElement;
import hec.rss.model.ReachElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Opens the element list reports of a network. Report indices, as the listener reads them:
 * 0 reservoirs, 1 reaches, 2 junctions, 3 diversions.
 */
public class ResSimReportsFactory
{
	public static ElementListReport displayReservoirList(RssSystem network, RssReportsTableListener listener)
	{
		return display(network, listener, ReservoirElement.class, "Reservoirs", 0);
	}

	public static ElementListReport displayReachList(RssSystem network, RssReportsTableListener listener)
	{
		return display(network, listener, ReachElement.class, "Reaches", 1);
	}

	public static ElementListReport displayJunctionList(RssSystem network, RssReportsTableListener listener)
	{
		return display(network, listener, JunctionElement.class, "Junctions", 2);
	}

	public static ElementListReport displayDiversionList(RssSystem network, RssReportsTableListener listener)
	{
		return display(network, listener, DiversionElement.class, "Diversions", 3);
	}

	private static ElementListReport display(RssSystem network, RssReportsTableListener listener, Class kind, String name,
			int reportIndex)
	{
		// With no network the user is told to open one and callers get null instead of a report.
		if (network == null)
		{
			JOptionPane.showMessageDialog(ClientApp.frame(), "You must open a Network first");
			return null;
		}
		List<Element> elements = new ArrayList<Element>();
		Vector all = network.getElementVector();
		// isInstance also accepts subclasses of kind, and elements keep the order of the network's
		// vector.
		for (int i = 0; i < all.size(); i++)
		{
			if (kind.isInstance(all.get(i)))
				elements.add((Element)all.get(i));
		}
		// The title joins the network name and the kind; a network named Net1 gives "Net1 -
		// Reaches".
		ElementListReport report = new ElementListReport(network.getName() + " - " + name, reportIndex, elements, listener);
		// The report is centred on the client's main frame and returned already visible.
		report.setLocationRelativeTo(ClientApp.frame());
		report.setVisible(true);
		return report;
	}
}
