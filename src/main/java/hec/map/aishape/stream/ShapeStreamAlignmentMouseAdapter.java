/*
 * Map mouse tool for the shapefile import button. It loads one custom pointer cursor and shares it
 * across all instances. On mouse release it takes the last AiShapeGlyph in the panel's glyph list
 * and the last StreamAlignmentGlyph in the manager list. A left click goes on only if both exist
 * and the shape glyph is shown with map type 3.
 */
package hec.map.aishape.stream;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.MapMouseAdapter;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;

import rma.swing.RmaImage;

public class ShapeStreamAlignmentMouseAdapter extends MapMouseAdapter implements AiShapeConst {

    public static final String CURSOR = "";
    /**
     * Shared by every instance and loaded by the first constructor that finds it unset.
     */
    static Cursor pointerCursor;

    public ShapeStreamAlignmentMouseAdapter(MapPanel mp, MapCanvas mc) {
	    super(mp, mc);
	    
	    if (pointerCursor == null) {
		    Image cursorImage = RmaImage.loadURLImage(mc, "Images/PointerCursor.gif");
		    // If the image fails to load the cursor stays null, so a later construction tries
		    // again and getCursor falls back.
		    if (cursorImage != null) {
				pointerCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, 
					new Point(0, 0), CURSOR);
				
			}
	    }
    }

    public void mousePressed(MouseEvent e) {
    	
    }

    public void mouseDragged(MouseEvent e) {
    	
    }

    public void mouseReleased(MouseEvent e) {
    	//get the available glyphs
		AiShapeGlyph glyph = null;

		List glyphs = _mapPanel.glyphList();
		// Scans from the end so the last matching entry in the list is chosen.
		for (int j=glyphs.size()-1; j>=0; j--) {
			Object o = glyphs.get(j);
			if (o instanceof AiShapeGlyph) {
				glyph = (AiShapeGlyph)o;
				break;
			}
		}
		
		StreamAlignmentGlyph saGlyph = null;
		List glyphs2 = _mapPanel.managerGlyphList();
		for (int j=glyphs2.size()-1; j>=0; j--) {
			Object o = glyphs2.get(j);
			if (o instanceof StreamAlignmentGlyph) {
				saGlyph = (StreamAlignmentGlyph)o;
				break;
			}
		}
		
		if (glyph==null) {
			return;
		}
		
		if (saGlyph==null) {
			return;
		}
		
		// A left button is needed. A right release returns without acting.
		if (pressedButton1(e)) {
			if (glyph.isShown() && glyph.getMapType()==3) {
				selectShape(e.getX(), e.getY(), glyph);
				return;
			}
		} 
		else if (pressedButton3(e)) {
			return;
		}
    }
    
    private void selectShape(int x, int y, AiShapeGlyph glyph) {
    	
    }

    HashMap items = new HashMap();
	
    /**
     * Describes the toolbar button: one image for every state, and the adapter identified by class
     * name.
     */
    public static ButtonGifStrings buildDefaultButtonGifStrings() {
    	
        ButtonGifStrings buttonGifStrings = new ButtonGifStrings();
        buttonGifStrings.up = "Images/Point.gif";
        buttonGifStrings.down = "Images/Point.gif";
        buttonGifStrings.over = "Images/Point.gif";
        buttonGifStrings.on = "Images/Point.gif";
        buttonGifStrings.borderPainted = true;
        buttonGifStrings.adapter = ShapeStreamAlignmentMouseAdapter.class.getName();
        buttonGifStrings.toolTipText = "Shapefile Import Tool";
		return buttonGifStrings;
	}
    
	public Cursor getCursor() {
		if (pointerCursor == null) {
			return super.getCursor();
		}
		else {
			return pointerCursor;
		}
	}

}
