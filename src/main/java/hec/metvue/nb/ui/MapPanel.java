/*
 * Draws one map panel's settings onto a Swing panel and keeps the view in step with them. The view
 * is a MapScale whose world rectangle is set by setRegion, from zoom commands, pans and the stored
 * XY box. Settings and TIN editor events reach the process methods through one listener, and most
 * of them only invalidate the cached image and repaint. Screen painting goes through
 * BackgroundPainter, which builds the layer painters with getLayersToPaint and draws them into
 * off-screen images; printing paints straight into the printer graphics at a fitted scale.
 * postCreate must run after the constructor to install listeners, key bindings, the toolbar and
 * the first view; basin averages run as a separate task whose results drive the polygon average
 * layer.
 */
package hec.metvue.nb.ui;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldRect;
import hec.metvue.annotation.Annotation;
import hec.metvue.annotation.AnnotationFile;
import hec.metvue.annotation.AnnotationLayer;
import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.gui.imageeditors.IImageEditor;
import hec.metvue.gui.imageeditors.ImageEditor;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.helpers.BasinAverageComputationTask;
import hec.metvue.nb.helpers.RingBuffer;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.ProjectionFactory;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.PolygonGeometry;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.ImageRotationCenterpointChoice;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ILayerObject;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.UNITFAMILY;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.spi.palette.PaletteController;
import org.openide.util.Lookup;

/**
 * The map canvas of one map panel: the layers of its settings (maps, TIN contours, values, grid,
 * basin averages) drawn at the current zoom, with the TIN editor, the image editor, the mouse
 * adapter of the current tool, the view history and the basin average computation.
 */
public class MapPanel extends JPanel implements IMapPanel, IStatusChangeListener {

    /**
     * What the context menu is built for.
     */
    public enum ContextMenuMode {
        normal, annotation
    }

    /**
     * Number of palette levels assumed for the contour scale when no palette is found.
     */
    private static final int DEFAULTPALETTELEVELS = 10;
    /**
     * Screen pixels per metre at 96 pixels per inch (0.0254 m), about 3779.5; it turns ground
     * metres per pixel into a unitless scale.
     */
    private static final double SCREENPIXELSPERMETER = 96.0 / 0.0254;

    IMapPanelSettings _mapPanelSettings;
    MapPanelMouseAdapterBase _mapPanelMouseAdapter;
    /**
     * When false, settings events only invalidate the image and leave the repaint to the caller.
     */
    boolean _redrawMapOnPropertyChanges = true;
    /**
     * Checked on every paint; while true, the frame title is applied again; it is set after the
     * TIN selection or the grid changes.
     */
    boolean _needTitle = true;

    private final MapScale _mapScale = new MapScale();
    private final TinEditor _tinEditor = new TinEditor();
    private IImageEditor _imageEditor = null;
    private final BackgroundPainter _backgroundPainter = new BackgroundPainter();
    /**
     * History of the regions viewed, kept in lat/lon; showPreviousView rolls back through it.
     */
    private final RingBuffer<MinMaxBoxLL> _windowRingBuffer = new RingBuffer<MinMaxBoxLL>();
    private final GeoreferencedPolygon<ILatLonPoint> _userDefinedPolygon = new GeoreferencedPolygon<ILatLonPoint>("User Defined");
    private MapPanelToolbar _mapPanelToolbar = null;
    private List<PolygonGeometry> _basinAvg = null;
    private BasinAverageComputationTask _basinAverageTask = null;
    private ProgressHandle _basinAverageProgressHandle = null;
    /**
     * Also read by quickPaint: when false and a base image exists, it draws the layers without the
     * TIN.
     */
    private boolean _allowRedraw = true;
    private boolean _windowToolInRange = false;
    /**
     * Pixel shift applied when the cached image is drawn, so a pan drag moves the picture without
     * painting the layers again.
     */
    private int _panOffsetX = 0;
    private int _panOffsetY = 0;
    /**
     * Kept so that frameClosing can remove the same listener from both sources it was added to.
     */
    private MapPanel$MyMapPanelPropertyChangeListener _settingsListener = null;

    public MapPanel() {
        // A panel without settings gets only the mouse adapter, listeners and key bindings in
        // postCreate, and paintComponent only fills its background.
        this(null);
    }

    public MapPanel(IMapPanelSettings mapPanelSettings) {
        _mapPanelSettings = mapPanelSettings;
        // The default zoom and pan adapter until a tool replaces it; it is installed in
        // postCreate, not here.
        _mapPanelMouseAdapter = new MapPanelMouseAdapterBase();
        setOpaque(true);
        setFocusable(true);
    }

    /**
     * Second construction step, once the panel is built: listeners, key bindings, toolbar and the
     * stored view of the settings.
     */
    public void postCreate() {
        installMouseAdapter(_mapPanelMouseAdapter);
        addComponentListener(new MapPanel$MyComponentAdapter(this, null));
        _backgroundPainter.addPaintFinishedListener(new MapPanel$MyBackgroundPaintChangeListener(this, null));
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "backspace");
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        getActionMap().put("backspace", new MapPanel$BackspaceKeyAction(this));
        getActionMap().put("escape", new MapPanel$EscapeKeyAction(this));
        // A panel without settings stops here: it gets no drop target, settings listener, toolbar
        // or first view.
        if (_mapPanelSettings == null) {
            return;
        }
        if (!GraphicsEnvironment.isHeadless()) {
            // a snapshot drawn without a display takes no drops
            new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new AnnotationDropListener());
        }
        _settingsListener = new MapPanel$MyMapPanelPropertyChangeListener(this, null);
        _mapPanelSettings.addWeakPropertyChangeListener(_settingsListener);
        _tinEditor.addWeakPropertyChangeListener(_settingsListener);
        if (_mapPanelSettings.getTinProviderManager() != null) {
            // TIN loading status from the provider manager arrives through StatusChanged.
            _mapPanelSettings.getTinProviderManager().addStatusEventListener(this);
        }
        // The editor's transaction history starts from the TIN as it is now.
        _tinEditor.resetTxn(getTinGrid());
        _mapPanelToolbar = new MapPanelToolbar(this);
        // The first view rectangle uses the stored frame size, or 400 by 350 when none is stored,
        // since the panel itself has no size yet.
        int width = _mapPanelSettings.getWidth() > 0 ? _mapPanelSettings.getWidth() : 400;
        int height = _mapPanelSettings.getHeight() > 0 ? _mapPanelSettings.getHeight() : 350;
        _mapScale.setViewRect(new LocalRect(0, 0, width, height));
        MinMaxBox stored = _mapPanelSettings.getXYCoordinates();
        // A stored, non-empty XY box restores the last view; otherwise the view fits the
        // workstation's overview choice, or both the TIN and the maps when there is no workstation
        // manager.
        if (stored != null && !stored.isEmpty()) {
            setRegion(stored);
        } else {
            initializeMapXYScale(WorkstationManager.getWorkstationManager() == null
                    ? IWorkstationManager.ZoomOverviewChoice.EncompassBoth
                    : WorkstationManager.getWorkstationManager().getZoomOverviewChoice(), false);
        }
    }

    /**
     * All four listener kinds are added and removed together, so a tool adapter receives every
     * mouse and property event of this panel.
     */
    private void installMouseAdapter(MapPanelMouseAdapterBase adapter) {
        addMouseListener(adapter);
        addMouseMotionListener(adapter);
        addMouseWheelListener(adapter);
        addPropertyChangeListener(adapter);
    }

    private void removeMouseAdapter(MapPanelMouseAdapterBase adapter) {
        removeMouseListener(adapter);
        removeMouseMotionListener(adapter);
        removeMouseWheelListener(adapter);
        removePropertyChangeListener(adapter);
    }

    // ---------------------------------------------------------------- IMapPanel

    @Override
    public ITINGrid getTinGrid() {
        // Null for a panel without settings or without a TIN provider manager; most drawing and
        // TIN methods then do nothing.
        if (_mapPanelSettings == null || _mapPanelSettings.getTinProviderManager() == null) {
            return null;
        }
        // the TINs selected are read at the first request after they change
        return _mapPanelSettings.getTinProviderManager().getTinGrid(true, false, false, true);
    }

    @Override
    public void setTinGrid(List<ITINIdentifier> identifierList, boolean isXYBased) {
        // The identifiers replace the TIN list of the provider manager; the grid is then reloaded.
        // Both lat/lon and XY identifiers are kept by the manager as given.
        try {
            _mapPanelSettings.getTinProviderManager().setTinFileObjects(identifierList);
        } catch (Exception e) {
            MetVueLogger.log(MapPanel.class.getName(), _mapPanelSettings.getDescriptiveName(), Level.SEVERE, "Unable to set the TIN list", e);
            return;
        }
        // The cached grid is cleared and the event fired only after the list was accepted; a
        // failing list leaves the old grid in place.
        _mapPanelSettings.getTinProviderManager().setTinGrid(null, false, false);
        _mapPanelSettings.fireTinProviderSettingsChangedEvent();
    }

    @Override
    public TinEditor getTinEditor() {
        return _tinEditor;
    }

    @Override
    public IMapPanelSettings getMapPanelSettings() {
        return _mapPanelSettings;
    }

    @Override
    public String getMapPanelName() {
        return _mapPanelSettings.getName();
    }

    @Override
    public String getSessionName() {
        // Null when the settings have no parent session.
        return _mapPanelSettings.getParent() == null ? null : _mapPanelSettings.getParent().getName();
    }

    @Override
    public MapScale getMapScale() {
        return _mapScale;
    }

    @Override
    public ICoordinateConversion getCoordinateConverter() {
        return _mapPanelSettings.getMapProjectionCoordinateConverter();
    }

    @Override
    public MinMaxBoxLL getCurrentLLBounds() {
        return getCurrentXYBounds().getMinMaxBoxLLFromGivenCoordSystem(true, getCoordinateConverter());
    }

    @Override
    public MinMaxBox getCurrentXYBounds() {
        // The west/south and east/north corners span the box; include takes them in any order.
        WorldRect rect = _mapScale.getWorldRect();
        MinMaxBox box = new MinMaxBox();
        box.include(rect.w, rect.s);
        box.include(rect.e, rect.n);
        return box;
    }

    @Override
    public GeoreferencedPolygon<ILatLonPoint> getUserDefinedPolygon() {
        return _userDefinedPolygon;
    }

    @Override
    public void addTinPointToTIN(ITINPoint pointDefinition, boolean perform_immediately) {
        List<ITINPoint> points = new ArrayList<ITINPoint>();
        points.add(pointDefinition);
        // The point goes through the TIN editor; without perform_immediately the cached image
        // stays as it is until something else invalidates it.
        _tinEditor.addPoints(points, getCoordinateConverter());
        if (perform_immediately) {
            invalidateMap();
            repaint();
        }
    }

    @Override
    public void StatusChanged(ICancellableEvent event) {
        // Progress of the TIN loading and the basin averages goes to the progress bar.
        if (_basinAverageProgressHandle != null && event != null) {
            _basinAverageProgressHandle.progress(String.valueOf(event));
        }
    }

    // ---------------------------------------------------------------- accessors

    public IImageEditor getImageEditor() {
        // Created on first use; BackgroundPainter also calls this, so every screen paint creates
        // it.
        if (_imageEditor == null) {
            _imageEditor = new ImageEditor();
        }
        return _imageEditor;
    }

    public BackgroundPainter getBackgroundPainter() {
        return _backgroundPainter;
    }

    public MapPanelToolbar getMapPanelToolbar() {
        // postCreate normally creates the toolbar; this covers panels without settings, where
        // postCreate returns before that step.
        if (_mapPanelToolbar == null) {
            _mapPanelToolbar = new MapPanelToolbar(this);
        }
        return _mapPanelToolbar;
    }

    public MapPanelMouseAdapterBase getMapPanelMouseAdapter() {
        return _mapPanelMouseAdapter;
    }

    /**
     * Hands the mouse to a tool; null restores the default zoom and pan handling. Fires
     * "MapPanelMouseAdapterChanged" with the new adapter.
     */
    public void setMapPanelMouseAdapter(MapPanelMouseAdapterBase adapter) {
        MapPanelMouseAdapterBase old = _mapPanelMouseAdapter;
        removeMouseAdapter(old);
        // The event carries the adapter that was passed in, so listeners see null, not the default
        // adapter, when a tool is cleared.
        _mapPanelMouseAdapter = adapter == null ? new MapPanelMouseAdapterBase() : adapter;
        installMouseAdapter(_mapPanelMouseAdapter);
        firePropertyChange("MapPanelMouseAdapterChanged", old, adapter);
    }

    RingBuffer<MinMaxBoxLL> getWindowRingBuffer() {
        return _windowRingBuffer;
    }

    public List<PolygonGeometry> getBasinAvg() {
        return _basinAvg;
    }

    public void setBasinAvg(List<PolygonGeometry> basinAvg) {
        _basinAvg = basinAvg;
    }

    public void setBasinAverageProgressHandle(ProgressHandle progressHandle) {
        _basinAverageProgressHandle = progressHandle;
    }

    /**
     * While false, the panel keeps showing its last image (a tool draws over it).
     */
    public void allowRedraw(boolean allow) {
        _allowRedraw = allow;
        if (allow) {
            repaint();
        }
    }

    void setWindowToolInRange(boolean inRange) {
        _windowToolInRange = inRange;
    }

    /**
     * @return the map scale as a plain ratio: ground metres per metre of screen
     */
    public double getUnitlessMapScale() {
        return getUnitlessMapScale(_mapScale, getCoordinateConverter());
    }

    private static double getUnitlessMapScale(MapScale mapScale, ICoordinateConversion cc) {
        // World units per pixel across the view width; the width is floored at 1 pixel to avoid a
        // division by zero.
        double unitsPerPixel = mapScale.getWorldRect().width() / Math.max(1, mapScale.getViewRect().width());
        // Metres per world unit is the inverse of the converter's unit multiplier, or 1 without a
        // converter.
        double metresPerUnit = cc == null ? 1.0 : 1.0 / cc.getUnitMultiplier();
        // For geographic projections one degree counts as EARTHRADIUSINMETERS times D2R metres,
        // the arc length of a degree.
        if (cc != null && cc.getProjectionType() == ICoordinateConversion.PROJECTION.Geographic) {
            metresPerUnit = ICoordinateConversion.EARTHRADIUSINMETERS * ICoordinateConversion.D2R;
        }
        // For example, 1000 metres per pixel with a unit multiplier of 1 gives about 3,779,500, a
        // 1:3.78 million scale.
        return unitsPerPixel * metresPerUnit * SCREENPIXELSPERMETER;
    }

    public IPaletteDefinition getPalette() {
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        if (wsm == null) {
            return null;
        }
        // The preferred palette is used when the panel's named palette is unknown; the result is
        // null only without a workstation manager.
        IPaletteDefinition palette = ((WorkstationManager) wsm).getPaletteManager().getPalette(_mapPanelSettings.getPaletteName());
        return palette != null ? palette : ((WorkstationManager) wsm).getPaletteManager().getPreferredPalette();
    }

    public HashMap<String, IAttributeDefinition> getAttributeDefinitions() {
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        if (wsm == null) {
            return new HashMap<String, IAttributeDefinition>();
        }
        HashMap<String, IAttributeDefinition> schema = ((WorkstationManager) wsm).getAttributeManager().getSchema(_mapPanelSettings.getAttributeSchemaName());
        // Always returns a map, which is empty when the schema is unknown or there is no
        // workstation manager.
        return schema != null ? schema : new HashMap<String, IAttributeDefinition>();
    }

    /**
     * @return the contour levels for the current TIN's Z range and scale, or null without a TIN
     */
    public double[] getZScale() {
        ITINGrid tin = getTinGrid();
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        if (tin == null || wsm == null) {
            return null;
        }
        // The preferred scale is used when the panel's named scale is unknown, in the same way as
        // the palette.
        IScaleDefinition scale = ((WorkstationManager) wsm).getScaleManager().getScale(_mapPanelSettings.getScaleName());
        if (scale == null) {
            scale = ((WorkstationManager) wsm).getScaleManager().getPreferredScale();
        }
        MinMaxRange range = tin.getZRange();
        IPaletteDefinition palette = getPalette();
        // The level count follows the palette, so each band maps to one palette colour; for
        // example, an 8-level palette over Z 0 to 40 asks the scale for 8 levels.
        int count = palette == null ? DEFAULTPALETTELEVELS : palette.getPaletteLevels().size();
        return scale == null || range == null ? null : scale.getScale(range.getMin(), range.getMax(), count);
    }

    /**
     * @return the frame title, "session : map panel", and sets it on the frame when asked
     */
    String getFrameTitle(boolean setOnFrame, boolean later) {
        String title = getSessionName() + " : " + getMapPanelName();
        // The frame is found by walking up the component tree; without a MapInternalFrame ancestor
        // the title is only returned.
        final MapInternalFrame frame = (MapInternalFrame) SwingUtilities.getAncestorOfClass(MapInternalFrame.class, this);
        if (setOnFrame && frame != null) {
            MapPanel$4 task = new MapPanel$4(this, frame, title);
            // paintComponent passes later as true, so the frame title changes after the paint
            // instead of during it.
            if (later) {
                SwingUtilities.invokeLater(task);
            } else {
                task.run();
            }
        }
        return title;
    }

    public IXYPoint computeRotationCenterPointScreenCoord(ImageRotationCenterpointChoice choice) {
        return MapPanelTinEditAdapter.computeRotationCenterPointScreenCoord(choice, this);
    }

    /**
     * Checks the TIN's geometry and reports the problems found.
     */
    public void validateGrid() {
        ITINGrid tin = getTinGrid();
        if (tin == null) {
            return;
        }
        // The bad point indices are only counted for the warning; the image is invalidated either
        // way.
        List<Integer> bad = tin.validateGrid(getCoordinateConverter());
        if (bad != null && !bad.isEmpty()) {
            MetVueLogger.log(MapPanel.class.getName(), _mapPanelSettings.getDescriptiveName(), Level.WARNING,
                    bad.size() + " invalid points found in the TIN");
        }
        invalidateMap();
        repaint();
    }

    // ---------------------------------------------------------------- drawing

    public void invalidateMap() {
        _backgroundPainter.invalidate();
    }

    /**
     * Drops the computed basin average polygons, so the next paint recomputes them.
     */
    public void invalidateBasinPolygons() {
        _basinAvg = null;
        _backgroundPainter.invalidate();
    }

    public void stopBackgroundPaint() {
        _backgroundPainter.kill();
    }

    public void stopWorkerThreads() {
        stopBackgroundPaint();
        // Stops both the background paint and any running basin average task; the task is
        // cancelled with true.
        if (_basinAverageTask != null && _basinAverageTask.getTask() != null) {
            _basinAverageTask.getTask().cancelTask(true);
        }
    }

    /**
     * Called by the frame before it closes.
     */
    public void frameClosing() {
        stopWorkerThreads();
        if (_settingsListener != null) {
            // Undoes the two registrations that postCreate made with the stored listener.
            _mapPanelSettings.removeWeakPropertyChangeListener(_settingsListener);
            _tinEditor.removeWeakPropertyChangeListener(_settingsListener);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Even the background fill is skipped, so whatever was last on screen stays there.
        if (!_allowRedraw) {
            return;
        }
        super.paintComponent(g);
        // The fill comes before any layer, so a panel without settings or with zero size shows
        // only a plain colour.
        Color background = _mapPanelSettings == null ? Color.white : _mapPanelSettings.getMapWindowBackgroundColor();
        g.setColor(background == null ? Color.white : background);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (_mapPanelSettings == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (_needTitle) {
            getFrameTitle(true, true);
        }
        if (isPaintingForPrint()) {
            // a print sets the bounds and paints at once: the region shown on screen is fitted to them
            MapScale printScale = new MapScale(_mapScale);
            WorldRect shown = printScale.getWorldRect();
            // The view rectangle becomes the print size, and zoomIn fits the world region shown on
            // screen into it.
            printScale.setViewRect(getSize());
            printScale.zoomIn(shown);
            ILayerControlSettings layerControl = _mapPanelSettings.getLayerControl();
            try {
                // Layers are built and painted straight into the printer graphics, bypassing the
                // cached image.
                for (IBackgroundPaintable p : getLayersToPaint(_tinEditor, new Rectangle(0, 0, getWidth(), getHeight()),
                        layerControl == null ? null : (List<ILayerObject>) (List) layerControl.getLayers(), _mapPanelSettings, getTinGrid(),
                        _basinAvg, getCoordinateConverter(), printScale, getZScale(), getPalette(), getAttributeDefinitions(), false)) {
                    p.paint((Graphics2D) g);
                }
            } catch (IOException e) {
                MetVueLogger.log(MapPanel.class.getName(), _mapPanelSettings.getDescriptiveName(), Level.WARNING, e.getMessage(), e);
            }
            return;
        }
        // Layers are painted into the cache only when it is stale or the panel size has changed;
        // the cache is then drawn to the screen.
        _backgroundPainter.paintIfInvalid(this);
        _backgroundPainter.quickPaint(g, this);
        // the annotation tool draws the selected annotations' borders over the finished image
        firePropertyChange("PaintComponentFinished", false, true);
    }

    /**
     * Draws a line between two screen points, on the panel when g is null.
     */
    public void drawLine(Graphics2D g, Point from, Point to, Color color, int width, boolean xor) {
        List<Point> points = new ArrayList<Point>();
        points.add(from);
        points.add(to);
        drawLine(g, points, color, width, xor);
    }

    /**
     * Draws a line through the screen points, on the panel when g is null.
     */
    public void drawLine(Graphics2D g, List<Point> points, Color color, int width, boolean xor) {
        // Without g, the panel's own graphics is used and disposed at the end; a graphics passed
        // in by the caller is left for the caller to dispose.
        Graphics2D g2 = g != null ? g : (Graphics2D) getGraphics();
        if (g2 == null || points.size() < 2) {
            return;
        }
        if (xor) {
            // In XOR mode, drawing the same line a second time erases it.
            g2.setXORMode(color);
        } else {
            g2.setColor(color);
        }
        g2.setStroke(new BasicStroke(width));
        for (int i = 1; i < points.size(); i++) {
            g2.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y);
        }
        // Paint mode is restored, which matters when the caller passed its own graphics.
        g2.setPaintMode();
        if (g == null) {
            g2.dispose();
        }
    }

    /**
     * Builds the painters of the active layers, in drawing order.
     */
    public static List<IBackgroundPaintable> getLayersToPaint(TinEditor tinEditor, Rectangle bounds, List<ILayerObject> layers,
            ICommonWorkspaceSettings settings, ITINGrid tin, List basinAvg, ICoordinateConversion cc, MapScale mapScale,
            double[] zScale, IPaletteDefinition palette, HashMap<String, IAttributeDefinition> attributes, boolean writingImage)
            throws IOException {
        List<IBackgroundPaintable> paintables = new ArrayList<IBackgroundPaintable>();
        if (layers == null) {
            return paintables;
        }
        for (ILayerObject layer : layers) {
            // Inactive layers are skipped; the list order is the drawing order, so later layers
            // paint over earlier ones.
            if (!layer.isActive()) {
                continue;
            }
            // Plain comparisons: an enum switch here would make javac generate a MapPanel$1
            // class, which would clash with the MapPanel$1 task.
            ILayerControlSettings.Layer kind = layer.getLayer();
            if (kind == ILayerControlSettings.Layer.maps) {
                paintables.add(new MapsLayer(settings.getBordersAndLayers(), cc, mapScale));
            } else if (kind == ILayerControlSettings.Layer.contours || kind == ILayerControlSettings.Layer.zvalues
                    || kind == ILayerControlSettings.Layer.tingrid) {
                // The three TIN layers share one painter class, told apart by kind; none is added
                // when there is no TIN.
                if (tin != null) {
                    paintables.add(new TinPointsLayer(tin, cc, mapScale, zScale, palette, kind));
                }
            } else if (kind == ILayerControlSettings.Layer.polygonavg && basinAvg != null) {
                paintables.add(new MapsLayer(settings.getBasinAverageBordersAndLayers(), cc, mapScale));
            } else if (kind == ILayerControlSettings.Layer.annotations) {
                // Annotations get the drawing bounds and the unitless scale of this map scale, so
                // they are sized against the view being drawn, whether screen or print.
                paintables.add(new AnnotationLayer(settings.getAnnotationFiles(false),
                        new AnnotationCoordinateInfo(bounds, mapScale, getUnitlessMapScale(mapScale, cc), cc)));
            }
            // Internet maps and influence polygons are not drawn by these painters.
        }
        return paintables;
    }

    // ---------------------------------------------------------------- zoom

    /**
     * Shows the region of the box, which is in the system of its converter.
     */
    public void processZoomCommand(MinMaxBox box, ICoordinateConversion converter, boolean redraw, boolean include) {
        // A null or empty box leaves the view unchanged.
        if (box == null || box.isEmpty()) {
            return;
        }
        MinMaxBox xy = box;
        // A box from another coordinate system goes through lat/lon into the panel's system;
        // passing the panel's own converter object skips the conversion.
        if (converter != null && converter != getCoordinateConverter()) {
            xy = box.getMinMaxBoxLLFromGivenCoordSystem(true, converter).getMinMaxBoxInGivenCoordSystem(true, getCoordinateConverter(), null, null);
        }
        // With include, the target also covers the current view instead of replacing it.
        if (include) {
            MinMaxBox union = new MinMaxBox(getCurrentXYBounds());
            union.include(xy);
            xy = union;
        }
        setRegion(xy);
        if (redraw) {
            repaint();
        }
    }

    public void processZoomCommand(MinMaxBoxLL box, boolean redraw, boolean include) {
        if (box == null || box.isEmpty()) {
            return;
        }
        // The lat/lon box is converted once here and passed on with the panel's own converter, so
        // the overload it calls converts nothing again.
        processZoomCommand(box.getMinMaxBoxInGivenCoordSystem(true, getCoordinateConverter(), null, null), getCoordinateConverter(), redraw, include);
    }

    public void processZoomCommand(IVectorDataReader reader, boolean redraw, boolean include) {
        List<IVectorDataReader> readers = new ArrayList<IVectorDataReader>();
        readers.add(reader);
        processZoomCommand(readers, redraw, include);
    }

    /**
     * The extents of all readers merge into one lat/lon box; readers that fail or report no
     * extents add nothing.
     */
    public void processZoomCommand(List readers, boolean redraw, boolean include) {
        MinMaxBoxLL box = new MinMaxBoxLL();
        for (Object o : readers) {
            includeMapExtents(box, (IVectorDataReader) o);
        }
        processZoomCommand(box, redraw, include);
    }

    private void includeMapExtents(MinMaxBoxLL box, IVectorDataReader reader) {
        try {
            Rectangle2D extents = reader.getMapExtentsLL();
            if (extents != null) {
                box.include(extents.getMinX(), extents.getMinY());
                box.include(extents.getMaxX(), extents.getMaxY());
            }
        } catch (Exception e) {
            MetVueLogger.log(MapPanel.class.getName(), _mapPanelSettings.getDescriptiveName(), Level.FINE, e.getMessage(), e);
        }
    }

    /**
     * Fits the view to the TIN, the active maps or both.
     */
    public void initializeMapXYScale(IWorkstationManager.ZoomOverviewChoice choice, boolean redraw) {
        MinMaxBoxLL box = new MinMaxBoxLL();
        ITINGrid tin = getTinGrid();
        // EncompassMaps ignores the TIN hull; EncompassTin uses the maps only when there is no
        // hull, and any other choice uses both.
        if (tin != null && choice != IWorkstationManager.ZoomOverviewChoice.EncompassMaps) {
            MinMaxBoxLL hull = tin.getHullExtentLL();
            if (hull != null) {
                box.include(hull);
            }
        }
        if (choice != IWorkstationManager.ZoomOverviewChoice.EncompassTin || box.isEmpty()) {
            for (IVectorDataReader reader : _mapPanelSettings.getBordersAndLayers()) {
                if (reader.isActive()) {
                    includeMapExtents(box, reader);
                }
            }
        }
        if (box.isEmpty()) {
            // Nothing to fit: the whole world.
            box.include(-180, -85);
            box.include(180, 85);
        }
        processZoomCommand(box, redraw, false);
    }

    private void setRegion(MinMaxBox xy) {
        // The arguments run minX, maxY, maxX, minY, that is west, north, east and south;
        // computeScaling and zoomIn then fit the region into the view, and the cache is marked
        // stale.
        _mapScale.setRegionExtents(new WorldRect(xy.getMinX(), xy.getMaxY(), xy.getMaxX(), xy.getMinY()));
        _mapScale.computeScaling();
        _mapScale.zoomIn(_mapScale.getRegionExtents());
        invalidateMap();
    }

    /**
     * Zooms about the centre of the view; a factor above 1 zooms out.
     */
    public void zoomAboutCenter(double factor) {
        zoomAboutPoint(new Point(getWidth() / 2, getHeight() / 2), factor);
    }

    /**
     * Zooms keeping the world point under the screen point in place; a factor above 1 zooms out.
     */
    public void zoomAboutPoint(Point p, double factor) {
        WorldRect rect = _mapScale.getWorldRect();
        double e = _mapScale.x2e(p.x);
        double n = _mapScale.y2n(p.y);
        MinMaxBox box = new MinMaxBox();
        // Each edge moves away from the fixed point by factor times its distance. For example,
        // with the point at e = 100, the west edge at 0 and a factor of 2, the new west edge is
        // 100 − 200 = −100, so the view width doubles.
        box.include(e - (e - rect.w) * factor, n - (n - rect.s) * factor);
        box.include(e + (rect.e - e) * factor, n + (rect.n - n) * factor);
        setRegion(box);
        repaint();
    }

    public void zoomToScreenRect(Rectangle r) {
        MinMaxBox box = new MinMaxBox();
        // The two screen corners are mapped to world coordinates; include orders them into a
        // proper box.
        box.include(_mapScale.x2e(r.x), _mapScale.y2n(r.y));
        box.include(_mapScale.x2e(r.x + r.width), _mapScale.y2n(r.y + r.height));
        setRegion(box);
        repaint();
    }

    /**
     * Moves the view so the map follows a drag of dx, dy pixels.
     */
    public void panBy(int dx, int dy) {
        WorldRect rect = _mapScale.getWorldRect();
        // The world shift is the difference between the world positions of pixel 0 and pixel dx,
        // so a drag to the right moves the view west and the map follows the mouse; the same holds
        // for north and south.
        double de = _mapScale.x2e(0) - _mapScale.x2e(dx);
        double dn = _mapScale.y2n(0) - _mapScale.y2n(dy);
        MinMaxBox box = new MinMaxBox();
        box.include(rect.w + de, rect.s + dn);
        box.include(rect.e + de, rect.n + dn);
        setRegion(box);
        repaint();
    }

    /**
     * Shifts the drawn image while a pan is dragged.
     */
    void setPanOffset(int dx, int dy) {
        _panOffsetX = dx;
        _panOffsetY = dy;
        repaint();
    }

    /**
     * Goes back one view in the history.
     */
    void showPreviousView() {
        if (_windowRingBuffer.canRollback()) {
            // A null entry from the buffer is ignored; the view is restored with a redraw and
            // without merging in the current view.
            Map.Entry<MinMaxBoxLL, Boolean> entry = _windowRingBuffer.rollback();
            if (entry != null) {
                processZoomCommand(entry.getKey(), true, false);
            }
        }
    }

    // ---------------------------------------------------------------- basin averages

    /**
     * The maps that basin averages are computed over: the basin-average maps of the settings and
     * their border maps made basin-average maps in the tree.
     *
     * @param activeOnly only the active maps
     */
    public static List<IVectorDataReader> getBasinAverageMaps(ICommonWorkspaceSettings settings, boolean activeOnly) {
        List<IVectorDataReader> readers = new ArrayList<IVectorDataReader>();
        // Basin average maps come first; border maps flagged as basin average follow, skipping any
        // already listed, so no map is averaged twice.
        for (IVectorDataReader reader : settings.getBasinAverageBordersAndLayers()) {
            if (reader.isActive() || !activeOnly) {
                readers.add(reader);
            }
        }
        for (IVectorDataReader reader : settings.getBordersAndLayers()) {
            if ((reader.isActive() || !activeOnly) && reader.isBasinAverage() && !readers.contains(reader)) {
                readers.add(reader);
            }
        }
        return readers;
    }

    /**
     * Computes the basin averages of the active basin average maps over the current TIN.
     *
     * @param recompute recompute even when results exist
     * @param wait run in this thread instead of a worker thread
     */
    public void doBasinAverageComps(boolean recompute, boolean wait) {
        ITINGrid tin = getTinGrid();
        // Does nothing without a TIN, or when results exist and no recompute is asked for.
        if (tin == null || (!recompute && _basinAvg != null)) {
            return;
        }
        List<IVectorDataReader> readers = getBasinAverageMaps(_mapPanelSettings, true);
        if (readers.isEmpty()) {
            return;
        }
        // A previous task is cancelled before a new one starts, so two computations do not run for
        // the same panel.
        if (_basinAverageTask != null && _basinAverageTask.getTask() != null) {
            _basinAverageTask.getTask().cancelTask(true);
        }
        _basinAverageTask = new BasinAverageComputationTask(this, tin, readers, new ArrayList<PolygonGeometry>(),
                ProjectionFactory.getOptimalEqualAreaProjectionForArea(tin.getHullExtentLL(),
                        WorkstationManager.getWorkstationManager().getUnitSystem() == UNITFAMILY.english ? UnitNames.MILE_NAME : UnitNames.KILOMETER_NAME));
        if (wait) {
            _basinAverageTask.run();
        } else {
            Thread t = new Thread(_basinAverageTask, "Basin averages " + getMapPanelName());
            // A daemon thread, so a running computation does not keep the application alive at
            // exit.
            t.setDaemon(true);
            t.start();
        }
    }

    // ---------------------------------------------------------------- settings events

    void processScaleDefinitionChanged() {
        redrawOnChange();
    }

    void processPaletteDefinitionChanged() {
        redrawOnChange();
    }

    void processAttributeDefinitionChanged() {
        redrawOnChange();
    }

    void processScaleNameChanged() {
        redrawOnChange();
    }

    void processPaletteNameChanged() {
        redrawOnChange();
    }

    void processAttributeNameChanged() {
        redrawOnChange();
    }

    void processBordersAndLayersChanged() {
        // the borders may hold basin-average maps
        processBasinAverageBordersAandLayersChanged();
    }

    void processBasinAverageBordersAandLayersChanged() {
        // Results are dropped, and a recompute is posted to the event thread only when a TIN is
        // loaded.
        _basinAvg = null;
        if (getTinGrid() != null) {
            SwingUtilities.invokeLater(new MapPanel$1(this, true));
        }
        redrawOnChange();
    }

    void processZipFileUnzipLocationChanged() {
        redrawOnChange();
    }

    void processMapProjectionCoordinateConverterChanged(ICoordinateConversion oldConverter) {
        // The same region is shown in the new projection.
        MinMaxBox box = getCurrentXYBounds();
        // The bounds are captured now, still in the old projection, and handed to the posted task
        // together with the old converter.
        SwingUtilities.invokeLater(new MapPanel$3(this, box, oldConverter));
    }

    void processUnitSystemChanged() {
        redrawOnChange();
    }

    void processLayerControlChanged(String layer) {
        redrawOnChange();
    }

    void processMapWindowBackgroundColorChanged() {
        redrawOnChange();
    }

    void processTinFileSelectionSettingsCacheChanged() {
        _needTitle = true;
        redrawOnChange();
    }

    void processTinGridChanged() {
        // The editor history restarts from the new grid, and basin results are dropped because
        // they belong to the old TIN.
        _tinEditor.resetTxn(getTinGrid());
        _basinAvg = null;
        _needTitle = true;
        if (getTinGrid() != null) {
            SwingUtilities.invokeLater(new MapPanel$2(this, true));
        }
        redrawOnChange();
    }

    void processAnnotationLayerChanged() {
        redrawOnChange();
    }

    void processMapFileSearchLocationChanged() {
        redrawOnChange();
    }

    void processBasinAverageMapFileSearchLocationChanged() {
        processBasinAverageBordersAandLayersChanged();
    }

    void processMapPanelInactiveFlagChanged(Boolean inactive) {
        // Null counts as active: only Boolean.TRUE disables the panel.
        setEnabled(!Boolean.TRUE.equals(inactive));
    }

    void processMapPanelVisibilityFlagChanged() {
        redrawOnChange();
    }

    void processMapPanelLocationChanged() {
        MapInternalFrame frame = (MapInternalFrame) SwingUtilities.getAncestorOfClass(MapInternalFrame.class, this);
        if (frame != null) {
            // Only the frame moves; the settings already hold the new location.
            frame.setLocation(_mapPanelSettings.getX(), _mapPanelSettings.getY());
        }
    }

    void processMapPanelTinDataChanged(PropertyChangeEvent event) {
        _basinAvg = null;
        // The modified flag follows whether the editor can roll back, so rolling back every edit
        // clears it.
        _mapPanelSettings.setTinDataModified(_tinEditor.canRollback());
        // the tools that act on the TIN of the map panel in focus check whether there is one
        if (WorkstationManager.getWorkstationManager() != null) {
            WorkstationManager.getWorkstationManager().fireMapPanelTinDataChanged(this);
        }
        redrawOnChange();
    }

    private void redrawOnChange() {
        // The image is always invalidated, even when the repaint is suppressed, so the next paint
        // is fresh.
        invalidateMap();
        if (_redrawMapOnPropertyChanges) {
            repaint();
        }
    }

    // ---------------------------------------------------------------- annotations

    /**
     * Adds a copy of an annotation template with its upper left corner at a point of the panel,
     * on the annotation layer chosen in the annotation toolbar, to the first active annotation
     * file of the panel, or to a new one when there is none.
     */
    public void addAnnotation(Annotation template, Point p) throws CloneNotSupportedException {
        // The template is cloned, so the palette item stays unchanged.
        Annotation annotation = template.clone();
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        // Placement is absolute only when the workstation manager's annotation layer choice says
        // so; without a manager it is not absolute.
        annotation.setAbsolute(wsm != null && wsm.getAnnotationLayerChoice() == IWorkstationManager.AnnotationLayerChoice.Absolute);
        AnnotationCoordinateInfo info = new AnnotationCoordinateInfo(getBounds(), _mapScale, getUnitlessMapScale(), getCoordinateConverter());
        annotation.setScreenLocation(p, info);
        // The current unitless map scale is recorded as the annotation's base scale.
        annotation.setBaseMapScale(info.getUnitlessMapScale());
        List<IAnnotationFile> files = _mapPanelSettings.getAnnotationFiles(false);
        IAnnotationFile file = files.isEmpty() ? new AnnotationFile() : files.get(0);
        // With no active file, a new file is appended to the list returned for true, and that list
        // is set back on the settings.
        if (files.isEmpty()) {
            List<IAnnotationFile> own = _mapPanelSettings.getAnnotationFiles(true);
            own.add(file);
            _mapPanelSettings.setAnnotationFiles(own);
        }
        file.getAnnotations().add(annotation);
        file.setModified(true);
        // Fired after the annotation is in its file, so listeners see it.
        _mapPanelSettings.fireAnnotationLayerPropertyChangedEvent();
    }

    /**
     * Makes an annotation of a template dragged from the annotation palette onto the panel.
     */
    private class AnnotationDropListener extends DropTargetAdapter {

        @Override
        public void drop(DropTargetDropEvent event) {
            // Only palette items are accepted; any other drag is rejected.
            if (!event.isDataFlavorSupported(PaletteController.ITEM_DATA_FLAVOR)) {
                event.rejectDrop();
                return;
            }
            event.acceptDrop(DnDConstants.ACTION_COPY);
            try {
                // The palette item's lookup must hold an Annotation; for any other item the drop
                // completes as failed.
                Annotation template = ((Lookup) event.getTransferable().getTransferData(PaletteController.ITEM_DATA_FLAVOR)).lookup(Annotation.class);
                if (template != null) {
                    addAnnotation(template, event.getLocation());
                }
                event.dropComplete(template != null);
            } catch (Exception e) {
                MetVueLogger.log(MapPanel.class.getName(), _mapPanelSettings.getDescriptiveName(), Level.WARNING, "Unable to add the annotation", e);
                event.dropComplete(false);
            }
        }
    }

    // ---------------------------------------------------------------- painting support

    /**
     * Paints the layers into a master image the size of the panel and keeps it until the view or
     * a layer changes. Fires "backgroundpaintfinished" with Boolean.TRUE as old value when a paint
     * completes, and FALSE when it was stopped.
     */
    public static class BackgroundPainter {

        private BufferedImage _masterPaintBuffer = null;
        // the layers without the TIN, shown under the image editor's TIN while a tool edits it
        private BufferedImage _baseImage = null;
        /**
         * False after invalidate or a stopped paint; paintIfInvalid also paints again when the
         * image no longer matches the panel size.
         */
        private boolean _valid = false;
        /**
         * Volatile, so a kill set on another thread is seen by the painting loop.
         */
        private volatile boolean _killed = false;
        /**
         * The painters of the latest paint, the ones that kill stops.
         */
        private List<IBackgroundPaintable> _current = new ArrayList<IBackgroundPaintable>();
        private final java.beans.PropertyChangeSupport _support = new java.beans.PropertyChangeSupport(this);

        void addPaintFinishedListener(java.beans.PropertyChangeListener listener) {
            _support.addPropertyChangeListener(listener);
        }

        void invalidate() {
            _valid = false;
        }

        /**
         * Marks the image stale; it is repainted at the next paint.
         */
        public void setLayerInvalid(Class<?> layerClass) {
            _valid = false;
        }

        /**
         * Makes sure the master image holds every layer before a tool copies it.
         */
        public void forceImageMerge() {
            // The layers are painted straight into the master image, so it is always merged.
        }

        void kill() {
            _killed = true;
            for (IBackgroundPaintable p : _current) {
                p.kill(true);
            }
        }

        public BufferedImage getMasterPaintBuffer() {
            return _masterPaintBuffer;
        }

        /**
         * @return a graphics on the master image, to be disposed by the caller, or null
         */
        public Graphics2D getMasterPaintBufferGraphicsDevice() {
            return _masterPaintBuffer == null ? null : _masterPaintBuffer.createGraphics();
        }

        /**
         * Draws the master image as it is, without repainting layers.
         */
        public void quickPaint(Graphics g, MapPanel panel) {
            // The base image, the layers without the TIN, is shown only while redraw is disallowed
            // and such an image exists; otherwise the master image, shifted by the pan offset.
            BufferedImage image = panel._allowRedraw || _baseImage == null ? _masterPaintBuffer : _baseImage;
            if (g != null && image != null) {
                g.drawImage(image, panel._panOffsetX, panel._panOffsetY, null);
            }
        }

        void paintIfInvalid(MapPanel panel) {
            // The cache is reused only while it is valid and exactly the panel's size; a resize
            // forces a full paint.
            if (_valid && _masterPaintBuffer != null && _masterPaintBuffer.getWidth() == panel.getWidth()
                    && _masterPaintBuffer.getHeight() == panel.getHeight()) {
                return;
            }
            // Reset so that a kill from an earlier paint does not stop this one.
            _killed = false;
            // Three images: the full picture, the base without the TIN, and the TIN alone for the
            // image editor.
            BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
            BufferedImage base = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
            BufferedImage tinImage = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            Graphics2D baseG = base.createGraphics();
            Graphics2D tinG = tinImage.createGraphics();
            Color background = panel._mapPanelSettings.getMapWindowBackgroundColor();
            baseG.setColor(background == null ? Color.white : background);
            // Only the base image gets the background colour; the master and TIN images start
            // transparent, and on screen the master is drawn over paintComponent's fill.
            baseG.fillRect(0, 0, base.getWidth(), base.getHeight());
            ILayerControlSettings layerControl = panel._mapPanelSettings.getLayerControl();
            List<ILayerObject> layers = layerControl == null ? new ArrayList<ILayerObject>()
                    : (List<ILayerObject>) (List) layerControl.getLayers();
            try {
                _current = getLayersToPaint(panel._tinEditor, new Rectangle(0, 0, panel.getWidth(), panel.getHeight()), layers,
                        panel._mapPanelSettings, panel.getTinGrid(), panel._basinAvg, panel.getCoordinateConverter(), panel._mapScale,
                        panel.getZScale(), panel.getPalette(), panel.getAttributeDefinitions(), false);
                for (IBackgroundPaintable p : _current) {
                    if (_killed) {
                        break;
                    }
                    // Each painter draws twice: into the master image, and into either the TIN
                    // image or the base image, chosen by its type.
                    p.paint(g);
                    p.paint(p instanceof TinPointsLayer ? tinG : baseG);
                }
            } catch (Exception e) {
                // Any failure is logged at FINE; the images painted so far are still installed
                // below.
                MetVueLogger.log(MapPanel.class.getName(), panel._mapPanelSettings.getDescriptiveName(), Level.FINE, e.getMessage(), e);
            } finally {
                g.dispose();
                baseG.dispose();
                tinG.dispose();
            }
            _masterPaintBuffer = image;
            _baseImage = base;
            // the edit tools move and turn the TIN as drawn here
            ((ImageEditor) panel.getImageEditor()).setImage(tinImage);
            // A stopped paint stays invalid, so the next paint starts over.
            _valid = !_killed;
            _support.firePropertyChange("backgroundpaintfinished", Boolean.valueOf(!_killed), null);
        }
    }

    /**
     * Draws the outlines of the active maps of a list.
     */
    static class MapsLayer implements IBackgroundPaintable {

        private final List<IVectorDataReader> _readers;
        private final ICoordinateConversion _cc;
        private final MapScale _mapScale;
        private volatile boolean _killed = false;
        private volatile boolean _done = false;

        MapsLayer(List<IVectorDataReader> readers, ICoordinateConversion cc, MapScale mapScale) {
            _readers = readers;
            _cc = cc;
            _mapScale = mapScale;
        }

        @Override
        public void paint(Graphics2D g) {
            g.setColor(Color.darkGray);
            // After a kill the loop stops at the next reader; inactive readers are skipped, and a
            // reader that fails is logged without stopping the others.
            for (IVectorDataReader reader : _readers) {
                if (_killed) {
                    break;
                }
                if (!reader.isActive()) {
                    continue;
                }
                try {
                    for (GeoreferencedPolygon<ILatLonPoint> polygon : GeoreferencedPolygon.getGeoreferencedPolygons(reader)) {
                        polygon.draw(g, _cc, _mapScale);
                    }
                } catch (Exception e) {
                    Logger.getLogger(MapPanel.class.getName()).log(Level.WARNING, "Unable to draw map " + reader.getMapName(), e);
                }
            }
            // Set even after a kill, so paintCompleted reports that the loop ended, not that every
            // map was drawn.
            _done = true;
        }

        @Override
        public boolean paintCompleted() {
            return _done;
        }

        @Override
        public void kill(boolean kill) {
            _killed = kill;
        }
    }

    /**
     * Draws the TIN: its points coloured by the palette level of their Z value, with the values
     * written next to them for the Z value layer.
     */
    static class TinPointsLayer implements IBackgroundPaintable {

        private final ITINGrid _tin;
        private final ICoordinateConversion _cc;
        private final MapScale _mapScale;
        private final double[] _zScale;
        private final IPaletteDefinition _palette;
        private final ILayerControlSettings.Layer _layer;
        private volatile boolean _killed = false;
        private volatile boolean _done = false;

        TinPointsLayer(ITINGrid tin, ICoordinateConversion cc, MapScale mapScale, double[] zScale,
                IPaletteDefinition palette, ILayerControlSettings.Layer layer) {
            _tin = tin;
            _cc = cc;
            _mapScale = mapScale;
            _zScale = zScale;
            _palette = palette;
            _layer = layer;
        }

        private Color getColor(double z) {
            // Every point is blue when there is no scale, no palette or no palette level.
            if (_zScale == null || _palette == null || _palette.getPaletteLevels().isEmpty()) {
                return Color.blue;
            }
            List<IPaletteLevel> levels = _palette.getPaletteLevels();
            int index = 0;
            // The index climbs while z reaches the next level. For example, levels 0, 10 and 20
            // with z = 15 give index 1; z = 25 gives 2, which is clamped to the last palette
            // colour.
            while (index < _zScale.length - 1 && z >= _zScale[index + 1]) {
                index++;
            }
            return levels.get(Math.min(index, levels.size() - 1)).getPrimaryColor();
        }

        @Override
        public void paint(Graphics2D g) {
            XYPoint xy = new XYPoint();
            // Contour points are drawn 5 pixels wide and the others 3, each square centred on its
            // point.
            int size = _layer == ILayerControlSettings.Layer.contours ? 5 : 3;
            for (ITINPoint point : _tin.getTinPoints()) {
                if (_killed) {
                    break;
                }
                point.getXY(_cc, xy);
                int x = _mapScale.e2x(xy.getX());
                int y = _mapScale.n2y(xy.getY());
                // Grid points are grey; the others take their palette colour.
                g.setColor(_layer == ILayerControlSettings.Layer.tingrid ? Color.gray : getColor(point.getZ()));
                g.fillRect(x - size / 2, y - size / 2, size, size);
                if (_layer == ILayerControlSettings.Layer.zvalues) {
                    g.setColor(Color.black);
                    // Values are written to two decimals to the right of the square, at the
                    // point's height.
                    g.drawString(String.format("%.2f", point.getZ()), x + size, y);
                }
            }
            _done = true;
        }

        @Override
        public boolean paintCompleted() {
            return _done;
        }

        @Override
        public void kill(boolean kill) {
            _killed = kill;
        }
    }
}
