package hec.dssmapgui.client;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.model.TsNode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * The map tool of the time series locations. After moveMode(name), the next left click moves
 * that location to the point clicked.
 */
public class DmgTSMouseAdapter extends MapMouseAdapter
{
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
		_moveNodeName = null;
	}

	public Cursor getCursor()
	{
		return _moveNodeName != null ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : Cursor.getDefaultCursor();
	}

	public void mousePressed(MouseEvent e)
	{
		if (_moveNodeName == null || !pressedButton1(e))
			return;
		DmgTSLocationGlyph glyph = (DmgTSLocationGlyph)_mapPanel.findGlyphOfClass(DmgTSLocationGlyph.class.getName());
		TsNode node = glyph == null ? null : glyph.getTSLocationSet().findNode(_moveNodeName);
		if (node != null)
		{
			WorldPt pt = _mapPanel.scale().lp2wp(new LocalPt(e.getX(), e.getY()));
			node.getLocation().e = pt.e;
			node.getLocation().n = pt.n;
			glyph.setModified(true);
			_mapPanel.paintMap();
		}
		_moveNodeName = null;
		if (_mapCanvas != null)
			_mapCanvas.setCursor(getCursor());
	}
}
