/*
 * Renders a shapefile-backed map layer as point symbols, polylines or filled polygons, depending
 * on the layer's shape type. Output goes into an off-screen ARGB image that is reused until
 * something marks it dirty. draw decides whether to rebuild that image, hands off to drawPoints,
 * drawArcs or drawPolygons, then overlays the selected points. Each drawing method reads its
 * styling from the AiShapeGlyphDataRecord and projects coordinates from the data's reference
 * system into the display system before turning them into pixels. The isDirty flag is the shared
 * state that links these paths: the record listener, the selection, highlight and record-setter
 * calls set it, and a finished draw clears it.
 */
package hec.map.aishape;

import hec.event.ModifiableListener;
import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldLineSeg;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;
import hec.map.importer.ShapeSource;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RGBImageFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.lang.Modifiable;
import rma.util.ColorContour;
import rma.util.FillPatternFactory;
import rma.util.LinearColorContour;
import rma.util.RmaSymbol;
import rma.util.TwoColorColorContour;

/**
 * MapGlyph to draw AI shapefiles based on shape type
 *
 */
public class AiShapeGlyph extends MapGlyph implements AiShapeConst, ShapeSource, ModifiableListener {

    /**
     * Starting capacity, in points, of the shared pixel coordinate buffers below.
     */
    public static final int DEFAULT_NUM_POINTS = 10000;
    /**
     * These buffers are static, so every AiShapeGlyph instance shares them. checkArraySize grows
     * them and nothing shrinks them. Only the first n entries written for the current region or
     * line are meaningful; anything past n is left over from earlier shapes.
     */
    public static int[] shapeXArray = new int[DEFAULT_NUM_POINTS];
    public static int[] shapeYArray = new int[DEFAULT_NUM_POINTS];
    /**
     * World points that drawSelectedPoints paints over everything else on each rebuild.
     * selectPoints replaces the contents and clearSelections empties them.
     */
    private List<WorldPt> _selectedPoints = new ArrayList<>();
    /**
     * Highlights added through addShapeHighlight, kept so that clearHighlights can undo each one
     * and then forget them all.
     */
    private List<ShapeHighlight> _shapeHighlights = new ArrayList<>();

    public AiShapeGlyph(MapPanel panel, AiShapeMap map) {
        super(panel, map);
    }

    @Override
    public void close() {
        // The call to getDataRecord below re-registers this glyph as a listener as a side effect.
        // The removal therefore has to follow that call, so that later edits to the record stop
        // marking this glyph dirty once it is closed.
        super.close();
        GlyphDataRecord dr = getDataRecord();
        if (dr != null) {
            dr.removeModifiableListener(this);
        }
    }

    /**
     * Initializes this object with default drawing attributes
     */
    @Override
    protected void init() {
        super.init();
    }

    @Override
    public GlyphDataRecord getDefaultDataRecord() {
        // Registering on the new record means edits to a freshly created default record also set
        // isDirty and trigger a rebuild of the cached image.
        AiShapeGlyphDataRecord record = new AiShapeGlyphDataRecord();
        record.addModifiableListener(this);
        return record;
    }

    @Override
    public GlyphDataRecord getDataRecord() {
        // Every call removes this glyph as a listener and then adds it back, whatever record is
        // current. Changes to that record then always reach modifiedStateChanged. Repeated calls
        // re-register rather than pile up, provided remove drops an existing registration.
        GlyphDataRecord rec = super.getDataRecord();
        rec.removeModifiableListener(this);
        rec.addModifiableListener(this);
        return rec;
    }

    @Override
    public void setDataRecord(GlyphDataRecord rec) {
        // The new record gets this glyph as its listener, and the cache is marked dirty so the
        // next draw repaints with the new styling instead of reusing the old image.
        super.setDataRecord(rec);
        rec.removeModifiableListener(this);
        rec.addModifiableListener(this);
        isDirty = true;
    }

    public int getMapType() {
        // Returns 0 when no map is attached. Otherwise returns the shape type code that draw also
        // uses to choose a rendering path.
        AiShapeMap map = (AiShapeMap) _map;
        if (map == null) {
            return 0;
        }

        return map.getType();

    }

    /**
     * Gets shape objects at an x-y map location within given buffer
     *
     * @param x x map coordinate
     * @param y y map coordinate
     * @return List of shape objects
     */
    public List getShapeObjects(int x, int y) {
        // limit search 5 pixels from point
        MapScale scale = _mapPanel.scale();
        // One-element arrays because the Transform API converts coordinate arrays in place rather
        // than single values.
        double pe[] = new double[1];
        double pn[] = new double[1];
        pe[0] = scale.x2e(x);
        pn[0] = scale.y2n(y);
        // A 5-pixel search radius converted to world units. For example, at an average scale of 2
        // pixels per world unit the buffer is 5 × 0.5 = 2.5 units.
        double containmentBuffer = 5 * (1.0 / scale.getAvgW2LScale());

        CoordinateReferenceSystem dataSystem = _map.getCoordinateReferenceSystem();
        CoordinateReferenceSystem viewSystem =
            DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
        // The pixel was turned into display-system coordinates above; this converts it into the
        // data's own system so it can be compared with shape geometry. If the conversion fails,
        // the error is logged and an empty list is returned instead of throwing.
        Transform viewToDataTransform = transformLookup(viewSystem, dataSystem);
        try {
            viewToDataTransform.transform(pe, pn, 0, pe, pn, 0, 1);
        }
        catch (CRSException ex) {
            Logger.getLogger(AiShapeGlyph.class.getName()).log(Level.SEVERE, null, ex);
            return Collections.EMPTY_LIST;
        }

        WorldPt pt = new WorldPt(pe[0], pn[0]);
        // The buffer is passed on unchanged; only the point is converted.
        return getShapeObjects(containmentBuffer, pt);
    }


    /**
     * Gets shape objects within specified buffer around a map point These objects are actually the
     * lowest correlate to the drawn shape identified (point, line, or polygon)
     *
     * @param containmentBuffer buffer around point to include in a "hit"
     * @param pt map point to inspect
     * @return List of shape objects
     */
    public List getShapeObjects(double containmentBuffer, WorldPt pt) {
        AiShapeMap map = (AiShapeMap) _map;
        // The hit test itself happens in the map; this overload only casts and forwards the call.
        List shapes = map.getShapeObjects(containmentBuffer, pt);
        return shapes;
    }

    /**
     * Gets all shape objects as a list Depending on map type, these may be points, lines, or
     * polygons
     *
     * @return List of shape objects
     */
    public List getShapeObjects() {
        AiShapeMap map = (AiShapeMap) _map;
        // Returns the map's complete shape list, with no filtering by view or position.
        List shapes = map.getShapes();
        return shapes;
    }

    /**
     * Gets the attribute instances as vector of AiShapeAttributeField objects
     *
     * @return Vector of attributes one for each field in the data set
     */
    public Vector getAttributeVector() {
        // Returns null, not an empty vector, when no map is attached; getFieldDescriptors below
        // does the same.
        if (_map == null) {
            return null;
        }
        return ((AiShapeMap) _map).getAttributes();
    }

    /**
     * Gets the field descriptors as vector of AiShapeFieldDescriptor objects
     *
     * @return Vector of descriptors, one for each field
     */
    @Override
    public Vector getFieldDescriptors() {
        if (_map == null) {
            return null;
        }
        return ((AiShapeMap) _map).getFieldDescriptors();
    }

    /**
     * Off-screen image of the whole layer, recreated whenever the viewport size changes and
     * repainted only when isDirty is set.
     */
    BufferedImage mBufferedImage = null;
    /**
     * World rectangle of the last rebuild; a different rectangle (a pan or zoom) forces a repaint.
     */
    WorldRect mPreviousWorldRect = null;
    /**
     * Set by record changes, selection and highlight calls, a new record, a resize or a view
     * change; cleared after each completed draw.
     */
    boolean isDirty = false;

    @Override
    public void draw(Graphics g, MapScale scl) {
        try {
            if (_map == null) {
                return;
            }


            // If _paintOk is false, abort.
            if (!_paintOk) {
                return;
            }

            // The cache always matches the viewport pixel size. For example, resizing from 800×600
            // to 1024×768 discards the old image and rebuilds it at the new size.
            Dimension d = getMapPanel().viewport().getSize();
            if (mBufferedImage == null || 
                (mBufferedImage.getWidth() != d.getWidth()) || 
                (mBufferedImage.getHeight() != d.getHeight())) {
                isDirty = true;
                mBufferedImage = new BufferedImage((int) d.getWidth(), (int) d.getHeight(), BufferedImage.TYPE_INT_ARGB);
            }
            // Compares the whole world rectangle, so any pan or zoom, even without a resize,
            // triggers a full repaint of the cache.
            if (mPreviousWorldRect == null || !scl.getWorldRect().equals(mPreviousWorldRect)) {
                isDirty = true;
            }

            if (isDirty) {

                // Stored before drawing, so the next call compares against the view being painted
                // now.
                mPreviousWorldRect = scl.getWorldRect();

                Graphics2D graphics = (Graphics2D) mBufferedImage.getGraphics();

                // Create a completely transparent color.
                graphics.setColor(new Color(0, 0, 1, 0));
                // The Clear rule sets every pixel to fully transparent whatever the current color,
                // wiping the previous frame. The color set above is the same near-black
                // transparent value that BlackFilter recognises.
                graphics.setComposite(AlphaComposite.Clear);
                graphics.fillRect(0, 0, mBufferedImage.getWidth(), mBufferedImage.getHeight());

                // Back to normal blending, so that shapes drawn next combine with each other
                // according to their alpha.
                graphics.setComposite(AlphaComposite.SrcOver);
                AiShapeMap map = (AiShapeMap) _map;
                WorldRect sclRect = scl.getWorldRect();
                WorldRect mapRect = getBounds();

                // When the layer's bounds are entirely outside the view, nothing is painted and
                // the image stays cleared.
                if (sclRect.intersects(mapRect) || sclRect.contains(mapRect)) {
                    // Each shapefile geometry family comes in plain, M and Z variants, and all
                    // three are drawn the same way. Any other type code draws no shapes, only the
                    // selection overlay.
                    if (map.getType() == SHPT_POINT || map.getType() == SHPT_POINTM || map.getType() == SHPT_POINTZ) {
                        drawPoints(graphics, scl);
                    } else if (map.getType() == SHPT_ARC || map.getType() == SHPT_ARCM || map.getType() == SHPT_ARCZ) {
                        drawArcs(graphics, scl);
                    } else if (map.getType() == SHPT_POLYGON || map.getType() == SHPT_POLYGONM || map.getType() == SHPT_POLYGONZ) {
                        drawPolygons(graphics, scl);
                    }

                    // draw selected points last
                    drawSelectedPoints(graphics, scl);
                    
                    graphics.dispose();
                }

            }

            // The caller's composite is saved and restored so the blit below leaves the shared
            // Graphics as it was.
            Composite oldAc = ((Graphics2D) g).getComposite();
            ((Graphics2D) g).setComposite(AlphaComposite.SrcOver);

            // The cache covers the whole viewport, so it is drawn at the origin.
            g.drawImage(mBufferedImage, 0, 0, null);

            ((Graphics2D) g).setComposite(oldAc);
            // Cleared only after a successful blit; if an exception skips this line, the flag
            // stays set and the next draw tries again.
            isDirty = false;
        } catch (Exception e) {
            // Any failure is printed and swallowed, so draw never throws to its caller.
            e.printStackTrace();
        }
    }

    @Override
    public void modifiedStateChanged(Modifiable obj, boolean modified) {
        // Any change in a listened-to record forces a rebuild on the next draw, whichever way the
        // modified flag points.
        isDirty = true;
    }

    /**
     * Pixel filter that looks for the exact colour red 0, green 0, blue 1, the colour used to
     * clear the cache.
     */
    private class BlackFilter extends RGBImageFilter {

        @Override
        public int filterRGB(int x, int y, int rgb) {
            // Extracts the red, green and blue channels; the alpha bits are ignored in the test.
            int r = (rgb & 0xFF0000) >> 16;
            int g = (rgb & 0xFF00) >> 8;
            int b = rgb & 0xFF;
            if (r == 0 && g == 0 && b == 1) {
                // Masking with 0xFFFFFF sets alpha to 0, making a matching pixel fully
                // transparent. All other pixels pass through unchanged.
                return (rgb & 0xFFFFFF);
            }
            return rgb;
        }
    }

    /**
     * Draws each selected world point as the record's symbol, in yellow for both outline and fill.
     * The points are converted to pixels directly through the scale, without the data-to-display
     * transform used for the shapes.
     */
    private void drawSelectedPoints(Graphics g, MapScale scl) {
        int cnt = _selectedPoints.size();

        AiShapeGlyphDataRecord glyphData = 
            (AiShapeGlyphDataRecord) getDataRecord();
        int symbolType = glyphData.getSymbolIndex();
        int size = glyphData.getPointSize();
        // Two pixels larger than normal point symbols, so the selection marker stands out around
        // the symbol it covers. For example, size 6 becomes 8.
        size += 2;

        Color ptColor = Color.YELLOW;



        for (int i = 0; i < cnt; i++) {
            WorldPt wpt = _selectedPoints.get(i);

            int x = scl.e2x(wpt.e);
            int y = scl.n2y(wpt.n);

            RmaSymbol.draw(g, x, y, symbolType, ptColor, ptColor, size);
        }
    }

    /**
     * Grows both shared buffers to exactly newSize when they are too small, copying their old
     * contents, and reports whether it grew them. For example, with the default 10000 entries, a
     * 12000-point region reallocates both buffers to 12000; a 500-point region changes nothing and
     * returns false.
     */
    private boolean checkArraySize(int newSize) {
        if (shapeXArray.length < newSize) {
            int[] tmpX = new int[newSize];
            System.arraycopy(shapeXArray, 0, tmpX, 0, shapeXArray.length);
            shapeXArray = tmpX;

            int[] tmpY = new int[newSize];
            System.arraycopy(shapeYArray, 0, tmpY, 0, shapeYArray.length);
            shapeYArray = tmpY;
            return true;
        }
        return false;
    }

    /**
     * Draws one symbol per point shape that overlaps the view, in a colour chosen from the record.
     * If a label field is set, a second pass writes labels, so every label lies above every
     * symbol.
     */
    private void drawPoints(Graphics g, MapScale scl) {

        CoordinateReferenceSystem dataSystem = _map.getCoordinateReferenceSystem();
        CoordinateReferenceSystem viewSystem =
            DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
        Transform dataToViewTransform = transformLookup(dataSystem, viewSystem);

        AiShapeMap map = (AiShapeMap) _map;
        WorldRect sclRect = scl.getWorldRect();
        AiShapeGlyphDataRecord glyphData = 
            (AiShapeGlyphDataRecord) getDataRecord();
        Color defaultColor = glyphData.getDefaultColor();
        List contentVec = map.getShapes();

        Graphics2D g2d = (Graphics2D) g;
        Stroke oldStroke = g2d.getStroke();

        int labelFieldIndex = glyphData.getLabelFieldIndex();

        Color ccStartColor = glyphData.getColorContourStart();
        Color ccEndColor = glyphData.getColorContourEnd();
        TwoColorColorContour colorContour = new TwoColorColorContour();
        colorContour.setMinColor(ccStartColor);
        colorContour.setMaxColor(ccEndColor);
        colorContour.setMinValue(0);
        colorContour.setMaxValue(contentVec.size());
        BasicStroke highlightStroke = null;

        double[] xPt = new double[1];
        double[] yPt = new double[1];

        // The view rectangle is projected into the data system once, so each shape's extent can be
        // culled without projecting the shape itself.
        WorldRect viewRectInDataCoords = transformRect(sclRect, viewSystem, dataSystem);

        for (int i = 0; i < contentVec.size(); i++) {
            AiShapePoint aipt =
                (AiShapePoint) contentVec.get(i);
            
            WorldRect shapeRect = aipt.getExtent();

            // Cheap bounding-box culling; shapes whose extent misses the view are neither
            // projected nor drawn.
            if (viewRectInDataCoords.intersects(shapeRect) || viewRectInDataCoords.contains(shapeRect)) {
                Object field = aipt.getAttribute().getField(glyphData.getFieldIndex());
                // The value of the grouping field decides which drawing attribute, if any, styles
                // this shape.
                boolean hasDrawingAttribute = glyphData.hasDrawingAttribute(field);


                Color ptColor;


                // get color from individual point itself if using field values
                // to group data into shapes by attribute.
                if (hasDrawingAttribute) {
                    ShapeDrawingAttribute attr = glyphData.getDrawingAttribute(field);
                    // Colour precedence: highlighted shapes use the highlight colour and a thicker
                    // stroke. Otherwise the attribute's own colour is used, unless the record
                    // forces the default colour. Everything else gets the default colour.
                    if (attr != null && attr.isHighlighted(aipt.getIndex())) {
                        ptColor = glyphData.getHighlightColor();
                        // The highlight stroke is three times the attribute's brush size. For
                        // example, brush 2 gives a 6-pixel stroke.
                        float strokeSize = attr.getBrushSize() * 3;
                        highlightStroke = new BasicStroke(strokeSize);
                        g2d.setStroke(highlightStroke);
                    } else if (attr != null && !glyphData.drawUsingDefaultColor) {
                        ptColor = attr.getColor();
                    } else {
                        ptColor = defaultColor;
                    }
                } else {
                    ptColor = defaultColor;
                }

                // An attribute that has no colour falls back to the record default.
                if (ptColor == null) {
                    ptColor = defaultColor;
                }
                int symbolType = glyphData.getSymbolIndex();
                int size = glyphData.getPointSize();

                WorldPt pt = aipt.getWorldPt();
                xPt[0] = pt.e;
                yPt[0] = pt.n;
                try {
                    // Projects from the data system to the display system in place. On failure the
                    // error is logged and the raw data coordinates are used as they are.
                    dataToViewTransform.transform(xPt, yPt, 0, xPt, yPt, 0, 1);
                }
                catch (CRSException ex) {
                    Logger.getLogger(AiShapeGlyph.class.getName()).log(Level.SEVERE, null, ex);
                }
                int x = scl.e2x(xPt[0]);
                int y = scl.n2y(yPt[0]);



                RmaSymbol.draw(g2d, x, y, symbolType, ptColor, ptColor, size);

                // Puts back the stroke that was active before the loop, so the thicker highlight
                // stroke does not carry over to later shapes.
                if (highlightStroke != null) {
                    g2d.setStroke(oldStroke);
                }
            }
        }

        // A negative index means labels are off. Labels are placed relative to each shape's
        // reference point.
        if (labelFieldIndex >= 0) {
            int SPACER = 3;

            g2d.setColor(Color.black);

            Font f = glyphData.getLabelFont();
            AffineTransform origTransform = ((Graphics2D) g).getTransform();

            // The record stores the rotation in degrees. For example, 90 becomes π/2 radians.
            AffineTransform rotate = AffineTransform.getRotateInstance(
                (Math.PI / 180) * glyphData.getLabelRotation());

            if (f == null) {
                f = g2d.getFont();
            }


            // Deriving the font with a rotation transform turns the glyphs themselves, so
            // drawString writes along the rotated baseline from the computed point.
            Font rotatedFont = f.deriveFont(rotate);
            g2d.setFont(rotatedFont);
            f = rotatedFont;

            // Metrics come from the rotated font that will actually be drawn. Widths and ascents
            // feed the placement rules below.
            FontMetrics fm = g2d.getFontMetrics();
            int ptSize = glyphData.getPointSize();
            int labelPos = glyphData.getLabelPosition();


            for (int ii = 0; ii < contentVec.size(); ii++) {
                AiShapePoint aipt =
                    (AiShapePoint) contentVec.get(ii);
                WorldRect shapeRect = aipt.getExtent();

                if (viewRectInDataCoords.intersects(shapeRect) ||
                    viewRectInDataCoords.contains(shapeRect)) {
                    WorldPt pt = aipt.getReferencePt();
                    xPt[0] = pt.e;
                    yPt[0] = pt.n;

                    try {
                        dataToViewTransform.transform(xPt, yPt, 0, xPt, yPt, 0, 1);
                    }
                    catch (CRSException ex) {
                        Logger.getLogger(AiShapeGlyph.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    int x = scl.e2x(xPt[0]);
                    int y = scl.n2y(yPt[0]);

                    // The label is the toString of the chosen attribute field for this shape.
                    String label = aipt.getAttribute().getField(labelFieldIndex).toString();
                    int width = fm.stringWidth(label);

                    // Positions 1, 2 and 3 place the label above the symbol. For example, with
                    // point size 8, spacer 3 and descent 4, the baseline moves up 4 + 3 + 4 = 11
                    // pixels.
                    if (labelPos == 2 ||
                        labelPos == 3 ||
                        labelPos == 1) {
                        y -= ((ptSize / 2) + SPACER + fm.getDescent());
                    }

                    // Positions 5, 6 and 7 place the label below, moving the baseline down by half
                    // the symbol, the spacer and the font ascent.
                    if (labelPos == 6 ||
                        labelPos == 5 ||
                        labelPos == 7) {

                        y += ((ptSize / 2) + SPACER + fm.getAscent());
                    }

                    // Positions 0 and 4 centre the text vertically on the point by moving the
                    // baseline down half the ascent.
                    if (labelPos == 0 ||
                        labelPos == 4) {
                        y += (fm.getAscent() / 2);
                    }

                    // Positions 0, 1 and 7 start the text just right of the symbol.
                    if (
                        labelPos == 0 ||
                        labelPos == 1 ||
                        labelPos == 7) {

                        x += ((ptSize / 2) + SPACER);
                    }

                    // Positions 3, 4 and 5 end the text just left of the symbol. For example, a
                    // 40-pixel label with point size 8 shifts left 4 + 40 + 3 = 47 pixels.
                    if (labelPos == 4 ||
                        labelPos == 3 ||
                        labelPos == 5) {

                        x -= ((ptSize / 2) + width + SPACER);
                    }

                    // Positions 2 and 6 centre the text horizontally. Together with the rules
                    // above, position 0 is east, and the numbers go round anticlockwise: 2 is
                    // north, 4 is west, 6 is south.
                    if (labelPos == 2 ||
                        labelPos == 6) {

                        x -= (width / 2);
                    }

                    g2d.drawString(label, x, y);
                }
            }
        }
    }

    /**
     * Fills and outlines every ring of each polygon that overlaps the view, then optionally writes
     * a label at each polygon's reference point. Drawing goes through a copy of the Graphics, so
     * stroke, font and paint changes here stay out of the caller's context.
     */
    private void drawPolygons(Graphics g, MapScale scl) {

        CoordinateReferenceSystem dataSystem = _map.getCoordinateReferenceSystem();
        CoordinateReferenceSystem viewSystem =
            DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
        Transform transform = transformLookup(dataSystem, viewSystem);

        AiShapeMap map = (AiShapeMap) _map;

        WorldRect sclRect = scl.getWorldRect();
        AiShapeGlyphDataRecord glyphData = 
            (AiShapeGlyphDataRecord) getDataRecord();
        int fieldIdx = glyphData.getFieldIndex();

        List contentVec = map.getShapes();

        Color defaultColor = glyphData.getDefaultColor();
        
        Dimension dim = getMapPanel().viewport().getSize();
        
        int w = dim.width;
        int h = dim.height;

        // Working on a copy means the stroke, font, paint and colour set in this method do not
        // leak into the Graphics the caller passed in.
        Graphics2D big = (Graphics2D) g.create();
        Stroke oldStroke = big.getStroke();

        Color ccStart = glyphData.getColorContourStart();
        Color ccEnd = glyphData.getColorContourEnd();
        // Fallback palette, spread across the shape index range 0 to shape count. For example,
        // with 100 shapes, shape 50 sits at the midpoint of that range between the start and end
        // colours.
        ColorContour colorContour = new TwoColorColorContour();
        ((TwoColorColorContour) colorContour).setMinColor(ccStart);
        ((TwoColorColorContour) colorContour).setMaxColor(ccEnd);
        ((TwoColorColorContour) colorContour).setMinValue(0);
        ((TwoColorColorContour) colorContour).setMaxValue(contentVec.size());

        WorldRect viewRectInDataCoords =
            transformRect(sclRect, viewSystem, dataSystem);

        for (int ii = 0; ii < contentVec.size(); ii++) {

            AiShapePolygon poly =
                (AiShapePolygon) contentVec.get(ii);

            WorldRect shapeRect = poly.getExtent();

            if (viewRectInDataCoords.intersects(shapeRect) ||
                viewRectInDataCoords.contains(shapeRect)) {

                BasicStroke highlightStroke = null;
                // get color from individual point itself if using field values
                // to group data into shapes by attribute.
                Object field = poly.getAttribute().getField(fieldIdx);
                // The same colour precedence as in drawPoints: highlight, then the attribute
                // colour unless the default colour is forced, then the default.
                boolean hasDrawingAttribute = glyphData.hasDrawingAttribute(field);
                Color fieldColor = null;
                if (hasDrawingAttribute) {
                    ShapeDrawingAttribute attr = glyphData.getDrawingAttribute(field);
                    if (attr != null && attr.isHighlighted(poly.getIndex())) {
                        fieldColor = glyphData.getHighlightColor();
                        float strokeSize = attr.getBrushSize() * 3;
                        highlightStroke = new BasicStroke(strokeSize);
                        big.setStroke(highlightStroke);
                    } else if (attr != null && !glyphData.drawUsingDefaultColor) {
                        fieldColor = attr.getColor();
                    } else {
                        fieldColor = defaultColor;
                    }
                } else {
                    fieldColor = defaultColor;
                }

                if (fieldColor == null) {
                    // Only when no colour has been found does the shape take its colour from the
                    // index-based contour.
                    fieldColor = colorContour.getColor(ii);
                }

                Color fieldLineColor = glyphData.getBorderLineColor();

                // get regions
                Vector regions = poly.getRegions();

                Paint op = big.getPaint();
                Stroke os = big.getStroke();

                // The fill pattern is built once per polygon from the record's fill style and the
                // colour chosen above, and reused for all of its rings.
                Paint tp = FillPatternFactory.createFillPattern(glyphData.getFillStyle(), fieldColor);
                // Border stroke: the record's width, butt caps, mitred joins with limit 10, and
                // the record's dash style starting at phase 0.
                BasicStroke bs = new BasicStroke(glyphData.getBorderWidth(),
                    BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_MITER,
                    10f,
                    glyphData.getBorderLineStyle(),
                    0);

                double[] xPts = null;
                double[] yPts = null;
                // Each region is one ring of the polygon and is filled and outlined on its own.
                // Null regions are skipped.
                for (int j = 0; j < regions.size(); j++) {

                    WorldRegion reg = (WorldRegion) regions.elementAt(j);
                    if (reg == null) {
                        continue;
                    }

                    // The shared pixel buffers must hold every point of the ring before it is
                    // written into them.
                    checkArraySize(reg.pts.size());

                    int i;
                    // The loop stops early on a null point, or if painting is cancelled by
                    // _paintOk turning false.
                    for (i = 0; _paintOk && i < reg.pts.size(); i++) {
                        WorldPt pt = (WorldPt) reg.pts.elementAt(i);
                        if (pt == null) {
                            break;
                        }

                        // The double buffers are kept at least as large as the shared pixel
                        // buffers and reused across rings of the same polygon.
                        if (xPts == null || xPts.length < shapeXArray.length) {
                            xPts = new double[shapeXArray.length];
                            yPts = new double[shapeXArray.length];
                        }
                        xPts[i] = pt.e;
                        yPts[i] = pt.n;
                    }
                    try {
                        // All of the ring's points are projected to the display system in one
                        // call, in place. On failure the error is logged and the coordinates stay
                        // untransformed.
                        transform.transform( xPts, yPts, 0, xPts, yPts, 0, reg.pts.size());
                    }
                    catch (CRSException ex) {
                        Logger.getLogger(AiShapeGlyph.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // Display coordinates become screen pixels. After this loop, i is the number
                    // of pixel points written, and it is used as the polygon point count below.
                    for (i = 0; _paintOk && i < reg.pts.size(); i++) {
                        shapeXArray[i] = scl.e2x(xPts[i]);
                        shapeYArray[i] = scl.n2y(yPts[i]);
                    }                    
                    
                    // A ring that produced no pixel points is neither filled nor outlined.
                    if (i > 0) {
                        if (glyphData.drawAreas) {
                            big.setColor(fieldColor);


                            if (!reg.isClockwise()) {
                                big.setPaintMode();

                            } else {
                                big.setPaintMode();
                            }



                            // The pattern paint replaces the plain colour set above as the fill
                            // source.
                            big.setPaint(tp);


                            Composite oldac = big.getComposite();
                            AlphaComposite ac;
                            // The record's alpha is a percentage. For example, 40 becomes 0.4
                            // opacity for the fill only; the border is drawn opaque.
                            ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                (float) (glyphData.getAlpha() / 100.0));

                            big.setComposite(ac);
                            big.fillPolygon(shapeXArray, shapeYArray, i);
                            big.setComposite(oldac);

                            // The paint that was active before this polygon is restored, so the
                            // pattern does not affect the borders or later shapes.
                            if (op != null) {
                                big.setPaint(op);
                            }
                            big.setPaintMode();



                        }

                        // draw borders
                        if (glyphData.drawLines) {
                            big.setPaintMode();
                            big.setColor(fieldLineColor);

                            big.setStroke(bs);
                            big.drawPolygon(shapeXArray, shapeYArray, i);

                            if (os != null) {
                                big.setStroke(os);
                            }
                        }

                    }
                }
                // Undoes the thicker highlight stroke before the next polygon.
                if (highlightStroke != null) {
                    big.setStroke(oldStroke);
                }
            }
        }

        /*
         * Draw central display label
         */

        int labelFieldIndex = glyphData.getLabelFieldIndex();
        // The label pass runs after all fills and borders, so labels are never covered by a later
        // polygon.
        if (labelFieldIndex >= 0) {
            Font f;
            f = glyphData.getLabelFont();
            AffineTransform rotate = AffineTransform.getRotateInstance(
                (Math.PI / 180) * glyphData.getLabelRotation());

            if (f == null) {
                f = big.getFont();
            }


            Font rotatedFont = f.deriveFont(rotate);
            big.setFont(rotatedFont);

            FontMetrics fm = big.getFontMetrics();
            int ptSize = glyphData.getPointSize();
            int labelPos = glyphData.getLabelPosition();

            // Polygon labels use a one-pixel spacer. Their vertical offsets ignore the symbol
            // size, because a polygon has no point symbol.
            int SPACER = 1;

            big.setColor(Color.black);

            double[] xPts = new double[1];
            double[] yPts = new double[1];

            for (int ii = 0; ii < contentVec.size(); ii++) {
                AiShapePolygon aipt =
                    (AiShapePolygon) contentVec.get(ii);

                WorldRect shapeRect = aipt.getExtent();

                if (viewRectInDataCoords.intersects(shapeRect) ||
                    viewRectInDataCoords.contains(shapeRect)) {
                    // use reference point for label location
                    WorldPt pt = aipt.getReferencePt();
                    xPts[0] = pt.e;
                    yPts[0] = pt.n;

                    try {
                        transform.transform( xPts, yPts, 0, xPts, yPts, 0, 1);
                    }
                    catch (Exception e ) {
                        Logger.getLogger(AiShapeGlyph.class.getName()).log(Level.SEVERE, e.getMessage(), e);
                    }
                    
                    int x = scl.e2x(xPts[0]);
                    int y = scl.n2y(yPts[0]);

                    String label = aipt.getAttribute().getField(labelFieldIndex).toString();
                    int width = fm.stringWidth(label);

                    if (labelPos == 2 ||
                        labelPos == 3 ||
                        labelPos == 1) {
                        // Above: the baseline moves up only by the descent, so the text sits just
                        // over the reference point.
                        y -= fm.getDescent();
                    }

                    if (labelPos == 6 ||
                        labelPos == 5 ||
                        labelPos == 7) {
                        // Below: the baseline moves down by the ascent, so the top of the text
                        // starts at the reference point.
                        y += fm.getAscent();
                    }

                    if (labelPos == 0 ||
                        labelPos == 4) {
                        y += (fm.getAscent() / 2);
                    }

                    if (
                        labelPos == 0 ||
                        labelPos == 1 ||
                        labelPos == 7) {
                        // The horizontal right-side offset still includes half the record's point
                        // size plus the spacer, as for point layers.
                        x += ((ptSize / 2) + SPACER);
                    }
                    if (labelPos == 4 ||
                        labelPos == 3 ||
                        labelPos == 5) {
                        // Left-side labels end exactly at the reference point. For example, a
                        // 40-pixel label starts 40 pixels to the left.
                        x -= width;
                    }

                    if (labelPos == 2 ||
                        labelPos == 6) {
                        x -= (width / 2);
                    }

                    big.drawString(label, x, y);

                } // end if in bounds
            } // end loop through points
        } // end draw display label
    }

    /**
     * Douglas–Peucker simplification of the points from startIdx to endIdx inclusive. The result
     * keeps only the vertices needed to stay within range of the original line and is returned as
     * two arrays, x values in row 0 and y values in row 1. For example, (0,0), (1,0.1), (2,0) with
     * range 0.5 drops the middle point and returns two points.
     */
    public double[][] simplify(double[] xpts, double[] ypts, double range, int startIdx, int endIdx) {
        // Indexed by absolute position. Entries below startIdx are never set and are skipped by
        // the loops that follow.
        boolean[] usePt = new boolean[endIdx + 1];
        for (int i = startIdx; i < usePt.length; i++) {
            usePt[i] = true;
        }

        // Clears the flags of the points that can be dropped; both endpoints always stay set.
        simplifySection(xpts, ypts, usePt, startIdx, endIdx, range);
        int count = 0;

        for (int i = startIdx; i < usePt.length; i++) {
            if (usePt[i]) {
                count++;
            }
        }

        int idx = 0;
        // Sized from the count of surviving points, so the returned arrays hold no unused slots.
        double[][] returnValues = new double[2][count];

        for (int i = startIdx; i < usePt.length; i++) {
            if (usePt[i]) {
                returnValues[0][idx] = xpts[i];
                returnValues[1][idx] = ypts[i];
                idx++;
            }
        }
        return returnValues;
    }
    /**
     * Scratch objects reused by every recursive call. This works because each call finishes
     * reading them before it recurses.
     */
    WorldLineSeg segment = new WorldLineSeg();
    WorldPt pt0 = new WorldPt(), pt1 = new WorldPt();

    /**
     * Finds the interior point farthest from the chord from i to j. Either it drops all interior
     * points, or it splits at that point and simplifies both halves.
     */
    private void simplifySection(double[] xpts, double[] ypts, boolean[] usePt, int i, int j, double distanceTolerance) {


        // Adjacent indices have no interior points left to test.
        if (i + 1 == j) {
            return;
        }


        segment.pt0.e = xpts[i];
        segment.pt0.n = ypts[i];
        segment.pt1.e = xpts[j];
        segment.pt1.n = ypts[j];
        // Starting below any real distance ensures the first interior point is recorded as the
        // current farthest.
        double maxDistance = -1;
        int maxIndex = i;

        for (int k = i + 1; k < j; k++) {
            pt0.e = xpts[k];
            pt0.n = ypts[k];
            double distance = pt0.distToLineSeg(segment);


            if (distance > maxDistance) {
                maxDistance = distance;
                maxIndex = k;
            }
        }

        // When even the farthest point is within tolerance, the chord alone represents this
        // section.
        if (maxDistance <= distanceTolerance) {
            for (int k = i + 1; k < j; k++) {

                usePt[k] = false;
            } // set middle points not used
        } else {
            // Both halves share maxIndex as an endpoint, so that point is always kept.
            simplifySection(xpts, ypts, usePt, i, maxIndex, distanceTolerance);
            simplifySection(xpts, ypts, usePt, maxIndex, j, distanceTolerance);

        }




    }

    /**
     * Draws each overlapping line shape as one polyline per part, colour-coded like the polygons.
     * Labels are written with each drawn part. Stroke and font changes are made directly on the
     * passed Graphics, and the stroke is restored at the end.
     */
    private void drawArcs(Graphics g, MapScale scl) {

        CoordinateReferenceSystem dataSystem = _map.getCoordinateReferenceSystem();
        CoordinateReferenceSystem viewSystem =
            DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
        Transform transform = transformLookup(dataSystem, viewSystem);


        AiShapeGlyphDataRecord glyphData = 
            (AiShapeGlyphDataRecord) getDataRecord();
        int fieldIdx = glyphData.getFieldIndex();

        AiShapeMap map = (AiShapeMap) _map;
        WorldRect sclRect = scl.getWorldRect();

        List contentVec = map.getShapes();


        Color defaultColor = glyphData.getDefaultColor();


        Graphics2D g2d = (Graphics2D) g;

        Stroke oldStroke = g2d.getStroke();
        // The record's border settings double as the line style: width, butt caps, mitred joins
        // with limit 10, and the record's dash style starting at phase 0.
        BasicStroke bs = new BasicStroke(glyphData.getBorderWidth(),
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER,
            10f,
            glyphData.getBorderLineStyle(),
            0);


        g2d.setStroke(bs);

        int SPACER = 1;


        g2d.setColor(Color.black);

        // The label font, rotation and metrics are set up once before the loop, because labels are
        // drawn inside the per-part loop.
        Font f = glyphData.getLabelFont();
        AffineTransform origTransform = ((Graphics2D) g).getTransform();

        AffineTransform rotate = AffineTransform.getRotateInstance(
            (Math.PI / 180) * glyphData.getLabelRotation());

        if (f == null) {
            f = g2d.getFont();
        }


        Font rotatedFont = f.deriveFont(rotate);
        g2d.setFont(rotatedFont);
        f = rotatedFont;


        FontMetrics fm = g2d.getFontMetrics();
        int ptSize = glyphData.getPointSize();
        int labelPos = glyphData.getLabelPosition();

        // The rotated font is set on the Graphics, so every drawString below uses it.
        g.setFont(f);

        Color ccStartColor = glyphData.getColorContourStart();
        Color ccEndColor = glyphData.getColorContourEnd();
        TwoColorColorContour colorContour = new TwoColorColorContour();
        colorContour.setMinColor(ccStartColor);
        colorContour.setMaxColor(ccEndColor);
        colorContour.setMinValue(0);
        colorContour.setMaxValue(contentVec.size());

        // As in the other methods, the view is projected into the data system for bounding-box
        // culling.
        WorldRect viewRectInDataCoords = transformRect(sclRect, viewSystem, dataSystem);

        for (int ii = 0; ii < contentVec.size(); ii++) {
            AiShapeArc arcLine =
                (AiShapeArc) contentVec.get(ii);

            WorldRect shapeRect = arcLine.getExtent();

            if (viewRectInDataCoords.intersects(shapeRect) ||
                viewRectInDataCoords.contains(shapeRect)) {
                BasicStroke highlightStroke = null;
                // get color from individual point itself if using field values
                // to group data into shapes by attribute.
                Object field = arcLine.getAttribute().getField(fieldIdx);
                boolean hasDrawingAttribute = glyphData.hasDrawingAttribute(field);
                Color color = null;
                // A shape with a drawing attribute gets either the highlight stroke or the base
                // line stroke. A shape without one keeps whichever stroke the previous shape left
                // in place.
                if (hasDrawingAttribute) {
                    ShapeDrawingAttribute attr = glyphData.getDrawingAttribute(field);
                    if (attr != null && attr.isHighlighted(arcLine.getIndex())) {
                        color = glyphData.getHighlightColor();
                        float strokeSize = attr.getBrushSize() * 3;
                        highlightStroke = new BasicStroke(strokeSize);
                        g2d.setStroke(highlightStroke);
                    } else if (attr != null && !glyphData.drawUsingDefaultColor) {
                        color = attr.getColor();
                        g2d.setStroke(bs);
                    } else {
                        color = defaultColor;
                        g2d.setStroke(bs);
                    }
                } else {
                    color = defaultColor;
                }

                if (color == null) {
                    // Index-based contour colour, used only when no other colour was found.
                    color = colorContour.getColor(ii);
                }

                // A line shape may have several parts; each part is projected and drawn as its own
                // polyline.
                Vector lineList = arcLine.getArcLines();
                double[] xPts = null;
                double[] yPts = null;

                double[] tempPtX = new double[1];
                double[] tempPtY = new double[1];
                for (int j = 0; j < lineList.size(); j++) {
                    WorldLine wline = (WorldLine) lineList.elementAt(j);
                    if (wline == null) {
                        continue;
                    }

                    // The shared pixel buffers are grown to fit this part before any points are
                    // written into them.
                    checkArraySize(wline.pts.size());

                    // The double buffers are reallocated only when they are smaller than the
                    // shared buffers, so they are reused across the parts of one shape.
                    if (xPts == null || xPts.length < shapeXArray.length) {
                        xPts = new double[shapeXArray.length];
                        yPts = new double[shapeXArray.length];
                    }

                    int i;

                    // The loop stops early on a null point, or if painting is cancelled by
                    // _paintOk turning false.
                    for (i = 0; _paintOk && i < wline.pts.size(); i++) {
                        WorldPt pt = (WorldPt) wline.pts.elementAt(i);
                        if (pt == null) {
                            break;
                        }
                        xPts[i] = pt.e;
                        yPts[i] = pt.n;
                    }
                    
                    try {
                        // Projects this part's points to the display system in place. On failure
                        // the error is logged and the raw coordinates are used.
                        transform.transform(xPts, yPts, 0, xPts, yPts, 0, wline.pts.size());
                    }
                    catch (CRSException ex) {
                        Logger.getLogger(AiShapeGlyph.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    
                    // After this loop, i holds the number of pixel points written, and it is the
                    // vertex count given to drawPolyline.
                    for (i = 0; _paintOk && i < wline.pts.size(); i++) {
                        shapeXArray[i] = scl.e2x(xPts[i]);
                        shapeYArray[i] = scl.n2y(yPts[i]);
                    }

                    if (i > 0) {
                        g.setPaintMode();
                        g.setColor(color);
                        // drawPolyline leaves the first and last vertices unconnected, so lines
                        // are not closed into rings.
                        g.drawPolyline(shapeXArray, shapeYArray, i);




                        // The label is drawn for each non-empty part, and every copy goes at the
                        // same shape reference point.
                        if (glyphData.getLabelFieldIndex() >= 0) {
                            WorldPt pt = arcLine.getReferencePt();
                            
                            tempPtX[0] = pt.e;
                            tempPtY[0] = pt.n;

                            try {
                                transform.transform(tempPtX, tempPtY, 0, tempPtX, tempPtY, 0, 1);
                            }
                            catch (CRSException ex) {
                                Logger.getLogger(AiShapeGlyph.class.getName()).log(Level.SEVERE, null, ex);
                                // A failed projection skips only this part's label; the line has
                                // already been drawn.
                                continue;
                            }
                            
                            int x = scl.e2x(tempPtX[0]);
                            int y = scl.n2y(tempPtY[0]);

                            g.setColor(Color.black);

                            String label = arcLine.getAttribute().getField(glyphData.getLabelFieldIndex()).toString();
                            int width = fm.stringWidth(label);

                            if (labelPos == 2 ||
                                labelPos == 3 ||
                                labelPos == 1) {
                                // The same placement rules as for point labels, with a one-pixel
                                // spacer. For example, point size 8 and descent 4 moves an above
                                // label up 4 + 1 + 4 = 9 pixels.
                                y -= ((ptSize / 2) + SPACER + fm.getDescent());
                            }

                            if (labelPos == 6 ||
                                labelPos == 5 ||
                                labelPos == 7) {

                                y += ((ptSize / 2) + SPACER + fm.getAscent());
                            }

                            if (labelPos == 0 ||
                                labelPos == 4) {
                                y += (fm.getAscent() / 2);
                            }

                            if (
                                labelPos == 0 ||
                                labelPos == 1 ||
                                labelPos == 7) {

                                x += ((ptSize / 2) + SPACER);
                            }

                            if (labelPos == 4 ||
                                labelPos == 3 ||
                                labelPos == 5) {

                                x -= ((ptSize / 2) + width + SPACER);
                            }

                            if (labelPos == 2 ||
                                labelPos == 6) {

                                x -= (width / 2);
                            }
                            g.drawString(label, x, y);
                        }
                    }
                }
            }
        }



        // Setting the ShapeMapDebug system property to true draws every part a second time, at
        // width 2, coloured by its position within its shape.
        if (Boolean.getBoolean("ShapeMapDebug")) {


            LinearColorContour cc = new LinearColorContour();
            cc.setColor(Color.blue);
            cc.setMinValue(0);

            for (int ii = 0; ii < contentVec.size(); ii++) {
                AiShapeArc arcLine =
                    (AiShapeArc) contentVec.get(ii);

                Vector lineList = arcLine.getArcLines();

                // The colour range is reset for each shape, so the part colours are spread across
                // that shape's own part count.
                cc.setMaxValue(lineList.size());

                for (int j = 0; j < lineList.size(); j++) {
                    WorldLine wline = (WorldLine) lineList.elementAt(j);
                    if (wline == null) {
                        continue;
                    }

                    Color c = cc.getColor(j);
                    drawLine(g, wline, scl, 2.0, c, null, false, null, 0);
                }
            }
        }
        // The stroke that was active on entry is restored, because this method changed the
        // caller's Graphics directly.
        if (oldStroke != null) {
            g2d.setStroke(oldStroke);
        }

    }

    /**
     * Sets list of selected points. These will be drawn when map is redrawn.
     *
     * @param worldPts list of selected points
     */
    public void selectPoints(List<WorldPt> worldPts) {
        // The caller's list is copied rather than kept, so a null list simply clears the
        // selection.
        _selectedPoints.clear();
        if (worldPts != null) {
            _selectedPoints.addAll(worldPts);
        }
        isDirty = true;
        // Marks the cache dirty before asking the panel to repaint, so the repaint rebuilds the
        // image with the new markers.
        this._mapPanel.paintMap();
    }

    /**
     * Clears all selected points
     */
    public void clearSelections() {
        // As in selectPoints, the flag is set first so the repaint that follows does not reuse a
        // stale image.
        _selectedPoints.clear();
        isDirty = true;
        this._mapPanel.paintMap();
    }

    @Override
    public void highlightRecords(List shapes, int centerPointGraphic) {
        // The highlight is keyed on the record's current grouping field; ShapeHighlight receives
        // the record, the panel and the centre-point option.
        AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord) getDataRecord();
        int fieldIdx = data.getFieldIndex();
        ShapeHighlight sh = new ShapeHighlight(shapes, fieldIdx, data, getMapPanel(), centerPointGraphic);
        addShapeHighlight(sh);
    }

    @Override
    public void clearHighlights() {
        // An early return when nothing is highlighted avoids marking the cache dirty for no
        // change.
        if (_shapeHighlights.size() < 1) {
            return;
        }

        for (int ii = 0; ii < _shapeHighlights.size(); ii++) {
            ShapeHighlight shapeHighlight = _shapeHighlights.get(ii);
            // Each highlight is undone before the list is cleared, so none is forgotten while
            // still applied.
            shapeHighlight.clearHighlight();
        }
        _shapeHighlights.clear();
        isDirty = true;
    }

    public void addShapeHighlight(ShapeHighlight sh) {
        _shapeHighlights.add(sh);
        // Only the cache is marked dirty here; a repaint happens on the next draw.
        isDirty = true;
    }

    @Override
    public List getShapes() {
        // The same list that getShapeObjects() returns, exposed through the ShapeSource contract.
        return ((AiShapeMap) this._map).getShapes();
    }

	@Override
	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		// The reference system of the underlying map, which the drawing and hit-test code
		// transforms from and into.
		return this.getMap().getCoordinateReferenceSystem();
	}
}
