/*
 * Finds the map's network glyph by class name and lets it select at the click with the event's
 * modifier flags. When something is selected, the map is repainted and the network mode is asked
 * to show the connectivity table.
 */
package hec.rss.client;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.event.MouseEvent;

/**
 * The network connectivity tool: a click selects the element under it (with Shift, adds it) and
 * shows the connectivity table of the selection.
 */
public class RssNetworkConnectivityAdapter extends MapMouseAdapter
{
	public RssNetworkConnectivityAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	public void mouseClicked(MouseEvent e)
	{
		RssSystemGlyph glyph = (RssSystemGlyph) _mapPanel.findGlyphOfClass(RssSystemGlyph.class.getName());
		if (glyph == null || !pressedButton1(e))
			return;
		// A null selection result ends the click with no repaint and no table.
		if (glyph.objectSelect(new LocalPt(e.getX(), e.getY()), e.getModifiersEx()) == null)
			return;
		_mapPanel.repaint();
		RSimNetworkMode mode = (RSimNetworkMode) hec.client.ClientApp.frame().getModeByClass(RSimNetworkMode.class);
		if (mode != null)
			mode.displaySelectedElementsConnectivityTable();
	}
}
