package hec.map;

import hec.appInterface.AppDaddy;
import hec.lang.Logger;
import hec.map.appInterface.MapWorkspace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.awt.image.VolatileImage;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import rma.util.RMAConst;

/**
 * Class help manage a canvas that displays maps.
 * 
 * 
 */
public class MapCanvas extends JPanel implements ImageObserver, ComponentListener,
    Runnable {
    /**
     * message formatter used to format the map scale as a string
     */
    protected MessageFormat MAP_SCALE_FORMAT = new MessageFormat("1:{0}");

    /**
     * Stays "1:?" until computeMapScale succeeds at least once.
     */
    protected String m_mapScaleInformation = "1:?";

    MapPanel _mapPanel;

    // origin value associated with the image saved in _imageBuffer

    WorldPt _oldOrigin = null;

    Image _imageBuffer = null;

    MapMouseAdapter _mouseAdapter = null;

    java.awt.Dimension _dim = new Dimension();

    LocalRect _lrc = new LocalRect();

    // true if we only need to repaint the image saved in _imageBuffer
    boolean _paintImageOnly = false;

    List _labelVec = new Vector();

    List _legendItemList = new Vector();

    /**
     * used to determine tooltip text
     */
    private WorldPt _toolTipWpt = new WorldPt();

    protected Color _backgroundColor = Color.white;

    protected boolean _drawGrids = true;
    private   transient int        _paintCnt = 0;
    private boolean _createRegularImage;
    public MapCanvas (MapPanel parent) {
        super();
        // A non-null tooltip text registers the canvas with Swing's tooltip manager, which then
        // calls getToolTipText(MouseEvent).
        setToolTipText("");
        _mapPanel = parent;
        setBackground(Color.white);
        // Swing double buffering is off because the map is already rendered into _imageBuffer.
        setDoubleBuffered(false);
        setFocusable(true);
        addComponentListener(this);
        //	Use a regular image buffer instead of a VolatileImage if requested
        _createRegularImage = Boolean.getBoolean("MapPanel.NoVolatileImage");
    }

    private Component findEnclosingFrame() {
        Container parent = _mapPanel.getParent();
        while (parent != null) {
            if (parent instanceof JInternalFrame || parent instanceof JFrame) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public MapMouseAdapter setMouseAdapter (MapMouseAdapter adapter) {
        Object frame = findEnclosingFrame();
        // The old adapter is aborted and unhooked before the new one is initialized, so at no
        // point do two adapters receive events.
        if (_mouseAdapter != null) {
            _mouseAdapter.abort();
            removeMouseListener(_mouseAdapter);
            removeMouseMotionListener(_mouseAdapter);
            // Key listeners are added or removed only when the map panel sits inside a JFrame or
            // JInternalFrame. They go on both the canvas and the map panel, so key events reach
            // the adapter whichever of the two has focus.
            if (_mouseAdapter instanceof KeyListener && frame instanceof Component) {
                removeKeyListener((KeyListener) _mouseAdapter);
                _mapPanel.removeKeyListener((KeyListener) _mouseAdapter);
            }
        }
        if (adapter != null) {
            adapter.init();
            addMouseListener(adapter);
            addMouseMotionListener(adapter);
            if (adapter instanceof KeyListener && frame instanceof Component) {
                addKeyListener((KeyListener) adapter);
                _mapPanel.addKeyListener((KeyListener) adapter);
            }
            setCursor(adapter.getCursor());
        }
        // Returns the previous adapter, which may be null. Passing null only removes the current
        // one.
        MapMouseAdapter oldadapter = _mouseAdapter;
        _mouseAdapter = adapter;
        return oldadapter;
    }

    public MapMouseAdapter getMouseAdapter() {
        return _mouseAdapter;
    }

    public Image getImageBuffer() {
        return _imageBuffer;
    }

    public Graphics getBufferedGraphics() {
        if (_imageBuffer == null) return null;
        return _imageBuffer.getGraphics();
    }

    /**
     * @return mouse adapter which may be null
     */
    public MapMouseAdapter getMapMouseAdapter() {
        return _mouseAdapter;
    }

    /**
     * implementation of getToolTipText generate tooltip for mouse event based on
     * glyph or label underneath mouse cursor
     * 
     * @param e MouseEvent associated with user request
     */
    public String getToolTipText(MouseEvent e) {
        String tip;
        _toolTipWpt.init(_mapPanel.scale().x2e(e.getX()), _mapPanel.scale().y2n(
            e.getY()));
        // might want to check labels first, then glyphs
        tip = getToolTipText(_toolTipWpt, e, _mapPanel.managerGlyphList());
        if (tip != null) return tip;

        tip = getToolTipText(_toolTipWpt, e, _mapPanel.backGroundGlyphList());
        if (tip != null) return tip;

        tip = getToolTipText(_toolTipWpt, e, _mapPanel.glyphList());

        if (tip != null) return tip;
        // With Alt, Ctrl and Shift all held, and no glyph supplying a tip, an HTML summary of
        // scale, view and all glyphs is shown.
        if (e.isAltDown() && e.isControlDown() && e.isShiftDown()) {
            int scale = (int) computeMapScale();
            List glyphList = _mapPanel.getCombinedGlyphList();
            tip = "<html><b>Current Scale is</b> 1:" + scale;
            tip = tip.concat("<br><b>Current View is</b>"
                + _mapPanel.scale().getWorldRect());
            for (int i = 0; i < glyphList.size(); i++) {
                MapGlyph glyph = (MapGlyph) glyphList.get(i);
                tip += "<br><b>Glyph:</b>" + glyph.getName() + " <b>Class:</b>"
                    + glyph.getClass().getName() + "<b>Shown:</b>" + glyph.isShown();
                if (glyph.hasChildGlyphs()) {
                    List childGlyphs = glyph.glyphVector();
                    //
                    // protect ourselves from a concurrency exception by grabbing
                    // the vector first instead of traversing with a large ttip string.
                    //
                    if (childGlyphs != null) {
                        for (int j = 0; j < childGlyphs.size(); j++) {
                            glyph = (MapGlyph) childGlyphs.get(j);
                            tip += "<br><b>-Glyph:</b>" + glyph.getName() + " <b>Class:</b>"
                                + glyph.getClass().getName();
                        }
                    }
                }
            }
            tip += "</html>";
            return tip;
        }
        return null;

    }

    /**
     * Generate tooltip for the mouse event based on the supplied glyphlist,
     * searching from the last glyph in the list to the first.
     */
    private String getToolTipText (WorldPt toolTipWpt, MouseEvent e, List glyphList) {
        MapGlyph glyph;
        String tip;
        WorldRect bounds;
        // Walks from the end of the list, so later glyphs answer before earlier ones. An empty
        // list returns null.
        int size = glyphList.size() - 1;
        for (int i = size; i >= 0; i--) {
            glyph = (MapGlyph) glyphList.get(i);
            if (glyph != null && glyph.isShown()) {
                tip = null;
                bounds = glyph.getBounds();
                // if bounds is null, compute getToolTipText
                // no matter what
                if (bounds == null || !bounds.isValid()) {
                    tip = glyph.getToolTipText(_toolTipWpt, e);
                } else {
                    if ((bounds != null) && bounds.isValid()
                        && bounds.contains(_toolTipWpt)) {
                        tip = glyph.getToolTipText(_toolTipWpt, e);
                    }
                }
                if (tip != null) return tip;
            }
        }
        return null;
    }

    /**
     * add an item to the map legend vector
     */
    public void addMapLegendItem (LegendItem item) {
        if (item == null) return;
        _legendItemList.add(item);
    }

    /**
     * remove a map legend item
     */
    public boolean removeMapLegendItem (LegendItem item) {
        return _legendItemList.remove(item);
    }

    /**
     * add an item to the map label vector
     */
    public void addMapTextObject (MapTextObject textobj) {
        if (textobj == null) return;
        MapTextObject label;
        // Index of the first null slot, either one left by an earlier pass or one cleared below.
        // The new object goes there, so the list does not grow for each replaced label.
        int idx = -1;
        int imax = _labelVec.size();
        for (int i = 0; i < imax; i++) {
            label = (MapTextObject) _labelVec.get(i);
            if (label == null) {
                if (idx < 0) idx = i;
            } else if (textobj.intersects(label)) {
                // An overlapping label whose _priority is higher than a non-negative _priority of
                // the new object keeps its place, and the new object is dropped. A negative
                // _priority on an existing label keeps that label and lets both stand. Otherwise
                // the existing label is cleared to null so its slot can be reused.
                if (textobj._priority >= 0 && label._priority > textobj._priority) { return; }
                if (label._priority < 0) continue;
                _labelVec.set(i, null);
                if (idx < 0) idx = i;
            }
        }
        if (idx >= 0) _labelVec.set(idx, textobj);
        else _labelVec.add(textobj);
    }

    public void addMapLabelItem (MapLabelItem newlabel) {
        addMapTextObject(newlabel);
    }

    /**
     * needed to implement runnable interface
     */
    public void run() {
        // Paints on the calling thread. paintMap is synchronized, so this waits for any pass
        // already in progress.
        Graphics g = getGraphics();
        paintMap(g);
        _mapPanel.paintComplete();
    }

    /**
     * Only resets the flag. The full render happens on the next paintComponent.
     */
    public void redrawMaps() {
        _paintImageOnly = false;
    }

    /**
     * validate image buffer if is a volatile image.
     * 
     */
    protected void validateImage() {
        // Only volatile buffers can lose their contents. Regular images skip this check.
        if (_imageBuffer instanceof VolatileImage) {
            VolatileImage vImg = (VolatileImage) _imageBuffer;

            boolean debug = Logger.canDebug("maps");
            // Lost contents cannot be shown, so the buffer is rebuilt at the current size and all
            // maps are painted again.
            if (vImg.contentsLost()) {
                if (debug) System.out.println("validateImage:image contents lost");
                _imageBuffer = null;
                createImageBuffer();
                paintMap(getGraphics());
                return;
            }
            int returnCode = vImg.validate(getGraphicsConfiguration());
            if (returnCode == VolatileImage.IMAGE_RESTORED) {
                // Contents need to be restored
                if (debug) System.out.println("validateImage:image restored");
            } else if (returnCode == VolatileImage.IMAGE_INCOMPATIBLE) {
                if (debug) System.out.println("validateImage:image incompatible");
                // old vImg doesn't work with
                // new GraphicsConfig; re-create
                // it
                _imageBuffer = null;
                createImageBuffer();
                paintMap(getGraphics());
            }
        }
    }

    public void paintComponent (Graphics g) {
        boolean debug = Logger.canDebug("maps");
        //
        // since currentOrigin could change underneath us,
        // make a copy before using
        //
        MapScale scale = new MapScale(_mapPanel.scale());
        WorldPt currentOrigin = scale.getOrigin();
        if (debug) {
            System.out.println("MapCanvas.paintComponent:imgbuf=" + _imageBuffer
                + " paintImageOnly=" + _paintImageOnly + " oldOrigin=" + _oldOrigin
                + " PaintOk=" + MapGlyph.isPaintOk());
        }
        // Runs before the null test, because it may replace or clear _imageBuffer.
        validateImage();
        if (_imageBuffer != null) {
            if ((_paintImageOnly == true) && (_oldOrigin != null)) {
                MapGlyph.setPaintOk(true);
                g.setColor(_backgroundColor);
                g.fillRect(0, 0, getWidth(), getHeight());
                if (MapGlyph.isPaintOk() == false) { return; }
                LocalPt oldPt;
                LocalPt curPt;
                oldPt = scale.wp2lp(_oldOrigin);
                curPt = scale.wp2lp(currentOrigin);
                // Offset of the buffered image relative to the current view. If the old origin
                // maps to local (100,50) and the current one to (40,50), the image is drawn 60
                // pixels to the right.
                int x = oldPt.x - curPt.x;
                int y = oldPt.y - curPt.y;
                // When the shifted image would fall completely outside the canvas, it is redrawn
                // from scratch and the current origin becomes the new reference for later pans.
                if (x > getWidth() || y > getHeight() || x + _imageBuffer.getWidth(this) < 0
                    || y + _imageBuffer.getHeight(this) < 0) {
                    paintMap(g);
                    _paintImageOnly = true;
                    _oldOrigin = currentOrigin;
                } else {
                    if (debug) {
                        System.out.println("MapCanvas.paintComponent: drawing Image...");
                    }
                    g.drawImage(_imageBuffer, x, y, this);
                }
            } else {
                paintMap(g);
                _paintImageOnly = true;
                _oldOrigin = currentOrigin;
            }
        }

        // Each legend item is placed at (10,10). Without a preferred size it is 75 pixels wide and
        // half the canvas height.
        for (int i = 0; i < _legendItemList.size(); i++) {
            LegendItem li = (LegendItem) _legendItemList.get(i);
            if (li != null) {
                ((JComponent) li).setFont(getFont());
                Dimension prefSize = li.getPreferredSize();
                if (prefSize == null) {
                    li.setBounds(new Rectangle(10, 10, 75, (getSize().height / 2)));
                } else {
                    li.setBounds(new Rectangle(10, 10, prefSize.width, prefSize.height));
                }
                li.draw(g, scale);
            }
        }
    }

    /**
     * Draws the legend items on g.
     */
    public void drawLegendItems (Graphics g, MapScale scale) {
        for (int i = 0; i < _legendItemList.size(); i++) {
            LegendItem li = (LegendItem) _legendItemList.get(i);
            if (li != null) {
                li.draw(g, scale);
            }
        }
    }

    /**
     * compute the map scale ratio of the map frame window based on worldViewWidth,
     * (screen) width of the window, the local factor ratio and the units we're
     * working with
     */
    public double computeMapScale() {
        boolean debug = Logger.canDebug("maps");
        int localWidth = getSize().width;
        double worldViewWidth = _mapPanel.scale().getWorldRect().width();
        // Every failure path returns -1, and m_mapScaleInformation keeps its previous text.
        if (RMAConst.isUndefinedValue(worldViewWidth)) {
            if (debug) System.out.println("computeMapScale:worldViewWidth undefined");
            return -1;
        }
        int pixelsPerInch = Toolkit.getDefaultToolkit().getScreenResolution();
        MapWorkspace workspace = (MapWorkspace) AppDaddy.getWorkspace();
        // This needs to be able to handle all the localities, not just the U.S../
        if (workspace == null || workspace.getCoordSys() == null) {
            if (debug) {
                if (AppDaddy.getWorkspace() == null) System.out.println("computeMapScale:workspace " + AppDaddy.getWorkspace() + " is null");
                else System.out.println("computeMapScale:coordinate system is null");
            }
            return -1;
        } else {
            String coordinateUnits = workspace.getCoordSys().getUnits();
            if (coordinateUnits == null) {
                if (debug) System.out.println("computeMapScale:no coordinates units");
                return -1;
            }
            // we need to convert our units to footage if we're not U.S. feet
            double conversionFactor = coordinateUnits.equals("U.S. Feet") ? 1
                : 3.28083;

            // Worked example: 10000 world units across a 960 pixel canvas at 96 pixels per inch
            // gives 10 inches. With "U.S. Feet" that is 10000 * 12 / 10 = 12000, shown as
            // "1:12000".
            double canvasWidthInInches = (double) localWidth / pixelsPerInch;
            double scale = worldViewWidth * 12 * conversionFactor / canvasWidthInInches;

            m_mapScaleInformation = MAP_SCALE_FORMAT
                .format(new String[] { Integer.toString((int) scale) });
            return scale;
        }
    }

    public boolean imageUpdate (Image img, int infoflags, int x, int y, int width,
        int height) {
        // the update flags are inspected but no action is taken for any of them
        if ((infoflags & ImageObserver.ALLBITS) != 0) {
            ;
        }
        if ((infoflags & ImageObserver.SOMEBITS) != 0) {
            ;
        }
        if ((infoflags & ImageObserver.FRAMEBITS) != 0) {
            ;
        }
        if ((infoflags & ImageObserver.ALLBITS) != 0) {
            ;
        }
        if ((infoflags & ImageObserver.ABORT) != 0) {
            ;
        }
        if ((infoflags & ImageObserver.ERROR) != 0) {
            ;
        }
        // no further updates are requested
        return false;
    }

    public void componentHidden (ComponentEvent e) {
    }

    public void componentMoved (ComponentEvent e) {
    }

    /**
     * A new buffer of the new size is made, and the next paint renders everything instead of
     * shifting the old image.
     */
    public void componentResized (ComponentEvent e) {
        createImageBuffer();
        redrawMaps();
    }

    /**
     * create new image buffer based on current size of canvas; Called by
     * componentResized and validateImage
     */
    protected void createImageBuffer() {
        Dimension d = this.getSize();
        // A zero-sized canvas leaves no buffer, and paintComponent then draws only the legend
        // items.
        if (d.width > 0 && d.height > 0) {
            // Use VolatileImage
            if (_createRegularImage==false) _imageBuffer = createVolatileImage(d.width, d.height);
            else  _imageBuffer = createImage(d.width, d.height);
        } else {
            _imageBuffer = null;
        }

    }

    public void componentShown (ComponentEvent e) {
    }

    ///////////////////////////////////////////////////////////////////
    // Coordinate grid painting routines
    ///////////////////////////////////////////////////////////////////

    /**
     * paints the coordinate grid over the supplied graphics context using the given
     * MapScale for rectangle and scale information.
     */
    public void paintCoordinateGrid (Graphics bg, MapScale scale) {
        final double log10_e = 0.4342944819;
        int istart;
        double start, interval;
        int log10;
        int xlog10, ylog10;
        int x, y;
        int x0, x1, y0, y1;

        WorldRect rc = scale.getWorldRect();
        WorldRect ext = scale.getRegionExtents();
        // log10_e * ln(x) equals log10(x). Rounding and then subtracting one gives a grid spacing
        // about a tenth of the extent. A width of 25000 gives log10 4.398, which becomes 4 and
        // then 3, so the interval is 1000.
        xlog10 = (int) (0.5 + (log10_e * Math.log(ext.width()))) - 1;
        ylog10 = (int) (0.5 + (log10_e * Math.log(ext.height()))) - 1;
        // The smaller of the two exponents is used, so both directions share one interval and the
        // grid is square.
        log10 = xlog10 < ylog10 ? xlog10 : ylog10;
        interval = Math.pow(10., log10);
        // The view rectangle is limited to the region extents, so grid lines are never drawn
        // outside them.
        if (rc.w < ext.w) rc.w = ext.w;
        if (rc.e > ext.e) rc.e = ext.e;
        if (rc.s < ext.s) rc.s = ext.s;
        if (rc.n > ext.n) rc.n = ext.n;
        /* paint verticals */
        bg.setColor(Color.lightGray);
        // First grid line at or east of the west edge. With w = 1250 and interval 1000, istart is
        // 1, start is 1000, and it then moves up to 2000.
        istart = (int) (rc.w / interval);
        start = istart * interval;
        if (start < rc.w) start += interval;
        y0 = scale.n2y(rc.n);
        y1 = scale.n2y(rc.s);
        for (double e = start; e <= rc.e; e += interval) {
            x = scale.e2x(e);
            bg.drawLine(x, y0, x, y1);
        }
        bg.setColor(Color.darkGray);
        // The dark border is drawn only when the view reaches the extent edge, which after the
        // clamping above means exact equality.
        if (rc.w == ext.w) //  draw extent border
        {
            x = scale.e2x(rc.w);
            bg.drawLine(x, y0, x, y1);
        }
        if (rc.e == ext.e) {
            x = scale.e2x(rc.e);
            bg.drawLine(x, y0, x, y1);
        }
        /* paint horizontals */
        istart = (int) (rc.s / interval);
        start = istart * interval;
        if (start < rc.s) start += interval;
        x0 = scale.e2x(rc.w);
        x1 = scale.e2x(rc.e);
        bg.setColor(Color.lightGray);
        for (double n = start; n <= rc.n; n += interval) {
            y = scale.n2y(n);
            bg.drawLine(x0, y, x1, y);
        }
        bg.setColor(Color.darkGray);
        if (rc.n == ext.n) {
            y = scale.n2y(rc.n);
            bg.drawLine(x0, y, x1, y);
        }
        if (rc.s == ext.s) {
            y = scale.n2y(rc.s);
            bg.drawLine(x0, y, x1, y);
        }
    }

    /**
     * Stop the background paint thread
     */
    public synchronized void stop() {
        MapGlyph.setPaintOk(false);
    }

    ///////////////////////////////////////////////////////////////////
    // Map paint routines
    ///////////////////////////////////////////////////////////////////

    /**
     * paints all maps and saves as background image
     */
    protected synchronized void paintMap(Graphics g) {
        boolean debug = Logger.canDebug("maps");
        // Clears any earlier stop() request, so each new paint pass starts out allowed to run.
        MapGlyph.setPaintOk(true);
        if (_imageBuffer == null) { return; }
        if (debug) System.out.println("paintMap:begin paint " + _paintCnt);

        _dim.width = _imageBuffer.getWidth(this);
        _dim.height = _imageBuffer.getHeight(this);
        // getWidth and getHeight return -1 while the image size is not yet known.
        if (_dim.width == -1 || _dim.height == -1) { // image is not yet ready
            return;
        }
        // The view rectangle must match the buffer's size, not the frame's, so that local
        // coordinates computed for glyphs and labels fit the image being drawn.
        _lrc.init(0, 0, _dim.width, _dim.height);
        _mapPanel.scale().setViewRect(_lrc);

        Graphics bg = _imageBuffer.getGraphics();
        if (bg != null && bg instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) bg;

            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_DISABLE);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
        Color saveColor = bg.getColor();
        bg.setColor(_backgroundColor);
        bg.fillRect(0, 0, _dim.width, _dim.height);
        bg.setColor(saveColor); // do mapscale after this...

        // reset localrect to local frame width/height;
        // the map scale changes the scruct and assigns a local width and height
        // value
        // to several computation routines (painting of label for example);
        // this is wrong since the image we are painting to in memory
        // has different dimensions than that of the local frame. Resetting
        // it to image dimensions corrects that problem.
        _lrc.init(0, 0, _dim.width, _dim.height);
        _mapPanel.scale().setViewRect(_lrc);
        /**
         * since currentOrigin could change underneath us, make a copy before using
         */
        MapScale scale = new MapScale(_mapPanel.scale());
        // Stopped before any glyph is drawn. The graphics are released, and waiters are woken as
        // at the normal end.
        if (MapGlyph.isPaintOk() == false) { // The paint thread
            bg.dispose();
            // has been stopped by the paint controller
            notifyAll();
            return;
        }
        // Labels and legend items are rebuilt during this pass. Labels are drawn after every
        // glyph, so they end up on top.
        _labelVec.clear();
        // Read for each pass, so the system property can be changed while running and takes effect
        // on the next redraw.
        boolean paintMapBorders = Boolean.getBoolean("MapPanel.PaintMapBorders");
        _legendItemList.clear();
        MapGlyph glyph;

        int mapScale = (int) computeMapScale();
        // Draw the coordinate grids if requested
        if (_drawGrids) paintCoordinateGrid(bg, scale);
        List glyphList = _mapPanel.getCombinedGlyphList();
        int size = glyphList.size();
        if (debug) System.out.println("paintMap:have " + size
            + " glyphs to possibly draw. MapScale=" + mapScale);
        int i, minimumScale, maximumScale;
        // isPaintOk is checked before each glyph, so stop() ends the pass after the glyph
        // currently being drawn.
        for (i = 0; MapGlyph.isPaintOk() && i < size; i++) {
            long t1 = 0;
            long t2 = 0;
            glyph = (MapGlyph) glyphList.get(i);
            if (glyph == null || glyph.isShown() == false) {
                if (debug) System.out.println("paintMap: glyph (" + i + ") " + glyph
                    + " isn't shown");
                continue;
            }
            maximumScale = glyph.getMaximumScale();
            minimumScale = glyph.getMinimumScale();
            // A scale of -1 hides every glyph while a workspace exists. With no workspace, -1 is
            // still compared against each glyph's minimum and maximum scale.
            if ((mapScale == -1 && AppDaddy.getWorkspace() != null)
                || minimumScale > mapScale || maximumScale < mapScale) {
                if (debug)
                {
                    System.out.println("paintMap: (" + i + ") glyph " + glyph
                        + "'s scale invalid ");
                    System.out.println("paintMap: (" + i + ") mapScale=" + mapScale
                        + " minScale=" + minimumScale + " maxScale=" + maximumScale);
                }
                continue;
            } else {
                if (debug)
                {
                    System.out.println("paintMap: (" + i + ") drawing Glyph " + glyph.getName() + " class:" + glyph.getClass());
                    System.out.println("paintMap: (" + i + ") minScale=" + minimumScale + " maxScale=" + maximumScale);
                }
            }
            // Each glyph has its own catch, so one failing glyph is logged and the rest still
            // draw.
            try {
                // Initialize the glyph level for the glyph. This enables
                // default colors
                // to draw reasonably and gives the glyph a way to know theri
                // depth in the
                // glyph hierarchy
                glyph.setGlyphLevel(_mapPanel.getGlyphLevel(glyph));
                if (debug) t1 = System.currentTimeMillis();
                glyph.draw(bg, scale);
                if (debug) {
                    t2 = System.currentTimeMillis();
                    System.out.println("paintMap:(" + i + ") time to draw=" + (t2 - t1)
                        + " ms");
                }
                // Draw the glyph bounds as an option
                if (paintMapBorders) {
                    WorldRect bounds = glyph.getBounds();
                    if (bounds != null) {
                        LocalRect rect = scale.wr2lr(bounds);
                        Color old = bg.getColor();
                        bg.setColor(Color.BLACK);
                        bg.drawRect(rect.l, rect.t, rect.width(), rect.height());
                        bg.setColor(old);
                    }
                }
            } catch (Exception e) {
                System.out.println("paintMap: (" + i + ") Error drawing glyph "
                    + glyph.getName() + " Error:" + e);
                if (Logger.canDebug("maps")) e.printStackTrace(System.out);
            }
        }

        MapTextObject label;
        size = _labelVec.size();

        for (i = 0; i < size; i++) {
            label = (MapTextObject) _labelVec.get(i);
            if (label != null) {
                try {
                    label.draw(bg);
                } catch (Exception e) {
                    System.out.println("paintMap: (" + i + ") Error drawing Label "
                        + label._text + " Error:" + e);
                    if (Logger.canDebug("maps")) {
                        e.printStackTrace(System.out);
                    }
                }
            }
        }
        // The buffer is copied to the screen only if the pass was not stopped. The buffer itself
        // keeps whatever was drawn.
        if (MapGlyph.isPaintOk() == true) {
            g.drawImage(_imageBuffer, 0, 0, this);
        } // paint the map
        bg.dispose();
        // Wakes any thread waiting on this canvas's monitor for a paint pass to finish or be
        // stopped.
        notifyAll();
        if (debug) System.out.println("paintMap:end paint " + _paintCnt++);
    }

    /**
     * Set the background color for the canvas
     * 
     * @param color the new background color
     */
    public void setBackgroundColor (Color color) {
        if (color != null) _backgroundColor = color;
    }

    /**
     * Returns the current color used for the canvas background
     * 
     * @return Color object.
     */
    public Color getBackgroundColor() {
        return _backgroundColor;
    }

    /**
     * Adds or removes the coordinate grid lines drawn by the MapCanvas
     * 
     * @param drawGrids boolean flag that sets the drawGrids status
     */
    public void setDrawGrids (boolean drawGrids) {
        _drawGrids = drawGrids;

    }

    /**
     * Retrieves the status of the drawn grids
     * 
     * @return The current drawGrids status
     */
    public boolean getDrawGrids() {
        return _drawGrids;
    }
}
