/*
 * Paints a reservoir network on the map and keeps the list of elements the user has picked. draw
 * and objectSelect both place each node through locate and convert it with the panel's scale, so
 * what is drawn and what can be clicked line up. objectSelect fills _selections; draw reads it to
 * colour picked elements, and the selection getters and clearSelection calls read and trim it.
 */
package hec.rss.client;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Draws a reservoir network on the map: each node at its stream station, each element as a line
 * through its nodes (reservoirs thicker), in the colours of RssSystemDPData. A click selects the element
 * whose node is nearest, within a few pixels.
 */
public class RssSystemGlyph extends MapGlyph
{
	/**
	 * Pick radius in pixels; objectSelect compares squared distances, so it is squared there.
	 */
	private static final int PICK_PIXELS = 6;
	private RssSystem _system;
	private List<Element> _selections = new ArrayList<Element>();

	public RssSystemGlyph(MapPanel mapPanel, RssSystem system)
	{
		super(mapPanel, null);
		_system = system;
	}

	public String getName()
	{
		return _system == null ? "" : _system.getName();
	}

	private static WorldPt locate(RssNode node)
	{
		// A node on a stream is placed at its station along that stream, otherwise at its own
		// location; callers skip nodes that come back null.
		return node.getStream() == null ? node.getLocation() : node.getStream().getLocationByStation(node.getStreamStation());
	}

	public void draw(Graphics g, MapScale scale)
	{
		if (_system == null || !isShown())
			return;
		RssSystemDPData dp = RssSystemDPData.getData();
		Vector elements = _system.getElementVector();
		for (int i = 0; i < elements.size(); i++)
		{
			Element elem = (Element)elements.get(i);
			// Selection outranks type, so a selected reservoir is drawn in the selected colour.
			g.setColor(_selections.contains(elem) ? dp._selectedColor : elem instanceof ReservoirElement ? dp._reservoirColor : dp._elementColor);
			LocalPt last = null;
			for (int n = 0; n < elem.getNodeCount(); n++)
			{
				WorldPt wp = locate(elem.getNode(n));
				// A node with no location is skipped, so the line joins the last located node
				// straight to the next one.
				if (wp == null)
					continue;
				LocalPt lp = scale.wp2lp(wp);
				if (last != null)
				{
					g.drawLine(last.x, last.y, lp.x, lp.y);
					// Reservoirs get a second line one pixel down and to the right, which makes
					// them look thicker.
					if (elem instanceof ReservoirElement)
						g.drawLine(last.x + 1, last.y + 1, lp.x + 1, lp.y + 1);
				}
				last = lp;
			}
		}
		g.setColor(dp._nodeColor);
		Vector nodes = _system.getNodeVector();
		for (int i = 0; nodes != null && i < nodes.size(); i++)
		{
			WorldPt wp = locate((RssNode)nodes.get(i));
			if (wp != null)
			{
				LocalPt lp = scale.wp2lp(wp);
				// A 6-pixel circle centred on the node, hence the offset of 3.
				g.fillOval(lp.x - 3, lp.y - 3, 6, 6);
			}
		}
	}

	public NamedType objectSelect(LocalPt pt, int modifiers)
	{
		Element found = null;
		MapScale scale = getMapPanel() == null ? null : getMapPanel().scale(this);
		Vector elements = _system == null || scale == null ? new Vector() : _system.getElementVector();
		// Squared pixel distance: a node at (13,14) and a click at (10,10) give 9 + 16 = 25,
		// within 36, so it can be picked; with <= a later node at an equal distance wins.
		int best = PICK_PIXELS * PICK_PIXELS;
		for (int i = 0; i < elements.size(); i++)
		{
			Element elem = (Element)elements.get(i);
			for (int n = 0; n < elem.getNodeCount(); n++)
			{
				WorldPt wp = locate(elem.getNode(n));
				if (wp == null)
					continue;
				LocalPt lp = scale.wp2lp(wp);
				int d = (lp.x - pt.x) * (lp.x - pt.x) + (lp.y - pt.y) * (lp.y - pt.y);
				if (d <= best)
				{
					best = d;
					found = elem;
				}
			}
		}
		// Without Shift the click replaces the selection, so a click far from every node clears
		// it; with Shift the found element is added once.
		if ((modifiers & java.awt.event.InputEvent.SHIFT_DOWN_MASK) == 0)
			_selections.clear();
		if (found != null && !_selections.contains(found))
			_selections.add(found);
		return found;
	}

	public NamedType getSelectedObject()
	{
		return _selections.isEmpty() ? null : _selections.get(0);
	}

	public NamedType[] getSelections()
	{
		return _selections.toArray(new NamedType[0]);
	}

	public void clearSelection()
	{
		_selections.clear();
	}

	/**
	 * Drops the named element from the selection.
	 */
	public void clearSelection(String name)
	{
		// Runs backward so removing an entry does not shift the entries still to be checked.
		for (int i = _selections.size() - 1; i >= 0; i--)
		{
			if (_selections.get(i).getName().equals(name))
				_selections.remove(i);
		}
	}

	/**
	 * Drops the element from the selection.
	 */
	public void clearSelection(NamedType element)
	{
		_selections.remove(element);
	}
}
