/*
 * Shared plumbing for the network drawing tools. A subclass handler first calls
 * getEditableNetwork, which warns the user and returns null unless a network is open and the mode
 * holds its write lock. It then calls askName, creates the element, and joins its ends with
 * joinUpstream and joinDownstream, which use the pixel pick radius converted to world units.
 * Finally it calls changed to redraw the map.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.gui.NameDialog;
import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.rss.model.Element;
import hec.rss.model.JunctionElement;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Base of the network mode's element tools: the open network, which must be under edit, the
 * world point of a click, the name of a new element, and the joining of a new element's ends to
 * the open nodes or junctions within a few pixels.
 */
public abstract class RssElementMouseAdapter extends MapMouseAdapter
{
	/**
	 * Pick radius in screen pixels; tolerance() turns it into world units.
	 */
	static final int PICK_PIXELS = 8;

	public RssElementMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}

	protected RSimNetworkMode getMode()
	{
		return (RSimNetworkMode) ClientApp.frame().getModeByClass(RSimNetworkMode.class);
	}

	/**
	 * The network the tool edits, or null (told to the user) when none is open or it isn't
	 * under edit.
	 */
	protected RssSystem getEditableNetwork()
	{
		RSimNetworkMode mode = getMode();
		RssSystem network = mode == null ? null : mode.getNetwork();
		if (network == null)
		{
			JOptionPane.showMessageDialog(_mapPanel, "Open or create a network first.", "Network", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		// Reached only with a non-null mode, because a null mode yields a null network above.
		// Editing needs the mode's write lock.
		if (!mode.hasWriteLock())
		{
			JOptionPane.showMessageDialog(_mapPanel, "Choose Network > Edit to change the network.", "Network",
					JOptionPane.WARNING_MESSAGE);
			return null;
		}
		return network;
	}

	protected WorldPt toWorld(MouseEvent e)
	{
		return _mapPanel.scale().lp2wp(new LocalPt(e.getX(), e.getY()));
	}

	/** The distance in world units of a few pixels. */
	protected double tolerance()
	{
		// Dividing pixels by the world-to-local scale gives world units. At 4 pixels per world
		// unit, 8 pixels become 2 units, so zooming in shrinks the radius on the ground.
		return PICK_PIXELS / _mapPanel.scale().getAvgW2LScale();
	}

	/**
	 * Asks the name of a new element of the group (0 junction, 1 reach, 2 diversion, 3
	 * reservoir); null when canceled.
	 */
	protected String askName(RssSystem network, int groupId, String kind)
	{
		NameDialog dlg = new NameDialog(SwingUtilities.getWindowAncestor(_mapPanel), "New " + kind, true);
		List names = new ArrayList();
		Vector elements = network.getElementVector();
		for (int i = 0; i < elements.size(); i++)
			names.add(((Element) elements.get(i)).getName());
		dlg.setExistingNames(names);
		dlg.setName(network.getNextDefaultName(groupId));
		dlg.setLocationRelativeTo(_mapPanel);
		dlg.setVisible(true);
		return dlg.isCanceled() ? null : dlg.getName();
	}

	/**
	 * Joins the upstream end of the element at the point: to an open outflow node there, else as
	 * an outflow of a junction there, else to a new open node.
	 */
	protected void joinUpstream(RssSystem network, Element element, WorldPt pt)
	{
		// Looks for an open node in outflow mode (true). If none is found, or joinNode refuses the
		// join, it falls through to addNode with end 1 and the junction found at the point, which
		// may be null.
		RssNode node = network.findOpenNode(pt, tolerance(), true);
		if (node != null && network.joinNode(node, element))
			return;
		JunctionElement jn = network.findJunction(pt, tolerance());
		network.addNode(element, 1, jn, pt);
	}

	/**
	 * Joins the downstream end of the element at the point: to an open inflow node there, else
	 * as an inflow of a junction there, else to a new open node.
	 */
	protected void joinDownstream(RssSystem network, Element element, WorldPt pt)
	{
		RssNode node = network.findOpenNode(pt, tolerance(), false);
		// A node whose downstream element is already this element is skipped, so the element's
		// downstream end is never joined to its own upstream node.
		if (node != null && node.getDownstreamElement() != element && network.joinNode(node, element))
			return;
		JunctionElement jn = network.findJunction(pt, tolerance());
		network.addNode(element, 0, jn, pt);
	}

	/** Shows the changed network. */
	protected void changed()
	{
		// The map image is redrawn before Swing is asked to repaint, so the repaint shows the new
		// element.
		_mapPanel.paintMap();
		_mapPanel.repaint();
	}
}
