package hec.metvue.client.util;

import hec.map.MapScale;
import hec.map.WorldRect;
import hec.map.image.ImageMap;

import java.awt.Image;
import java.io.IOException;

/**
 * This class extends the RMA ImageMap to work with the MetVue client plugin. The image,
 * scale and extents are supplied directly instead of being loaded.
 */
public class MetVueImageMap extends ImageMap {

    private Image _img;
    MapScale _scale;
    private WorldRect _extents;

    /**
     * Image, scale and extents are taken as given instead of being read from a file.
     */
    public MetVueImageMap(String name, Image img, MapScale scale, WorldRect rect) {
        super(name);
        this._img=img;
        this._scale=scale;
        this._extents=rect;
    }

    public Image getImage() {
        return _img;
    }

    public WorldRect getExtent() {
        return _extents;
    }

    /**
     * Nothing to read, since the image comes from the constructor or setImage.
     */
    public void load() throws IOException {
        // Doesn't do anything...
    }

    public void setImage(Image img) {
        this._img=img;
    }

    public void setScale(MapScale scale) {
        this._scale=scale;
    }

    public void setExtents(WorldRect rect) {
        this._extents=rect;
    }

}
