/*
 * Holds an annotation's text, line, fill and sizing settings and works out where it sits on the
 * panel. getEnclosingScreenRectangle is the hub: it sizes the annotation for the given coordinate
 * info through convertMagnificationToSize, places its corner through getScreenLocation, and caches
 * the result. The cache lasts until a setter that changes place or size clears it, or a different
 * coordinate info object is passed. Edits flow back the other way: getModifyAction finds the
 * handle under the mouse, then setEnclosingScreenRectangle or resetShapeSize store the new corner
 * and base size.
 */
package hec.metvue.annotation;

import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.util.LineAndColorUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;

/**
 * An annotation of a map panel. One on the absolute layer keeps its place on the panel in
 * pixels; one on the relative layer is pinned to the map by the longitude and latitude of its
 * upper left corner. Its size is its base size in pixels, which a variable sized annotation
 * scales with the zoom from the map scale at which the base size was set, within its minimum
 * and maximum.
 */
public class Annotation implements IAnnotationCustomizer, Cloneable
{
    /** Size of the sizing handles in pixels */
    static final int HANDLESIZE = 6;

    private String _label = "";
    /**
     * Defaults: plain 12 point sans serif, black on white, centred both ways, with no text
     * background.
     */
    private Font _font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    private Color _fontTextColor = Color.black;
    private Color _fontBgColor = Color.white;
    private boolean _useFontBg = false;
    private TextAlignment _textHorizontalAlignment = TextAlignment.center;
    private TextAlignment _textVerticalAlignment = TextAlignment.center;
    private boolean _drawLine = false;
    private Color _lineColor = Color.black;
    /**
     * The dash array is stored and returned without copying, so changing the array changes this
     * annotation's pattern.
     */
    private float[] _lineStyle = LineAndColorUtil.LineStyleValues.get(0);
    private int _lineWidth = 1;
    private boolean _drawLineBg = false;
    private Color _lineBgColor = Color.white;
    private boolean _lineFilled = false;
    private Color _fillColor = Color.lightGray;
    private boolean _useImageBg = false;
    private File _imageFile = null;
    private SizingType _sizingType = SizingType.constantSize;
    /**
     * Pixel size that sizing starts from; _sizeInScreenCoords is what is drawn after zoom scaling
     * and limits.
     */
    private Point2D _baseSize = new Point2D.Double(120, 30);
    private Point2D _sizeInScreenCoords = new Point2D.Double(120, 30);
    /**
     * NaN means no scale is recorded, and convertMagnificationToSize then applies no scaling.
     */
    private double _baseMapScale = Double.NaN;
    /**
     * Pixel bounds that limit applies only to annotations adjusted to zoom; constant-size
     * annotations may be any size.
     */
    private double _minimumInScreenSize = 4;
    private double _maximumInScreenSize = 2000;
    /**
     * Map scale bounds for visibility; NaN, or a value of 0 or less, turns that bound off.
     */
    private double _hiVisibilityThreshold = Double.NaN;
    private double _loVisibilityThreshold = Double.NaN;
    private boolean _selected = false;
    private boolean _active = true;
    /**
     * Chooses how _x and _y are read; setAbsolute does not convert them, so switching layers
     * without calling setScreenLocation reads the same numbers another way.
     */
    private boolean _absolute = false;
    // pixels on the absolute layer, longitude and latitude on the relative one
    private double _x = 0;
    private double _y = 0;
    /**
     * Screen rectangle without the border, rebuilt when needed; set to null whenever location,
     * sizing type or size changes.
     */
    private Rectangle2D _cachedRect = null;
    // the coordinate info the cached rectangle was worked out for
    private AnnotationCoordinateInfo _cachedInfo = null;

    public Annotation()
    {
    }

    /**
     * @return true when the annotation keeps its place on the panel instead of on the map
     */
    public boolean isAbsolute()
    {
        return _absolute;
    }

    public void setAbsolute(boolean absolute)
    {
        _absolute = absolute;
    }

    /**
     * @return the x of the anchor: pixels on the absolute layer, the longitude on the relative one
     */
    public double getX()
    {
        return _x;
    }

    public double getY()
    {
        return _y;
    }

    public void setLocation(double x, double y)
    {
        _x = x;
        _y = y;
        // Dropping the cached rectangle makes the next query place the annotation at the new
        // anchor.
        _cachedRect = null;
    }

    /**
     * @return the map scale at which the base size holds, NaN when it holds at any scale
     */
    public double getBaseMapScale()
    {
        return _baseMapScale;
    }

    public void setBaseMapScale(double mapScale)
    {
        _baseMapScale = mapScale;
    }

    /**
     * Places the upper left corner of the annotation at a point of the panel.
     */
    public void setScreenLocation(Point2D pt, AnnotationCoordinateInfo coordinateInfo)
    {
        if (_absolute)
        {
            setLocation(pt.getX(), pt.getY());
        }
        else
        {
            // Converts the pixel to map coordinates through the map scale, rounding first because
            // x2e and y2n take whole pixels, then to longitude and latitude through the converter;
            // an absolute annotation never uses the coordinate info.
            ILatLonPoint ll = coordinateInfo.getCoordinateConverter().XYToLL(coordinateInfo.getMapScale().x2e((int) Math.round(pt.getX())),
                    coordinateInfo.getMapScale().y2n((int) Math.round(pt.getY())));
            setLocation(ll.getLon(), ll.getLat());
        }
    }

    /**
     * @return the upper left corner of the annotation on the panel
     */
    public Point2D getScreenLocation(AnnotationCoordinateInfo coordinateInfo)
    {
        if (_absolute)
        {
            return new Point2D.Double(_x, _y);
        }
        // Reverses setScreenLocation: longitude and latitude to map x and y, then to pixels
        // through e2x and n2y.
        ICoordinateConversion cc = coordinateInfo.getCoordinateConverter();
        IXYPoint xy = cc.LLToXY(_x, _y);
        return new Point2D.Double(coordinateInfo.getMapScale().e2x(xy.getX()), coordinateInfo.getMapScale().n2y(xy.getY()));
    }

    @Override
    public String getLabel()
    {
        return _label;
    }

    @Override
    public void setLabel(String label)
    {
        _label = label;
    }

    @Override
    public Font getFont()
    {
        return _font;
    }

    @Override
    public void setFont(Font font)
    {
        _font = font;
    }

    @Override
    public int getBaseFontSize()
    {
        // Reports the current font's size; no separate base is kept, so this follows setFont and
        // setFontSize.
        return _font.getSize();
    }

    @Override
    public void setFontSize(int size)
    {
        // deriveFont with a float changes only the size and keeps family and style; an int
        // argument would set the style instead.
        _font = _font.deriveFont((float) size);
    }

    @Override
    public Color getFontTextColor()
    {
        return _fontTextColor;
    }

    @Override
    public void setFontTextColor(Color color)
    {
        _fontTextColor = color;
    }

    @Override
    public Color getFontBgColor()
    {
        return _fontBgColor;
    }

    @Override
    public void setFontBgColor(Color color)
    {
        _fontBgColor = color;
    }

    @Override
    public boolean isUseFontBg()
    {
        return _useFontBg;
    }

    @Override
    public void setUseFontBg(boolean use)
    {
        _useFontBg = use;
    }

    @Override
    public TextAlignment getTextHorizontalAlignment()
    {
        return _textHorizontalAlignment;
    }

    @Override
    public void setTextHorizontalAlignment(TextAlignment alignment)
    {
        _textHorizontalAlignment = alignment;
    }

    @Override
    public TextAlignment getTextVerticalAlignment()
    {
        return _textVerticalAlignment;
    }

    @Override
    public void setTextVerticalAlignment(TextAlignment alignment)
    {
        _textVerticalAlignment = alignment;
    }

    @Override
    public boolean isDrawLine()
    {
        return _drawLine;
    }

    @Override
    public void setDrawLine(boolean draw)
    {
        _drawLine = draw;
    }

    @Override
    public Color getLineColor()
    {
        return _lineColor;
    }

    @Override
    public void setLineColor(Color color)
    {
        _lineColor = color;
    }

    @Override
    public float[] getLineStyle()
    {
        return _lineStyle;
    }

    @Override
    public void setLineStyle(float[] dashPattern)
    {
        _lineStyle = dashPattern;
    }

    @Override
    public int getLineWidth()
    {
        return _lineWidth;
    }

    @Override
    public void setLineWidth(int width)
    {
        _lineWidth = width;
    }

    @Override
    public boolean isDrawLineBg()
    {
        return _drawLineBg;
    }

    @Override
    public void setDrawLineBg(boolean draw)
    {
        _drawLineBg = draw;
    }

    @Override
    public Color getLineBgColor()
    {
        return _lineBgColor;
    }

    @Override
    public void setLineBgColor(Color color)
    {
        _lineBgColor = color;
    }

    @Override
    public boolean isLineFilled()
    {
        return _lineFilled;
    }

    @Override
    public void setLineFilled(boolean filled)
    {
        _lineFilled = filled;
    }

    @Override
    public Color getFillColor()
    {
        return _fillColor;
    }

    @Override
    public void setFillColor(Color color)
    {
        _fillColor = color;
    }

    @Override
    public boolean isUseImageBg()
    {
        return _useImageBg;
    }

    @Override
    public void setUseImageBg(boolean use)
    {
        _useImageBg = use;
    }

    @Override
    public File getImageFile()
    {
        return _imageFile;
    }

    @Override
    public void setImageFile(File file)
    {
        _imageFile = file;
    }

    @Override
    public SizingType getSizingType()
    {
        return _sizingType;
    }

    /**
     * A variable size starts from the size shown at the map scale of the coordinate info.
     */
    @Override
    public void setSizingType(SizingType sizingType, AnnotationCoordinateInfo coordinateInfo)
    {
        // The base scale is recorded only when switching into zoom sizing from another type with a
        // coordinate info; otherwise it keeps its value, NaN at first, which means no scaling.
        if (sizingType == SizingType.adjustToZoom && _sizingType != sizingType && coordinateInfo != null)
        {
            _baseMapScale = coordinateInfo.getUnitlessMapScale();
        }
        _sizingType = sizingType;
        _cachedRect = null;
    }

    @Override
    public Point2D getSizeInScreenCoords()
    {
        return _sizeInScreenCoords;
    }

    @Override
    public void setSizeInScreenCoords(Point2D size)
    {
        // Both sizes are copied from the argument, so the new size also becomes the base, and
        // later changes to the caller's point leave this annotation alone.
        _sizeInScreenCoords = new Point2D.Double(size.getX(), size.getY());
        _baseSize = new Point2D.Double(size.getX(), size.getY());
        _cachedRect = null;
    }

    @Override
    public Point2D getBaseSize()
    {
        return _baseSize;
    }

    @Override
    public void setBaseSize(Point2D size)
    {
        // Copied, so the caller's point stays independent.
        _baseSize = new Point2D.Double(size.getX(), size.getY());
    }

    @Override
    public double getMinimumInScreenSize()
    {
        return _minimumInScreenSize;
    }

    @Override
    public void setMinimumInScreenSize(double size)
    {
        _minimumInScreenSize = size;
    }

    @Override
    public double getMaximumInScreenSize()
    {
        return _maximumInScreenSize;
    }

    @Override
    public void setMaximumInScreenSize(double size)
    {
        _maximumInScreenSize = size;
    }

    @Override
    public double getHiVisibilityThresholds()
    {
        return _hiVisibilityThreshold;
    }

    @Override
    public void setHiVisibilityThreshold(double mapScale)
    {
        _hiVisibilityThreshold = mapScale;
    }

    @Override
    public double getLoVisibilityThreshold()
    {
        return _loVisibilityThreshold;
    }

    @Override
    public void setLoVisibilityThreshold(double mapScale)
    {
        _loVisibilityThreshold = mapScale;
    }

    @Override
    public void setSelected(boolean selected)
    {
        _selected = selected;
    }

    @Override
    public boolean isSelected()
    {
        return _selected;
    }

    @Override
    public boolean isActive()
    {
        return _active;
    }

    @Override
    public void setActive(boolean active)
    {
        _active = active;
    }

    @Override
    public boolean isThresholdInRange(AnnotationCoordinateInfo coordinateInfo)
    {
        double scale = coordinateInfo.getUnitlessMapScale();
        // Both bounds are inclusive: with hi 50000 and lo 10000, the annotation shows at scale
        // 20000 and hides at 60000; with lo NaN, any scale up to 50000 shows it.
        return (Double.isNaN(_hiVisibilityThreshold) || _hiVisibilityThreshold <= 0 || scale <= _hiVisibilityThreshold)
                && (Double.isNaN(_loVisibilityThreshold) || _loVisibilityThreshold <= 0 || scale >= _loVisibilityThreshold);
    }

    @Override
    public void convertMagnificationToSize(AnnotationCoordinateInfo coordinateInfo)
    {
        double factor = 1.0;
        // Scales by the base scale over the current one: a base of 24000 seen at 12000 gives a
        // factor of 2. With no base scale or a current scale of 0 or less, the factor stays 1.
        if (_sizingType == SizingType.adjustToZoom && !Double.isNaN(_baseMapScale) && coordinateInfo.getUnitlessMapScale() > 0)
        {
            factor = _baseMapScale / coordinateInfo.getUnitlessMapScale();
        }
        // With factor 2, a base of 120 by 30 becomes 240 by 60; limit then keeps each side between
        // the minimum and maximum, 4 and 2000 pixels by default.
        _sizeInScreenCoords = new Point2D.Double(limit(_baseSize.getX() * factor), limit(_baseSize.getY() * factor));
        _cachedRect = null;
    }

    private double limit(double size)
    {
        // Constant-size annotations are never clamped.
        return _sizingType == SizingType.adjustToZoom ? Math.max(_minimumInScreenSize, Math.min(_maximumInScreenSize, size)) : size;
    }

    /**
     * Draws the outline and the handles in XOR mode, so a second call erases them.
     */
    @Override
    public void drawSizingBorder(Graphics2D g, IAnnotationCustomizer annotation, AnnotationCoordinateInfo coordinateInfo)
    {
        if (g == null || coordinateInfo == null)
        {
            return;
        }
        // Takes the rectangle of the annotation passed in, not of this object, with no border, so
        // the handles sit on the outline itself.
        Rectangle2D r = annotation.getEnclosingScreenRectangle(coordinateInfo, null, false);
        // In XOR mode against white, drawing the same shapes twice restores the pixels underneath;
        // setPaintMode afterwards stops later drawing on this Graphics from XORing too.
        g.setXORMode(Color.white);
        g.drawRect((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight());
        for (Point2D p : getHandles(r))
        {
            // Each handle is a square HANDLESIZE pixels wide, from 3 pixels left of its point to 3
            // pixels right.
            g.fillRect((int) p.getX() - HANDLESIZE / 2, (int) p.getY() - HANDLESIZE / 2, HANDLESIZE, HANDLESIZE);
        }
        g.setPaintMode();
    }

    /**
     * The handles clockwise from the upper left corner of the panel; the action names count y
     * upwards, so the upper left corner is sizell.
     */
    private static Point2D[] getHandles(Rectangle2D r)
    {
        return new Point2D[]{
            new Point2D.Double(r.getMinX(), r.getMinY()), new Point2D.Double(r.getCenterX(), r.getMinY()),
            new Point2D.Double(r.getMaxX(), r.getMinY()), new Point2D.Double(r.getMaxX(), r.getCenterY()),
            new Point2D.Double(r.getMaxX(), r.getMaxY()), new Point2D.Double(r.getCenterX(), r.getMaxY()),
            new Point2D.Double(r.getMinX(), r.getMaxY()), new Point2D.Double(r.getMinX(), r.getCenterY())};
    }

    /**
     * Matched by index with getHandles, so handle i gives action i; reordering one array without
     * the other mismatches handles and actions.
     */
    private static final ModifyActionType[] HANDLEACTIONS = {
        ModifyActionType.sizell, ModifyActionType.sizelm, ModifyActionType.sizelr, ModifyActionType.sizemr,
        ModifyActionType.sizeur, ModifyActionType.sizeum, ModifyActionType.sizeul, ModifyActionType.sizeml};

    @Override
    public Rectangle2D getEnclosingScreenRectangle(AnnotationCoordinateInfo coordinateInfo, Rectangle2D reuse, boolean includeBorder)
    {
        // The check is by object identity, so a scale change inside the same coordinate info keeps
        // the old rectangle until clearCachedRect is called.
        if (_cachedRect == null || _cachedInfo != coordinateInfo)
        {
            convertMagnificationToSize(coordinateInfo);
            _cachedInfo = coordinateInfo;
            Point2D corner = getScreenLocation(coordinateInfo);
            _cachedRect = new Rectangle2D.Double(corner.getX(), corner.getY(), _sizeInScreenCoords.getX(), _sizeInScreenCoords.getY());
        }
        // Fills a rectangle supplied by the caller when one is given; the cached rectangle itself
        // is never handed out.
        Rectangle2D rect = reuse != null ? reuse : new Rectangle2D.Double();
        // Adds HANDLESIZE/2 = 3 pixels on every side: a 120 by 30 rectangle at (10, 20) becomes
        // 126 by 36 at (7, 17).
        int border = includeBorder ? HANDLESIZE / 2 : 0;
        rect.setRect(_cachedRect.getX() - border, _cachedRect.getY() - border, _cachedRect.getWidth() + 2 * border, _cachedRect.getHeight() + 2 * border);
        return rect;
    }

    @Override
    public void setEnclosingScreenRectangle(AnnotationCoordinateInfo coordinateInfo, Rectangle2D rect, boolean move)
    {
        // The corner is always taken from rect; with move true the size stays as it was.
        setScreenLocation(new Point2D.Double(rect.getX(), rect.getY()), coordinateInfo);
        if (!move)
        {
            // Sides below 1 pixel are raised to 1, and the new size becomes the base with no limit
            // applied.
            _sizeInScreenCoords = new Point2D.Double(Math.max(1, rect.getWidth()), Math.max(1, rect.getHeight()));
            _baseSize = new Point2D.Double(_sizeInScreenCoords.getX(), _sizeInScreenCoords.getY());
            if (_sizingType == SizingType.adjustToZoom)
            {
                // The current scale becomes the base, so the size just set is what shows at this
                // zoom.
                _baseMapScale = coordinateInfo.getUnitlessMapScale();
            }
        }
        _cachedRect = null;
    }

    /**
     * Takes the size of the rectangle, within the minimum and maximum, as the base size at the
     * present map scale.
     */
    @Override
    public void resetShapeSize(AnnotationCoordinateInfo coordinateInfo, Rectangle2D rect)
    {
        // The size is limited here, and the base scale is recorded for every sizing type.
        _baseSize = new Point2D.Double(limit(Math.max(1, rect.getWidth())), limit(Math.max(1, rect.getHeight())));
        _sizeInScreenCoords = new Point2D.Double(_baseSize.getX(), _baseSize.getY());
        _baseMapScale = coordinateInfo.getUnitlessMapScale();
        _cachedRect = null;
    }

    @Override
    public ModifyActionType getModifyAction(Point pt, AnnotationCoordinateInfo coordinateInfo)
    {
        // With no coordinate info there is no rectangle to test, so nothing is hit.
        if (coordinateInfo == null)
        {
            return ModifyActionType.none;
        }
        // Uses the cached rectangle while it is still valid for this coordinate info.
        Rectangle2D r = getEnclosingScreenRectangle(coordinateInfo, null, false);
        Point2D[] handles = getHandles(r);
        for (int i = 0; i < handles.length; i++)
        {
            // A handle is hit within HANDLESIZE/2 = 3 pixels each way; handles are tested before
            // the body, so pressing on a corner resizes instead of moving.
            if (Math.abs(pt.getX() - handles[i].getX()) <= HANDLESIZE / 2 && Math.abs(pt.getY() - handles[i].getY()) <= HANDLESIZE / 2)
            {
                return HANDLEACTIONS[i];
            }
        }
        // contains counts the left and upper edges as inside but not the right and lower ones.
        return r.contains(pt) ? ModifyActionType.move : ModifyActionType.none;
    }

    @Override
    public void clearCachedRect()
    {
        // Makes the next getEnclosingScreenRectangle recompute, for when the view changes inside
        // the same coordinate info object.
        _cachedRect = null;
    }

    @Override
    public Annotation clone() throws CloneNotSupportedException
    {
        // super.clone copies fields shallowly, so the mutable size points are replaced with
        // copies; the dash array stays shared with the original.
        Annotation copy = (Annotation) super.clone();
        copy._baseSize = new Point2D.Double(_baseSize.getX(), _baseSize.getY());
        copy._sizeInScreenCoords = new Point2D.Double(_sizeInScreenCoords.getX(), _sizeInScreenCoords.getY());
        // The copy starts unselected and with no cached rectangle, which its first
        // getEnclosingScreenRectangle call rebuilds.
        copy._cachedRect = null;
        copy._cachedInfo = null;
        copy._selected = false;
        return copy;
    }
}
