/*
 * Layer-selection row for a DEM map glyph that adds a color-contour legend panel and an elevation
 * options dialog. The constructor seeds the legend from the editable copy of the record, and
 * refresh re-points it at the glyph's live record and repaints its scale. The dialog is built
 * once, then reused with the current copy each time it opens.
 */
package hec.map.dem;

import rma.util.contour.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class DemLayerSelection extends JLayerSelection
{
	ElevationGlyphOptionJDlg _dialog = null;	
	ColorContourJPanel _ccPanel = null;	

	public DemLayerSelection (JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	{
		super (parent, parentFrame, mapPanel, glyph);
		_ccPanel = new ColorContourJPanel ();
		// _copyOfData can be null, so the legend is seeded only when a copy exists; the refresh at
		// the end of the constructor fills it from the live record anyway.
		if (_copyOfData != null) 
			_ccPanel.setDataRecord ((ElevationGlyphDataRecord) _copyOfData);
		
		_extraPanel.add (_ccPanel, BorderLayout.WEST);
		addOptionsPopupMenu();
		refresh();
	}
	
	protected boolean allowScaleAdjustment ()
	{
		return true;
	}
	public boolean hasOptionDialog ()
	{
		return (true);
	}
	public void refresh()
	{
		super.refresh();
		// Skips the legend until the constructor has created it.
		if (_ccPanel != null)
		{
			_ccPanel.setDataRecord ((ElevationGlyphDataRecord) _glyph.getDataRecord());
			_ccPanel.paintScale ();
		}
	}
	public void showOptionDialog ()
	{
		// The dialog is offered only for a record marked as set; otherwise the method just
		// refreshes.
		if (_glyph.getDataRecord() != null && ((DemGlyphDataRecord)_glyph.getDataRecord()).getSet())
		{
			// A glyph that is not a DemGlyph returns here, without reaching the refresh below.
			if (!(_glyph instanceof DemGlyph))
				return;
			// Created lazily and kept, so later calls only push the latest copy of the record into
			// it.
			if (_dialog == null)
			{
				_dialog = new ElevationGlyphOptionJDlg (_parentFrame, false, _mapPanel, 
					(DemGlyph) _glyph, (ElevationGlyphDataRecord) _copyOfData, this);
			}
			else
			{
				_dialog.setGlyphDataRecord ((ElevationGlyphDataRecord)_copyOfData);
			}				
			_dialog.setVisible (true);
		}
		refresh();
	}	
	public void closeOptionDialog ()
	{
		if (_dialog != null)
		{
			// Only hides the dialog; showOptionDialog shows the same instance again.
			_dialog.setVisible(false);
		}
	}	
}
