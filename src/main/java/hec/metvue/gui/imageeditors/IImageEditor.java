package hec.metvue.gui.imageeditors;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

/**
 * Each boolean method reports success instead of throwing, so callers must check the result before
 * going on with the edit.
 */
public interface IImageEditor {
    BufferedImage getImage(Point point);

    /**
     * Returns whether this editor can handle the given
     * {@link ImageEditMode image edit mode}.
     *
     * @param imageEditMode the edit mode
     * @return {@code true} if this editor accepts the given image edit mode, {@code false} otherwise
     */
    boolean canHandleImageMode(ImageEditMode imageEditMode);

    /**
     * Returns whether initialization was successful.
     */
    boolean initialize(Point initOrigin);

    /**
     * Returns whether the start of an edit was successful.
     */
    boolean beginEdit(Point start);

    /**
     * Returns whether the application of the edit was successful.
     */
    boolean endEdit();

    Dimension getImageSize();

    /**
     * Listeners receive java.beans property change events fired by the editor.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);
    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * What a drag on the map does to an image; the current mode is shared by all editors.
     */
    enum ImageEditMode {
        none, translate, rotate, scale, absoluteAnnotation, relativeAnnotation;

        private static ImageEditMode _editMode = none;

        public static ImageEditMode getEditMode() {
            return _editMode;
        }

        public static void setEditMode(ImageEditMode mode) {
            _editMode = mode;
        }
    }
}
