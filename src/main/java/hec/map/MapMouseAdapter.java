/*
 * Holds the panel and canvas that every map tool acts on. Subclasses get no-op lifecycle hooks, a
 * default cursor and mouse-button tests to use in their handlers.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Base of the map tools. A tool is made by class name with (MapPanel, MapCanvas) and handed to
 * MapCanvas.setMouseAdapter, which calls init, then abort when the next tool takes over.
 */
public class MapMouseAdapter extends MouseAdapter
{
	protected MapPanel _mapPanel;
	protected MapCanvas _mapCanvas;

	public MapMouseAdapter(MapPanel mapPanel,MapCanvas mapCanvas)
	{
		_mapPanel = mapPanel;
		_mapCanvas = mapCanvas;
	}

	/**
	 * Does nothing by default; subclasses override it to set up state when the tool becomes
	 * active.
	 */
	public void init()
	{
	}

	public void abort()
	{
	}

	public Cursor getCursor()
	{
		return Cursor.getDefaultCursor();
	}

	public boolean pressedButton1(MouseEvent e)
	{
		return SwingUtilities.isLeftMouseButton(e);
	}

	public boolean pressedButton3(MouseEvent e)
	{
		return SwingUtilities.isRightMouseButton(e);
	}
}
