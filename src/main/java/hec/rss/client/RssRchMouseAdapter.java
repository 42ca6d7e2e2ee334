/*
 * Template for the drag tools: a press records the start point, and a release validates the drag
 * and creates the element. Subclasses override canStartAt, getGroupId, getKind and getElementClass
 * to make diversions and diverted outlets with the same flow.
 */
package hec.rss.client;

import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.rss.model.Element;
import hec.rss.model.ReachElement;
import hec.rss.model.RssSystem;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * The reach tool: a drag from the upstream end to the downstream end places a new reach, each
 * end joined to the open node or junction it is dropped on.
 */
public class RssRchMouseAdapter extends RssElementMouseAdapter
{
	/**
	 * World point of the last left-button press. It is null after a press with another button and
	 * after any release.
	 */
	protected WorldPt _start;

	public RssRchMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	public void mousePressed(MouseEvent e)
	{
		_start = pressedButton1(e) ? toWorld(e) : null;
	}

	public void mouseReleased(MouseEvent e)
	{
		WorldPt start = _start;
		// Cleared before any check, so a later release without a new press does nothing.
		_start = null;
		if (start == null)
			return;
		RssSystem network = getEditableNetwork();
		if (network == null)
			return;
		WorldPt end = toWorld(e);
		// A drag no longer than the pick tolerance is refused, so the two ends never fall within
		// one pick radius of each other.
		if (start.distToPoint(end) <= tolerance())
		{
			JOptionPane.showMessageDialog(_mapPanel, "Drag from the upstream end to the downstream end.", getKind(),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!canStartAt(network, start))
			return;
		String name = askName(network, getGroupId(), getKind());
		if (name == null)
			return;
		Element element = network.newElement(getElementClass(), name);
		// The upstream end is joined first, so joinDownstream can recognise and skip the element's
		// own new node.
		joinUpstream(network, element, start);
		joinDownstream(network, element, end);
		changed();
	}

	protected boolean canStartAt(RssSystem network, WorldPt start)
	{
		return true;
	}

	protected int getGroupId()
	{
		return 1;
	}

	protected String getKind()
	{
		return "Reach";
	}

	protected Class getElementClass()
	{
		return ReachElement.class;
	}
}
