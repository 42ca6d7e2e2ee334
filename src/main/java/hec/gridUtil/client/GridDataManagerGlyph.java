package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSet;
import hec.heclib.grid.GridInfo;
import hec.map.GridGlyphDataRecord;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyphFactory;
import hec.map.MapLabelItem;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.WorldPt;
import hec.map.WorldPt3d;
import hec.map.WorldRect;
import hec.map.transform.CoordinateTransform;
import hec.model.GridContainerManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.Vector;

/**
 * A grid data manager specific GridGlyph.
 */
public class GridDataManagerGlyph extends GridGlyph {

    /**
     * When true, getData returns the running sum kept in _cumulativeData instead of the grid at
     * the current position.
     */
    private boolean _cumulativeDisplay = false;

    /** running sum of the grids up to the current position. */
    private float[] _cumulativeData;

    private Font _font = new Font("SansSerif", Font.PLAIN, 12);

    /**
     * Constructor
     * 
     * @param mp
     *            the MapPanel to add the map to.
     * @param manager
     *            the GridDataManager used to initialize the grid map.
     */
    public GridDataManagerGlyph(MapPanel mp, GridDataManager manager) {
        super(mp, manager);
        // If the current mode has no attribute set, the constructor returns early and _gridDas
        // keeps whatever the superclass set.
        ModeDrawingAttributeSet smda = ModeDrawingAttributeSet.getModeAttributeSet(ClientApp.app().frame().getCurrentMode().toString());
        if (smda == null)
            return;

        _gridDas = smda.getModelAttributeSet("Gridded Data");

    }

    /**
     * The modified flag is cleared here, so a change is reported once. _tsPosition only follows
     * the manager's position when neither the record nor the manager is modified.
     */
    protected void getReadyToDraw(GridContainerManager gcm, GridGlyphDataRecord gdr) {
        if (!(gdr.isModified() || gcm.isModified())) {
            int ap = ((GridDataManager) gcm).getCurrentPosition();
            if (_tsPosition != ap) {
                // glyph doesn't know timestep has been changed
                _tsPosition = ap;
            } else if (_wkspCi == ClientApp.app().Workspace().getCoordSys() && _gridSetCi != gcm.getCoordinateInfo()) {
                // grid coordinate system differs from the workspace; nothing to do
            }
        } else {
            gdr.setModified(false);
        }
    }

    /**
     * gets the data for the current grid. if cumulative display is on, returns
     * the running sum of the grids up to the current position.
     */
    protected float[] getData() {
        // This retries allocation when cumulative mode was turned on while the manager had no
        // data. The buffer stays null if there is still no data.
        if (_cumulativeDisplay && _cumulativeData == null) {
            resetCumulativeData();
        }
        if (!_cumulativeDisplay)
            return super.getData();

        GridDataManager gdm = (GridDataManager) _map;
        int currPos = gdm.getCurrentPosition();
        System.out.println("getData:current Position=" + _tsPosition + " display position=" + currPos);

        // The sum is updated from the last position seen rather than recomputed. Going to position
        // 0 restarts it from that grid, going back subtracts the grids after the new position, and
        // going forward adds the grids up to the new position. For example,
        // positions 0, 1, 2 give g0+g1+g2, and going back to 1 subtracts g2.
        if (_tsPosition != currPos) {
            float[] data = gdm.getData();
            if (currPos == 0) {
                if (_cumulativeData != null) // shouldn't be null now
                    Arrays.fill(_cumulativeData, 0.0f);
                if (data != null)
                    addToCumulative(_cumulativeData, data);
            } else if (currPos < _tsPosition) {
                // subtract the stored positions after the current one
                for (int pos = _tsPosition; pos > currPos; pos--) {
                float[] data1 = gdm.getGridSet().getData(pos);
                // A grid whose cell count differs from the sum is ignored.
                if (data1 != null && _cumulativeData.length == data1.length) {
                    for (int i = 0; i < data1.length; i++) {
                        float ds = data1[i];
                        float cds = _cumulativeData[i];
                        // -9999 and -Float.MAX_VALUE mark missing cells. A cell missing in either
                        // array becomes -9999 and stays that way through later adds and subtracts.
                        if (ds == -9999.0f || ds == -Float.MAX_VALUE || cds == -9999.0f || cds == -Float.MAX_VALUE)
                            _cumulativeData[i] = -9999.0f;
                        else
                            _cumulativeData[i] -= data1[i];
                    }
                }
                }
            } else if (currPos > _tsPosition) { // moved forward
                addGridsToCumulative(gdm, _tsPosition + 1, currPos);
            }
            _tsPosition = currPos;
        }
        // This is recorded on every call, so the next call compares against the position just
        // returned.
        _tsPosition = currPos;
        return _cumulativeData;
    }

    /**
     * adds the grids at positions first to last, both included, to the cumulative array.
     */
    private void addGridsToCumulative(GridDataManager gdm, int first, int last) {
        for (int pos = first; pos <= last; pos++) {
            float[] data = gdm.getGridSet().getData(pos);
            if (data != null)
                addToCumulative(_cumulativeData, data);
        }
    }

    /**
     * adds data to the cumulative array.
     */
    private void addToCumulative(float[] cd, float[] data) {
        // A grid whose cell count differs from the running sum is skipped rather than resized.
        if (_cumulativeData.length != data.length) {
            // sizes differ, nothing to add
            return;
        }
        for (int i = 0; i < _cumulativeData.length; i++) {
            float ds = data[i];
            float cds = _cumulativeData[i];
            if (ds == -9999.0f || ds == -Float.MAX_VALUE || cds == -9999.0f || cds == -Float.MAX_VALUE)
                _cumulativeData[i] = -9999.0f;
            else
                _cumulativeData[i] += data[i];
        }
    }

    /**
     * Draws specific to the grid Data manager
     */
    public void draw(Graphics g, MapScale ms) {
        // The superclass draw may clear _paintOk. The extract outline and the labels are drawn
        // only while it stays set.
        super.draw(g, ms);
        if (!_paintOk)
            return;
        WorldRect wr = ms.getWorldRect();
        ClientMode cm = ClientApp.app().frame().getCurrentMode();

        // draw extracted rect
        if (cm instanceof GriddedDataMode) {
            WorldRect extRect = ((GriddedDataMode) cm).getExtractRect();
            if (extRect != null && wr.intersects(extRect)) {
                LocalRect lr = ms.wr2lr(extRect);
                g.setColor(Color.black);
                g.drawRect(lr.l, lr.t, lr.width(), lr.height());
                // label the corners with their row and column
                drawExtractLabels(g, extRect, lr);
            }
        }
        
        if (!_paintOk)
            return;
        drawLabels(g, ms, false);

    }

    /**
     * Each corner of the extract rectangle is labeled "row, column" after conversion to grid
     * coordinates. A corner whose row or column comes back as -1 gets no label.
     */
    private void drawExtractLabels(Graphics g, WorldRect extRect, LocalRect lr) {
        GridDataManager gdm = (GridDataManager) getMap();

        // One WorldPt is reused through init for the four corners in this order: NE, SE, NW, SW.
        WorldPt ep = new WorldPt(extRect.e, extRect.n);
        int[] crs = gdm.getRowColAtPt(convertPointToGridCoord(ep));
        if (crs[0] != -1 && crs[1] != -1) {
            String s = "" + crs[0] + ", " + crs[1];
            MapLabelItem mi = new MapLabelItem(s, lr.r, lr.t, 1, 5, 3.0f, g.getFont(),
                    Color.black, null, g);
            _mapPanel.viewport().addMapLabelItem(mi);
        }

        ep.init(extRect.e, extRect.s);
        crs = gdm.getRowColAtPt(convertPointToGridCoord(ep));
        if (crs[0] != -1 && crs[1] != -1) {
            String s = "" + crs[0] + ", " + crs[1];
            MapLabelItem mi = new MapLabelItem(s, lr.r, lr.b, 7, 5, 2.0f, g
                    .getFont(), Color.black, null, g);
            _mapPanel.viewport().addMapLabelItem(mi);
        }

        ep.init(extRect.w, extRect.n);
        crs = gdm.getRowColAtPt(convertPointToGridCoord(ep));
        if (crs[0] != -1 && crs[1] != -1) {
            String s = "" + crs[0] + ", " + crs[1];

            MapLabelItem mi = new MapLabelItem(s, lr.l, lr.t, 3, 5, 1.0f, g.getFont(),
                    Color.black, null, g);
            _mapPanel.viewport().addMapLabelItem(mi);
        }

        ep.init(extRect.w, extRect.s);
        crs = gdm.getRowColAtPt(convertPointToGridCoord(ep));
        if (crs[0] != -1 && crs[1] != -1) {
            String s = "" + crs[0] + ", " + crs[1];

            MapLabelItem mi = new MapLabelItem(s, lr.l, lr.b, 5, 5, -1.0f, g.getFont(),
                    Color.black, null, g);
            _mapPanel.viewport().addMapLabelItem(mi);
        }
    }

    /**
     * Labels are drawn directly onto the viewport's graphics, outside a normal paint pass.
     */
    void redrawLabels() {
        drawLabels(_mapPanel.viewport().getGraphics(), _mapPanel.scale(), true);
    }

    private void drawLabels(Graphics g, MapScale ms, boolean doingRedraw) {
        WorldRect wr = ms.getWorldRect();
        ClientMode cm = ClientApp.frame().getCurrentMode();
        WorldPt3d p = null;

        if (cm instanceof GriddedDataMode) {
            Vector dataPoints = ((GriddedDataMode) cm).getDataPoints();
            // With no data points, nothing is drawn and the paint mode is left unchanged.
            if (dataPoints == null || dataPoints.size() < 1)
                return;

            g.setPaintMode();
            int fontHeight = g.getFontMetrics().getHeight();
            // paint elevation labels
            for (int i = 0; (i < dataPoints.size()) && _paintOk; ++i) {
                p = (WorldPt3d) dataPoints.elementAt(i);
                if (wr.contains(p)) {
                    LocalPt lp = ms.wp2lp(p);
                    // In cumulative mode this returns the summed value at the point, not the
                    // current grid's value.
                    double depth = getElevation(p);

                    String labelText = convertValueToString(depth);
                    // A null string means the point gets no label.
                    if (labelText != null) {
                        MapLabelItem mi = new MapLabelItem(labelText, lp.x, lp.y, 1.0f, _font, Color.black, Color.white, g);
                        _mapPanel.viewport().addMapLabelItem(mi);
                    }
                }
            }
            g.setPaintMode();
        }

    }

    /**
     * turns off and on the cumulative display. recalculates the cumulative data.
     */
    public void setCumulativeDisplay(boolean showCumulative) {
        // Turning the display off drops the buffer. Turning it on always recomputes the sum from
        // the first grid up to the current position, even if it was already on.
        _cumulativeDisplay = showCumulative;
        if (!showCumulative) {
            _cumulativeData = null;
        } else {
            resetCumulativeData();
            GridDataManager gdm = (GridDataManager) _map;
            int currPos = gdm.getCurrentPosition();
            if (_cumulativeData != null) {
                addGridsToCumulative(gdm, 0, currPos);
            }
            _tsPosition = currPos;
        }
    }

    /**
     * Resets the cumulative data to zeros.
     */
    private void resetCumulativeData() {
        // The buffer length follows the current grid's cell count. With no data, _cumulativeData
        // keeps its previous value, which is null after the display is turned off.
        GridDataManager gdm = (GridDataManager) _map;
        if (gdm.getData() != null) {
            _cumulativeData = new float[gdm.getData().length];
            Arrays.fill(_cumulativeData, 0.0f);
        }
    }

    // highly not optimal
    public double getElevation(WorldPt p) {
        // Cumulative values are looked up with the manager's grid info and extent, so the buffer
        // must have the grid's layout.
        if (!_cumulativeDisplay)
            return super.getElevation(p);
        GridContainerManager gridData = (GridContainerManager) _map;

        WorldPt pt = p;
        // The point is moved from the workspace coordinate system into the grid's before the
        // lookup.
        if (_doTransform && _transformImage) {
            pt = new WorldPt();
            double[] in = new double[1];
            double[] inY = new double[1];
            double[] out = new double[1];
            double[] outY = new double[1];
            in[0] = p.e;
            inY[0] = p.n;
            // A nonzero result means the transform failed. Negative infinity is then returned as
            // the value.
            if (CoordinateTransform.transform(in, inY, _wkspCi, out, outY, _gridSetCi) != 0L) {
                // the transform failed
                return Double.NEGATIVE_INFINITY;
            }
            pt.e = out[0];
            pt.n = outY[0];
        }
        GridInfo gi = gridData.getGridInfo();

        WorldRect extent = gridData.getExtent();
        return GridSet.getValueAtPt(gi, _cumulativeData, extent, pt);
    }

    public WorldRect snapRectToGrid(WorldRect wr) {
        // A null rectangle is returned as null.
        if (wr == null)
            return wr;
        GridContainerManager gdm = (GridContainerManager) _map;

        WorldRect rval = new WorldRect();
        rval.init(wr);
        return rval;
    }

    /**
     * Names this glyph as the one that draws a grid set's manager (MapPanel.resetManagerMaps).
     */
    public static class Mapping implements MapGlyphFactory.MapGlyphMappingProvider {
        public String getMapObjectInterfaceClass() {
            return GridDataManager.class.getName();
        }

        public String getMapGlyphClass() {
            return GridDataManagerGlyph.class.getName();
        }
    }

}
