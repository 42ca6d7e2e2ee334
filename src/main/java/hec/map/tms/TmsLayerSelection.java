/*
 * Layer-selection row for a TMS map glyph with a color-contour legend and an elevation options
 * dialog. Unlike the DEM variant, the constructor seeds the legend from the glyph's live record
 * rather than the editable copy. The dialog is created on first use, given the copy each time it
 * opens, and hidden on close.
 */
package hec.map.tms;

import rma.util.contour.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class TmsLayerSelection extends JLayerSelection
{
	ElevationGlyphOptionJDlg _dialog = null;
	ColorContourJPanel _ccPanel = null;

	public TmsLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	 {
		super(parent, parentFrame, mapPanel, glyph);
		_ccPanel = new ColorContourJPanel();
		// The null check avoids casting and setting a missing record; the refresh below repeats
		// the assignment from the live record.
		if (glyph.getDataRecord() != null)
			_ccPanel.setDataRecord((TmsGlyphDataRecord) glyph.getDataRecord());

		_extraPanel.add(_ccPanel, BorderLayout.WEST);
		addOptionsPopupMenu();
		refresh();
	}

	protected boolean allowScaleAdjustment() {
		return true;
	}

	public boolean hasOptionDialog() {
		return (true);
	}

	public void refresh() {
		super.refresh();
		// The legend is null until the constructor creates it, so refresh calls made before that
		// skip it.
		if (_ccPanel != null) {
			_ccPanel.setDataRecord((TmsGlyphDataRecord) _glyph.getDataRecord());
			_ccPanel.paintScale();
		}
	}

	public void showOptionDialog() {
		if ( _glyph.getDataRecord() != null && ((TmsGlyphDataRecord) _glyph.getDataRecord()).getSet()) {
			// A glyph that is not a TmsMapGlyph returns here, without reaching the final refresh.
			if (!(_glyph instanceof TmsMapGlyph))
				return;

			if(_dialog == null) {
				_dialog = new ElevationGlyphOptionJDlg(_parentFrame, false, _mapPanel, (TmsMapGlyph) _glyph,
						(TmsGlyphDataRecord) _copyOfData, this);
			} else {
				_dialog.setGlyphDataRecord((ElevationGlyphDataRecord) _copyOfData);
			}
			_dialog.setVisible(true);
		}
		refresh();
	}

	public void closeOptionDialog() {
		if (_dialog != null) {
			_dialog.setVisible(false);
		}
	}
}
