/*
 * Holds one layer and its drawn flag as an entry of an ordered list; the layer is fixed, the flag
 * can change, and the text shown for it is the layer's short description.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ILayerObject;

/**
 * A map layer and whether it is drawn, as one entry of an ordered layer list.
 */
public class LayerOrderItem implements ILayerObject {

    private final ILayerControlSettings.Layer _layer;
    /**
     * Setting this flag stores nothing; LayerControlSettings writes it when it next writes its
     * layers.
     */
    private boolean _active;

    public LayerOrderItem(ILayerControlSettings.Layer layer, boolean active) {
        _layer = layer;
        _active = active;
    }

    @Override
    public ILayerControlSettings.Layer getLayer() {
        return _layer;
    }

    /**
     * @return the layer's short description
     */
    @Override
    public String getOrderingName() {
        return _layer.getShortDescription();
    }

    @Override
    public boolean isActive() {
        return _active;
    }

    @Override
    public void setActive(boolean active) {
        _active = active;
    }

    @Override
    public String toString() {
        return getOrderingName();
    }
}
