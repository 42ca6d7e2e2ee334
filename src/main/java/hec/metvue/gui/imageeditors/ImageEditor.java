/*
 * Turns mouse drags into a rotation, shift and uniform scale of the map panel's TIN image, then
 * applies the same changes to the TIN's points. beginEdit fixes the center and clears the edit.
 * Each getImage(Point) measures the drag from its first point, renders the original image through
 * the result and fires ImageEdited. Switching mode folds the current drag into base values, so
 * later drags add to it. The ActualTin methods turn the pixel edit into map-unit affine transforms
 * for a TinEditor. endEdit clears everything, so they must run before it.
 */
package hec.metvue.gui.imageeditors;

import hec.map.MapScale;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.ImageRotationCenterpointChoice;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Translates, rotates and scales the image of a map panel's TIN while the user drags, and then
 * moves the TIN's points the same way. The map panel hands the editor the image its TIN layer
 * was drawn to; rotation and scaling are about the center given to beginEdit. Listeners hear
 * "ImageEdited" each time the edit changes.
 */
public class ImageEditor implements IImageEditor {

    /**
     * Fired with a null old value and the editor as new value, so PropertyChangeSupport delivers
     * it on every call.
     */
    public static final String IMAGE_EDITED = "ImageEdited";

    private final PropertyChangeSupport _support = new PropertyChangeSupport(this);
    /**
     * Never modified here; render always draws into a new image of the same size.
     */
    private BufferedImage _image;
    private ImageEditMode _currentMode = ImageEditMode.none;
    /**
     * Null while no edit is in progress: getImage(Point) then returns the image untouched, and
     * render turns about the image's middle.
     */
    private Point _center;
    /**
     * Null until the first point of a drag, which then becomes the drag's anchor.
     */
    private Point _start;
    // the edit so far: what earlier drags (before a tool switch) and the current drag give
    private double _baseRotation, _baseDx, _baseDy, _baseScale = 1.0;
    /**
     * Base plus the current drag; these are what render draws and what the ActualTin methods
     * apply.
     */
    private double _rotation, _dx, _dy, _scale = 1.0;

    public ImageEditor() {
    }

    /**
     * @param image the TIN layer as last drawn on the map panel
     */
    public void setImage(BufferedImage image) {
        _image = image;
    }

    public ImageEditMode getCurrentMode() {
        return _currentMode;
    }

    public void setCurrentMode(ImageEditMode mode) {
        // Folding the current drag into the base first keeps it: e.g. a 30-pixel shift right stays
        // when the tool switches to rotate, and the next point starts a new drag.
        commitDrag();
        _currentMode = mode;
    }

    /**
     * Switches between translating and rotating; scaling has no partner and stays.
     */
    public void toggleMode() {
        if (_currentMode == ImageEditMode.translate) {
            setCurrentMode(ImageEditMode.rotate);
        } else if (_currentMode == ImageEditMode.rotate) {
            setCurrentMode(ImageEditMode.translate);
        }
    }

    @Override
    public boolean canHandleImageMode(ImageEditMode imageEditMode) {
        return imageEditMode == ImageEditMode.translate || imageEditMode == ImageEditMode.rotate || imageEditMode == ImageEditMode.scale;
    }

    @Override
    public boolean initialize(Point initOrigin) {
        // Records the center without clearing the edit values; the result is true only when an
        // image has been set.
        _center = initOrigin;
        return _image != null;
    }

    /**
     * Starts an edit about the center; false when there is no image to edit.
     */
    @Override
    public boolean beginEdit(Point center) {
        // Without an image, the center and the previous values are left as they were.
        if (_image == null) {
            return false;
        }
        _center = center;
        // Base and current values return to the identity, so the new edit starts from the
        // untouched image.
        _start = null;
        _baseRotation = _rotation = 0;
        _baseDx = _dx = 0;
        _baseDy = _dy = 0;
        _baseScale = _scale = 1.0;
        return true;
    }

    /**
     * Ends the edit; what it did is forgotten, so apply it to the TIN first.
     */
    @Override
    public boolean endEdit() {
        boolean wasEditing = _center != null;
        _center = null;
        _start = null;
        _baseRotation = _rotation = 0;
        _baseDx = _dx = 0;
        _baseDy = _dy = 0;
        _baseScale = _scale = 1.0;
        // Listeners are told even when nothing was being edited, so they can redraw the plain
        // image.
        _support.firePropertyChange(IMAGE_EDITED, null, this);
        return wasEditing;
    }

    /**
     * The image as the drag to the point makes it in the current mode; the first point after the
     * start of an edit or a tool switch is where the drag begins.
     */
    @Override
    public BufferedImage getImage(Point point) {
        if (_image == null || _center == null) {
            return _image;
        }
        if (_start == null) {
            _start = new Point(point);
        }
        // Each point restarts from the base, so the drag is measured once from its anchor rather
        // than summed over mouse events.
        _rotation = _baseRotation;
        _dx = _baseDx;
        _dy = _baseDy;
        _scale = _baseScale;
        switch (_currentMode) {
            case translate:
                // For example, anchor (10,10) and point (40,25) add 30 to the base x shift and 15
                // to the base y shift.
                _dx += point.x - _start.x;
                _dy += point.y - _start.y;
                break;
            case rotate:
                // This is the angle swept about the center. For example, with center (100,100),
                // anchor (200,100) is at 0 and point (100,200) at pi/2, adding pi/2: a quarter
                // turn clockwise on screen, since y grows downward.
                _rotation += Math.atan2(point.y - _center.y, point.x - _center.x) - Math.atan2(_start.y - _center.y, _start.x - _center.x);
                break;
            case scale:
                double from = _start.distance(_center);
                // This is the ratio of distances from the center, e.g. 50 then 100 pixels doubles
                // the scale. A drag anchored on the center itself leaves the scale unchanged
                // rather than divide by zero.
                if (from > 0) {
                    _scale *= point.distance(_center) / from;
                }
                break;
            default:
                break;
        }
        _support.firePropertyChange(IMAGE_EDITED, null, this);
        return render();
    }

    /**
     * The image rotated (radians, clockwise on the screen), shifted (pixels) and scaled as given,
     * which become the edit.
     */
    public BufferedImage getImage(double rotationRadians, double xOffset, double yOffset, double scale) {
        // Base and current values are both set, so a later drag adds to them; no ImageEdited event
        // is fired here.
        _baseRotation = _rotation = rotationRadians;
        _baseDx = _dx = xOffset;
        _baseDy = _dy = yOffset;
        _baseScale = _scale = scale;
        _start = null;
        return render();
    }

    private BufferedImage render() {
        if (_image == null) {
            return null;
        }
        // ARGB keeps uncovered areas transparent. The output has the source's size, so parts moved
        // outside it are cut off.
        BufferedImage out = new BufferedImage(_image.getWidth(), _image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        double cx = _center == null ? _image.getWidth() / 2.0 : _center.x;
        double cy = _center == null ? _image.getHeight() / 2.0 : _center.y;
        // Graphics2D applies the last transform to each pixel first: scale about the center, then
        // rotate about it, then shift, so the shift itself is neither rotated nor scaled. For
        // example, scale 2 about (100,100) moves pixel (110,100) to (120,100) before the rotation.
        g.translate(_dx, _dy);
        g.rotate(_rotation, cx, cy);
        g.translate(cx, cy);
        g.scale(_scale, _scale);
        g.translate(-cx, -cy);
        g.drawImage(_image, 0, 0, null);
        g.dispose();
        return out;
    }

    private void commitDrag() {
        _baseRotation = _rotation;
        _baseDx = _dx;
        _baseDy = _dy;
        _baseScale = _scale;
        _start = null;
    }

    @Override
    public Dimension getImageSize() {
        return _image == null ? null : new Dimension(_image.getWidth(), _image.getHeight());
    }

    /**
     * @return the rotation, clockwise on the screen
     */
    public double getRotationInDegrees() {
        return Math.toDegrees(_rotation);
    }

    public double getScalingFactorX() {
        return _scale;
    }

    /**
     * @param northUp true to give the y shift in map units growing north, as the map's northing
     */
    public Point2D getTranslationInMapUnits(MapScale scale, boolean northUp) {
        // Pixels are rounded, then the conversion of pixel 0 is subtracted, so only the distance
        // remains, not the map position.
        double x = scale.x2e((int) Math.round(_dx)) - scale.x2e(0);
        double y = scale.y2n((int) Math.round(_dy)) - scale.y2n(0);
        return new Point2D.Double(x, northUp ? y : -y);
    }

    private Point2D centerInMapUnits(MapScale scale) {
        // Needs a non-null center; the rotate and scale methods check that first.
        return new Point2D.Double(scale.x2e(_center.x), scale.y2n(_center.y));
    }

    /**
     * Rotates the TIN's points about the center as the image was rotated.
     *
     * @return false when the edit has no rotation
     */
    public boolean rotateActualTin(TinEditor tinEditor, MapScale scale, ICoordinateConversion converter) {
        if (_rotation == 0 || _center == null || tinEditor.getTinGrid() == null) {
            return false;
        }
        Point2D c = centerInMapUnits(scale);
        // clockwise on the screen (y down) is clockwise on the map (y up): a negative angle there
        tinEditor.transformTinOnXYPlane(TinEditor.EditAction.RotateTinOnXYPlane, AffineTransform.getRotateInstance(-_rotation, c.getX(), c.getY()),
                new double[]{-getRotationInDegrees(), 1.0, 0.0, 0.0}, converter);
        return true;
    }

    /**
     * Scales the TIN's points about the center as the image was scaled.
     *
     * @return false when the edit has no scaling
     */
    public boolean scaleActualTin(TinEditor tinEditor, MapScale scale, ICoordinateConversion converter) {
        if (_scale == 1.0 || _center == null || tinEditor.getTinGrid() == null) {
            return false;
        }
        Point2D c = centerInMapUnits(scale);
        // Moves the center to the origin, scales, and moves it back. For example, center (500,800)
        // and scale 2 send (510,800) to (520,800).
        AffineTransform at = AffineTransform.getTranslateInstance(c.getX(), c.getY());
        at.scale(_scale, _scale);
        at.translate(-c.getX(), -c.getY());
        // The array uses the same slots as the rotate and translate calls: rotation in degrees,
        // scale, x shift, y shift, with 0, 1, 0, 0 where a part is not applied.
        tinEditor.transformTinOnXYPlane(TinEditor.EditAction.ScaleTinOnXYPlane, at, new double[]{0.0, _scale, 0.0, 0.0}, converter);
        return true;
    }

    /**
     * Shifts the TIN's points as the image was shifted.
     *
     * @param choice the rotation center in use; the shift is the same for each
     * @return false when the edit has no shift
     */
    public boolean translateActualTin(TinEditor tinEditor, MapScale scale, ICoordinateConversion converter, ImageRotationCenterpointChoice choice) {
        // Needs no center, only the shift; after endEdit both shifts are zero, so nothing is
        // applied.
        if ((_dx == 0 && _dy == 0) || tinEditor.getTinGrid() == null) {
            return false;
        }
        Point2D d = getTranslationInMapUnits(scale, true);
        tinEditor.transformTinOnXYPlane(TinEditor.EditAction.TranslateTinOnXYPlane, AffineTransform.getTranslateInstance(d.getX(), d.getY()),
                new double[]{0.0, 1.0, d.getX(), d.getY()}, converter);
        return true;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _support.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _support.removePropertyChangeListener(listener);
    }
}
