/*
 * A button-1 press records the press point and the scale's origin. Each drag sets the origin from
 * that start so the world point under the press stays under the mouse. Drags only repaint; the
 * release applies the final move and then triggers a full map redraw.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Pans the map: the map follows the mouse while button 1 is held.
 */
public class MousePanAdapter extends MapMouseAdapter
{
	LocalPt _startPt = null;
	WorldPt _startOrigin = null;

	public MousePanAdapter(MapPanel mapPanel,MapCanvas mapCanvas)
	{
		super(mapPanel,mapCanvas);
	}

	public void mousePressed(MouseEvent e)
	{
		if (pressedButton1(e))
		{
			_startPt = new LocalPt(e.getX(),e.getY());
			_startOrigin = _mapPanel.scale().getOrigin();
		}
	}

	public void mouseDragged(MouseEvent e)
	{
		if (_startPt == null)
			return;
		MapScale scale = _mapPanel.scale();
		// Computed from the start origin rather than the previous drag, so rounding does not
		// accumulate. For example, at 4 pixels per unit a 40-pixel drag to the right moves the
		// origin 10 units west, and dragging down raises its northing.
		scale.setOrigin(new WorldPt(_startOrigin.e - (e.getX() - _startPt.x)/scale.getXScale(),
			_startOrigin.n + (e.getY() - _startPt.y)/scale.getYScale()));
		_mapCanvas.repaint();
	}

	public void mouseReleased(MouseEvent e)
	{
		if (_startPt != null)
		{
			mouseDragged(e);
			// Clearing the start point ends the pan, so drags without a button-1 press are
			// ignored.
			_startPt = null;
			_mapPanel.paintMap();
		}
	}

	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings()
	{
		ButtonGifStrings panGifs = new ButtonGifStrings();
		panGifs.up = "Images/PanUp.gif";
		panGifs.down = "Images/PanDown.gif";
		panGifs.over = "Images/PanUp.gif";
		panGifs.on = "Images/PanDown.gif";
		panGifs.borderPainted = true;
		panGifs.adapter = MousePanAdapter.class.getName();
		panGifs.toolTipText = "Pan Tool";
		panGifs.cursorType = Cursor.MOVE_CURSOR;
		return panGifs;
	}
}
