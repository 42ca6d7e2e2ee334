/*
 * Defines the editable state of one map annotation and the geometry calls a map panel makes on it.
 * The look (label, font, line, fill, background image) is plain getters and setters. The sizing,
 * visibility, hit-testing and rectangle calls take an AnnotationCoordinateInfo, so their results
 * depend on the map view passed in. A panel can check isThresholdInRange before drawing, use
 * getModifyAction to choose what a drag does, and then apply the drag with
 * setEnclosingScreenRectangle.
 */
package hec.metvue.util.interfaces.annotation;

import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;

/**
 * An annotation drawn on a map panel: a label with an optional outline, fill and background
 * image, sized either in screen pixels or with the map's zoom, and shown only between two map
 * scales.
 */
public interface IAnnotationCustomizer
{
    /** How an annotation's size follows the map */
    public enum SizingType
    {
        /**
         * With constantSize the annotation keeps the same size in pixels; with adjustToZoom its
         * size is tied to the map.
         */
        constantSize, adjustToZoom
    }

    /** Where the label sits in the annotation's box */
    public enum TextAlignment
    {
        /**
         * The first three values suit the horizontal alignment and center, top and bottom the
         * vertical alignment; both setters take the same enum.
         */
        left, center, right, top, bottom
    }

    /** What a mouse drag at a point of the annotation does: size from a handle, move, or nothing */
    public enum ModifyActionType
    {
        /**
         * Each size value stands for one of the eight handles of the sizing border.
         */
        none, move, sizeul, sizeum, sizeur, sizemr, sizelr, sizelm, sizell, sizeml
    }

    public String getLabel();

    public void setLabel(String label);

    public Font getFont();

    public void setFont(Font font);

    public int getBaseFontSize();

    public void setFontSize(int size);

    public Color getFontTextColor();

    public void setFontTextColor(Color color);

    public Color getFontBgColor();

    public void setFontBgColor(Color color);

    public boolean isUseFontBg();

    public void setUseFontBg(boolean use);

    public TextAlignment getTextHorizontalAlignment();

    public void setTextHorizontalAlignment(TextAlignment alignment);

    public TextAlignment getTextVerticalAlignment();

    public void setTextVerticalAlignment(TextAlignment alignment);

    public boolean isDrawLine();

    public void setDrawLine(boolean draw);

    public Color getLineColor();

    public void setLineColor(Color color);

    public float[] getLineStyle();

    /**
     * Takes a dash array in the form java.awt.BasicStroke uses, with drawn and skipped lengths in
     * turn.
     */
    public void setLineStyle(float[] dashPattern);

    public int getLineWidth();

    public void setLineWidth(int width);

    public boolean isDrawLineBg();

    public void setDrawLineBg(boolean draw);

    public Color getLineBgColor();

    public void setLineBgColor(Color color);

    public boolean isLineFilled();

    public void setLineFilled(boolean filled);

    public Color getFillColor();

    public void setFillColor(Color color);

    public boolean isUseImageBg();

    public void setUseImageBg(boolean use);

    public File getImageFile();

    public void setImageFile(File file);

    public SizingType getSizingType();

    /**
     * Takes the current view along with the new type, since the two types measure size in
     * different units.
     */
    public void setSizingType(SizingType sizingType, AnnotationCoordinateInfo coordinateInfo);

    /**
     * The size in pixels, as the width in x and the height in y.
     */
    public Point2D getSizeInScreenCoords();

    public void setSizeInScreenCoords(Point2D size);

    /**
     * The size relative to the map, which convertMagnificationToSize turns into a pixel size for
     * the current view.
     */
    public Point2D getBaseSize();

    public void setBaseSize(Point2D size);

    /**
     * This value and the maximum below bound the pixel size.
     */
    public double getMinimumInScreenSize();

    public void setMinimumInScreenSize(double size);

    public double getMaximumInScreenSize();

    public void setMaximumInScreenSize(double size);

    /**
     * @return the largest map scale at which the annotation shows, NaN for no limit
     */
    public double getHiVisibilityThresholds();

    /**
     * NaN sets no limit, the same value the getter gives for no limit.
     */
    public void setHiVisibilityThreshold(double mapScale);

    /**
     * @return the smallest map scale at which the annotation shows, NaN for no limit
     */
    public double getLoVisibilityThreshold();

    /**
     * NaN sets no limit here too.
     */
    public void setLoVisibilityThreshold(double mapScale);

    public void setSelected(boolean selected);

    public boolean isSelected();

    /**
     * @return false when the annotation was deleted from its file
     */
    public boolean isActive();

    public void setActive(boolean active);

    /**
     * @return true when the map scale lies between the visibility thresholds
     */
    public boolean isThresholdInRange(AnnotationCoordinateInfo coordinateInfo);

    /**
     * Sets the screen size from the size relative to the map scale.
     */
    public void convertMagnificationToSize(AnnotationCoordinateInfo coordinateInfo);

    /**
     * Takes the annotation to outline as an argument and draws with the Graphics2D of the panel.
     */
    public void drawSizingBorder(Graphics2D g, IAnnotationCustomizer annotation, AnnotationCoordinateInfo coordinateInfo);

    /**
     * @param reuse a rectangle to fill, or null
     * @param includeBorder true to include the sizing handles
     */
    public Rectangle2D getEnclosingScreenRectangle(AnnotationCoordinateInfo coordinateInfo, Rectangle2D reuse, boolean includeBorder);

    /**
     * @param move true to move the annotation, false to resize it
     */
    public void setEnclosingScreenRectangle(AnnotationCoordinateInfo coordinateInfo, Rectangle2D rect, boolean move);

    /**
     * Fits the shape to the given screen rectangle under the current view.
     */
    public void resetShapeSize(AnnotationCoordinateInfo coordinateInfo, Rectangle2D rect);

    /**
     * The point is in integer screen pixels; the result tells the caller whether a drag there
     * moves the annotation, resizes it from a handle, or does nothing.
     */
    public ModifyActionType getModifyAction(Point pt, AnnotationCoordinateInfo coordinateInfo);

    public void clearCachedRect();

    /**
     * Overrides Object.clone as a public method whose return type is IAnnotationCustomizer, so
     * callers need no cast; callers must still handle CloneNotSupportedException.
     */
    public IAnnotationCustomizer clone() throws CloneNotSupportedException;
}
