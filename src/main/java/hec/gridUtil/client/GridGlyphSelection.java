/*
 * Layer selection entry for gridded data that supplies a legend. The constructor finds the current
 * mode's "Gridded Data" attribute set and listens for changes to it. showOptionDialog attaches a
 * LegendRepaintObserver to the grid manager's data record while the dialog is open, and
 * closeOptionDialog detaches it again. getLegendPanel builds the legend once and re-feeds it the
 * data record on each call. Unit system changes are forwarded to that legend.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.GridDataManager;
import hec.map.JLayerSelectionParent;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;

import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Glyph Selection object that customizes the glyph selection for grids. Adds
 * a legend panel.
 */
public class GridGlyphSelection extends ManagerGlyphSelection {
    GridGlyphSelection$LegendPanel _legendPanel;
    private Observer _observer;

    public GridGlyphSelection(JLayerSelectionParent parent, JFrame frame, MapPanel mapPanel, MapGlyph mapGlyph) {
        super(parent, frame, mapPanel, mapGlyph, "Gridded Data");

        ModeDrawingAttributeSet smda = ModeDrawingAttributeSet.getModeAttributeSet(ClientApp.app().frame().getCurrentMode().toString());

        // Without an attribute set, the layer checkbox is disabled and no attribute listener is
        // registered.
        if (smda == null) {
            System.out.println("GridGlyphSelection: Failed to find the module drawing attribute set");
            _layerShown.setEnabled(false);
            return;
        }

        _modelDas = smda.getModelAttributeSet("Gridded Data");
        _modelDas.addAttributeChangedListener(this);

    }

    public boolean hasLegend() {
        return true;
    }

    /**
     * also watches the grid data record while the dialog is open.
     */
    public void showOptionDialog() {
        super.showOptionDialog();

        if (_modelDas != null)
            _modelDas.getDrawPropDlg();
        // An observer is attached only for a GridDataManagerGlyph, so closeOptionDialog has
        // nothing to detach for other glyphs.
        if (_glyph instanceof GridDataManagerGlyph) {
            GridDataManager gdm = (GridDataManager) ((GridDataManagerGlyph) _glyph).getMap();
            _observer = new LegendRepaintObserver(this, gdm);
            gdm.getDataRecord().addObserver(_observer);
        }

    }

    public void closeOptionDialog() {
        super.closeOptionDialog();
        // This runs only when showOptionDialog set an observer, which happens only in the
        // GridDataManagerGlyph branch; that is why the cast below holds.
        if (_observer != null) {
            ((GridDataManager) ((GridDataManagerGlyph) _glyph).getMap()).getDataRecord().deleteObserver(_observer);
            _observer = null;
        }

    }

    public JPanel getLegendPanel() {
        // The panel is created on the first request and reused afterwards. Setting the record on
        // every call keeps the panel tied to the glyph's current record and refreshes its labels.
        if (_legendPanel == null)
            _legendPanel = new GridGlyphSelection$LegendPanel(this);
        _legendPanel.setDataRecord(((GridDataManager) _glyph.getMap()).getDataRecord());

        return _legendPanel;
    }

    public String getDisplayUnitsString(int unitSystem) {
        return "";
    }

    public void setDisplayUnitsSystem(int unitSystem) {
        // Before the legend is first requested, unit changes are dropped; the panel reads the
        // frame's unit system itself once it gets a record.
        if (_legendPanel != null) {
            _legendPanel.setDisplayUnitsSystem(unitSystem);
            _legendPanel.repaint();
        }
    }

    public void setDisplayScaleFactor(int unitSystem, double scalefactor) {
        // do nothing..
    }

    // static access to the protected parent for helper classes
    static JLayerSelectionParent selectionParent(GridGlyphSelection selection) {
        return selection._parent;
    }

    static JLayerSelectionParent selectionParentOf(GridGlyphSelection selection) {
        return selection._parent;
    }
}
