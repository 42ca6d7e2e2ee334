package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.data.Parameter;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.SingleGridManager;
import hec.map.ElevationGlyph;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.GridGlyphDataRecord;
import hec.map.MapPanel;
import hec.model.GridContainerManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.ImageObserver;

import javax.swing.JButton;

import rma.util.RMAUtil;

/**
 * Provides an interface for users to modify the gridData display properties.
 */
public class GridGlyphOptionJDlg extends ElevationGlyphOptionJDlg implements ImageObserver {
    /**
     * This is null when no grid glyph was found. OK and Apply are then disabled and
     * setVisible(true) does nothing.
     */
    GridContainerManager _gridData;

    /**
     * Constructor This constructor initializes the dialog based on the
     * grid manager passed as argument
     * 
     * @param owner
     *            Frame
     * @param modal
     *            boolean
     * @param mp
     *            MapPanel
     * @param gdm
     *            GridContainerManager
     */
    public GridGlyphOptionJDlg(Frame owner, boolean modal, MapPanel mp, GridContainerManager gdm) {
        super(owner, modal);

        initDialog(mp, gdm);

    }

    /**
     * Constructor This constructor initializes the dialog based on the
     * grid glyph found on the current map panel
     * 
     * @param owner
     *            Frame
     * @param modal
     *            boolean
     */
    public GridGlyphOptionJDlg(Frame owner, boolean modal) {
        super(owner, modal);

        MapPanel mp = ClientApp.frame().getMapPanel();

        // The class name is passed as a string, so it must be kept in step with the class's
        // package and name.
        GridGlyph glyph = (GridGlyph) mp.findGlyphOfClass("hec.gridUtil.client.GridGlyph");
        GridContainerManager gdm = null;
        if (glyph != null)
            gdm = (GridContainerManager) glyph.getMap();
        initDialog(mp, gdm);
    }

    private void initDialog(MapPanel mp, GridContainerManager gdm) {

        setTitle("Grid Display Options");
        _gridData = gdm;
        // Which glyph the dialog edits depends on the manager type. For any other type, or null,
        // no glyph is set.
        if (gdm instanceof GridDataManager)
            setMapGlyph((ElevationGlyph) mp.findGlyphOfClass("hec.gridUtil.client.GridDataManagerGlyph"));
        else if (gdm instanceof SingleGridManager)
            setMapGlyph((ElevationGlyph) mp.findGlyphOfClass("hec.gridUtil.client.SingleGridManagerGlyph"));
        setMapPanel(mp);
        // and the data
        if (gdm != null)
            setGlyphDataRecord(gdm.getDataRecord());
        else {
            // Without grid data there is nothing to apply, so OK and Apply are disabled. Either
            // button may be missing.
            JButton okButt = (JButton) RMAUtil.findButtonFromText(JButton.class, "OK", this.getContentPane());
            if (okButt != null)
                okButt.setEnabled(false);
            JButton applyButt = (JButton) RMAUtil.findButtonFromText(JButton.class, "Apply", this.getContentPane());
            if (applyButt != null)
                applyButt.setEnabled(false);
        }

        jCheckBoxDrawEdges.setVisible(false);

        setAdvancedButtonVisible(true);
        addListeners();
    }

    /**
     * Applies the dialog's data record to the grid data and marks it modified.
     * 
     * @param actionEvent
     *            the Apply button event
     */

    protected void jButtonApply_actionPerformed(ActionEvent actionEvent) {
        // The data record is written back and the modified flag is set. This makes the glyph
        // notice the change on its next getReadyToDraw, which clears the flag.
        if (_data != null)
            super.jButtonApply_actionPerformed(actionEvent);

        _gridData.setDataRecord((GridGlyphDataRecord) _data);
        _gridData.setModified(true);
    }

    public void setVisible(boolean flag) {
        // Showing is ignored while no data record is set. Hiding always goes through.
        if (flag && _data == null)
            return;
        super.setVisible(flag);
    }

    protected int getParamId() {
        // Unit labels and conversions in this dialog use the precipitation parameter.
        return Parameter.PARAMID_PRECIP;
    }

}
