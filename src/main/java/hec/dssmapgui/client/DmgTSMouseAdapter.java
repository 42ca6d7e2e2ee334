/*
 * Extends the map pointer tool with a one-shot move of a time series location: moveMode stores a
 * location name and shows a crosshair, and the next left press places that location at the clicked
 * point. The pending name is the only state; abort or that press clears it.
 */
package hec.dssmapgui.client;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.PointerMouseAdapter;
import hec.map.WorldPt;
import hec.model.TSLocationSet;
import hec.model.TsNode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * The pointer tool of the time series locations. After moveMode(name), the next left click moves
 * that location to the point clicked.
 */
public class DmgTSMouseAdapter extends PointerMouseAdapter
{
	/**
	 * Name of the location awaiting a move; null when no move is pending, which also selects the
	 * inherited cursor.
	 */
	protected String _moveNodeName;

	public DmgTSMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	/** The next left click moves the named location */
	public void moveMode(String nodeName)
	{
		_moveNodeName = nodeName;
		if (_mapCanvas != null)
			_mapCanvas.setCursor(getCursor());
	}

	public void abort()
	{
		super.abort();
		_moveNodeName = null;
	}

	public Cursor getCursor()
	{
		return _moveNodeName != null ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : super.getCursor();
	}

	public void mousePressed(MouseEvent e)
	{
		if (_moveNodeName == null || !pressedButton1(e))
		{
			super.mousePressed(e);
			return;
		}
		// Searches each glyph's map in list order for the first location set holding the name, so
		// only that one location moves.
		List glyphs = _mapPanel.getCombinedGlyphList();
		for (int i=0; i<glyphs.size(); i++)
		{
			MapGlyph glyph = (MapGlyph)glyphs.get(i);
			TsNode node = glyph.getMap() instanceof TSLocationSet ? ((TSLocationSet)glyph.getMap()).findNode(_moveNodeName) : null;
			if (node == null)
				continue;
			WorldPt pt = _mapPanel.scale().lp2wp(new LocalPt(e.getX(), e.getY()));
			node.getLocation().e = pt.e;
			node.getLocation().n = pt.n;
			((TSLocationSet)glyph.getMap()).setModified(true);
			_mapPanel.paintMap();
			break;
		}
		// Cleared even when no layer holds the name, so a click that finds nothing still ends move
		// mode.
		_moveNodeName = null;
		if (_mapCanvas != null)
			_mapCanvas.setCursor(getCursor());
	}
}
