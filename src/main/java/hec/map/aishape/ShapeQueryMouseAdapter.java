/*
 * Map tool that, on each left-button release, queries every shown shape glyph at the click point
 * and lists the shapes it hits in a shape query dialog. The dialog is created on the first hit and
 * reused after that. The custom cursor is static, so all instances share one image load.
 */
package hec.map.aishape;

import hec.appInterface.AppDaddy;
import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.MapMouseAdapter;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

import rma.swing.RmaImage;

public class ShapeQueryMouseAdapter
	extends MapMouseAdapter
	implements AiShapeConst
{
	public static final String CURSOR = ""; 
	/**
	 * Left null if the image is missing, so each later constructor tries loading it again.
	 */
	static Cursor _queryCursor;
	ShapeQueryDialog _dialog;

	public ShapeQueryMouseAdapter(MapPanel mapPanel,MapCanvas mapCanvas)
	{
		super(mapPanel,mapCanvas);
		
		if(_queryCursor == null)
		{
			Image image = RmaImage.loadURLImage(mapCanvas,"Images/ShapeQueryCursor.gif");
			if(image != null)
			{
				Point point = new Point(14,14);
				_queryCursor = Toolkit.getDefaultToolkit().createCustomCursor(image,point,CURSOR);
			}
		}
	}

    public void mouseReleased(MouseEvent mouseEvent)
    {
		if(pressedButton1(mouseEvent))
		{
			List glyphList = _mapPanel.glyphList();
			// Unlike the pointer tool, this scan does not stop at the first hit: each shown shape
			// glyph is queried in turn.
			for(int i = glyphList.size()-1; i >= 0; i--)
			{
				Object o  = glyphList.get(i);
				if(o instanceof AiShapeGlyph)
				{
					AiShapeGlyph glyph = (AiShapeGlyph)o;
					if(glyph.isShown())
						queryShapes(mouseEvent.getX(),mouseEvent.getY(),glyph);
				}
			}
		}
    }
    
	/**
	 * Presses and drags are overridden with no action, so this tool responds only to releases.
	 */
	public void mousePressed(MouseEvent mouseEvent)
	{
	}
	
	public void mouseDragged(MouseEvent mouseEvent)
	{
	}
	
	/**
	 * Tries to find a shape and displays its information.
	 */
	private void queryShapes(int x, int y, AiShapeGlyph glyph)
	{
		List shapes = glyph.getShapeObjects(x,y);
		// The dialog is created or shown only when at least one shape lies under the point.
		if(shapes.size() > 0)
		{
			AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord)glyph.getDataRecord();

			if(_dialog == null)
				_dialog = new ShapeQueryDialog((Frame)AppDaddy.getFrame(),false);
			
			// Each glyph that hits replaces the dialog's glyph set with itself before adding its
			// shapes.
			_dialog.setGlyphs(new AiShapeGlyph[]{glyph});
			_dialog.addShapes(glyph,shapes);
			if(!_dialog.isVisible())
				_dialog.setVisible(true);
		}
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings()
	{
		ButtonGifStrings queryGifs = new ButtonGifStrings(); 
		queryGifs.up = "Images/ShapeQueryTool2.gif";
		queryGifs.down = "Images/ShapeQueryTool2.gif";
		queryGifs.over = "Images/ShapeQueryTool2.gif";
		queryGifs.on = "Images/ShapeQueryTool2.gif";
		queryGifs.borderPainted = true; 
	
		queryGifs.adapter = ShapeQueryMouseAdapter.class.getName();
		queryGifs.toolTipText = "Shapefile Query Tool";
		return queryGifs;
	}
	
	public Cursor getCursor()
	{
		if(_queryCursor == null)
		{
			// Falls back to the superclass cursor when the custom image could not be loaded.
			return super.getCursor();
		}
		return _queryCursor;
	}
}
