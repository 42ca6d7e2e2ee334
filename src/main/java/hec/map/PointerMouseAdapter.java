/*
 * Default pointer tool for the map, which tracks the one glyph that last handled a click in
 * _selectedGlyph. Right presses offer a popup menu, left releases select, and double clicks are
 * forwarded. Each handler scans the manager glyph list from the end backward, skips hidden glyphs,
 * and stops at the first glyph that accepts the event, which then becomes the selected glyph.
 * abort clears that glyph's selection. A custom cursor is loaded once in the constructor, and the
 * superclass cursor is used instead if that load failed.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.SwingUtilities;

import rma.swing.RmaImage;

/**
 * Glyph selection is controlled by Glyphs
 */
public class PointerMouseAdapter extends MapMouseAdapter
	implements MouseListener, MouseMotionListener
{
	public static final String POINTER_CURSOR = "PointerCursor";
	LocalPt _localPt = new LocalPt();
	LocalPt _lastLocalPt = null;
	WorldPt _worldPt = null;
	LocalRect _tmpPoint = new LocalRect();
	WorldRect _worldRect = new WorldRect();
	MapGlyph _selectedGlyph = null;
	/**
	 * Stays null when the cursor image could not be loaded.
	 */
	Cursor _pointerCursor; 

 	public PointerMouseAdapter(MapPanel mapPanel,MapCanvas mapCanvas)
	{
		super(mapPanel,mapCanvas);
		try
		{
			Image cursorImage = RmaImage.loadURLImage(mapCanvas,"Images/PointerCursor.gif");
			// The hotspot is the image's top-left pixel.
			_pointerCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage,new Point(0,0),POINTER_CURSOR);
		}
		catch (Exception e)
		{
			System.out.println("init:failed to find cursor image: Images/PointerCursor.gif. Error:" + e);
		}		
	}

	public void init()
	{
	}

	public void abort()
	{
		if (_selectedGlyph != null)
			_selectedGlyph.clearSelection();
	}

	/** handle popup click */
	public void mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger()||pressedButton3(e))
		{
			LocalPt localPt = new LocalPt(e.getX(),e.getY());
			List glyphList = _mapPanel.managerGlyphList();
			// Going from the last entry backward lets later glyphs in the list take the click
			// before earlier ones.
			for (int i = glyphList.size() - 1;i >= 0;i--)
			{
				MapGlyph mapGlyph = (MapGlyph)glyphList.get(i);
				if (mapGlyph.isShown())
				{
					if (mapGlyph.objectPopupMenu(localPt,e.getModifiers()))
					{
						_selectedGlyph = mapGlyph;
						return;
					}
				}
			}

			// The empty-area hook also does not run while a glyph from an earlier click is still
			// held as selected.
			if (_selectedGlyph == null)
			{
				handleEmptyRightClick(e);
			}
        } 
	}

	protected void handleEmptyRightClick(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
		if (pressedButton1(e))
		{
			LocalPt localPt = new LocalPt(e.getX(),e.getY());
			List glyphList = _mapPanel.managerGlyphList();
			if (_selectedGlyph != null)
			{
				// With Shift held, the earlier glyph keeps its own selection, but the adapter
				// stops tracking it.
				if (!e.isShiftDown())
					_selectedGlyph.clearSelection();
				_selectedGlyph = null;
			}
			// The previous selection has already been released, so a right-button release only
			// clears and selects nothing new.
			if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e) )
				return;

			for (int i = glyphList.size() - 1;i >= 0;i--)
			{
				MapGlyph mapGlyph = (MapGlyph)glyphList.get(i);
				if (mapGlyph.isShown())
				{
					if (mapGlyph.objectSelect(localPt,e.getModifiers()) != null)
					{
						_selectedGlyph = mapGlyph;
						return;
					}
				}
			}
		}
	}

    public void mouseMoved(MouseEvent e)
	{
		super.mouseMoved(e);
    }

	public void mouseDragged(MouseEvent e)
    {
		super.mouseDragged(e);
	}

	/** handle double click */
    public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			LocalPt localPt = new LocalPt(e.getX(),e.getY());
			List glyphList = _mapPanel.managerGlyphList();
			// A double click always clears the previous glyph's selection before looking for a new
			// target, whether or not Shift is held.
			if (_selectedGlyph != null)
			{
				_selectedGlyph.clearSelection();
				_selectedGlyph = null;
			}
			for (int i = glyphList.size() - 1;i >= 0;i--)
			{
				MapGlyph mapGlyph = (MapGlyph)glyphList.get(i);
				if (mapGlyph.isShown() && mapGlyph.objectDoubleClick(localPt,e.getModifiers()))
				{
					_selectedGlyph = mapGlyph;
					return;
				}
			}
		}
	}

	public Cursor getCursor()
	{
		if (_pointerCursor == null)
		{
			return super.getCursor();
		}
		return _pointerCursor; 
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings()
	{
		ButtonGifStrings slippyMouseGifs = new ButtonGifStrings();
		slippyMouseGifs = new ButtonGifStrings();
		slippyMouseGifs.up = "Images/Point.gif";
		slippyMouseGifs.down = "Images/Point.gif";
		slippyMouseGifs.over = "Images/Point.gif";
		slippyMouseGifs.on = "Images/Point.gif";
		slippyMouseGifs.borderPainted = true;
		// The adapter field names this class, and the tool bar button is tied to this adapter
		// through that name.
		slippyMouseGifs.adapter = PointerMouseAdapter.class.getName();
		slippyMouseGifs.toolTipText = "Pointer Tool";
		return slippyMouseGifs;
	}
}
