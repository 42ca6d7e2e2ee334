/*
 * Carries one frame of an animation through rendering and saving: the data objects drawn, the time
 * span shown, the frame's number in the sequence, whether it is enabled, the rendered image and
 * the file written. It is a plain holder whose fields are set and read elsewhere.
 */
package hec.metvue.util.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One image of an animation: the data drawn in it, its time span, its place in the sequence, the
 * rendered image and the file it is saved to.
 */
public class ImageSaveTypes {

    /**
     * Final and created once; setDataObjects refills it in place rather than replacing it.
     */
    private final List<Object> _dataObjects = new ArrayList<>();
    private boolean _enabled;
    private Date _startTime;
    private Date _endTime;
    private int _imageSequence;
    private BufferedImage _image;
    private File _savedImageLoc;

    public List<Object> getDataObjects() {
        // Returns the live list, so changes made through it change this frame.
        return _dataObjects;
    }

    /**
     * Copies the objects, so the caller may reuse its list.
     */
    public void setDataObjects(List<?> dataObjects) {
        // The list is cleared before the copy, so passing this frame's own list leaves it empty,
        // and a null argument throws.
        _dataObjects.clear();
        _dataObjects.addAll(dataObjects);
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }

    public Date getStartTime() {
        return _startTime;
    }

    /**
     * Stores the caller's Date itself, without a copy.
     */
    public void setStartTime(Date startTime) {
        _startTime = startTime;
    }

    public Date getEndTime() {
        return _endTime;
    }

    public void setEndTime(Date endTime) {
        _endTime = endTime;
    }

    public int getImageSequence() {
        return _imageSequence;
    }

    public void setImageSequence(int imageSequence) {
        _imageSequence = imageSequence;
    }

    public BufferedImage getImage() {
        return _image;
    }

    public void setImage(BufferedImage image) {
        _image = image;
    }

    public File getSavedImageLoc() {
        return _savedImageLoc;
    }

    public void setSavedImageLoc(File savedImageLoc) {
        _savedImageLoc = savedImageLoc;
    }
}
