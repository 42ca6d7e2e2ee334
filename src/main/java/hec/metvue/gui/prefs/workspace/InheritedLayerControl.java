/*
 * Gives a set of settings a layer control of its own, seeded from the one it used until now. The
 * superclass constructor binds to the owner's layer control node. The inherited node is then
 * copied into it, and the inherited order is rebuilt from fresh items and written, so toggling a
 * layer here never changes the inherited items.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ILayerObject;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A layer control of its own for settings that inherited one: it starts as a copy of the layer
 * control inherited until then, so that later changes stay with these settings.
 */
public class InheritedLayerControl extends LayerControlSettings {

    /**
     * @param owner the settings the layer control belongs to
     * @param inherited the layer control the owner used until now
     */
    public InheritedLayerControl(ICommonWorkspaceSettings owner, ILayerControlSettings inherited)
            throws BackingStoreException {
        super(owner);
        copy(inherited.getNode(), _node);
        List<ILayerObject> layers = new ArrayList<>();
        for (ILayerObject layer : inherited.getLayers()) {
            layers.add(new LayerOrderItem(layer.getLayer(), layer.isActive()));
        }
        setLayers(layers);
    }

    private static void copy(Preferences source, Preferences target) throws BackingStoreException {
        for (String key : source.keys()) {
            // Values are copied as their stored strings, so entries written with putBoolean or
            // putInt read back the same, and keys that only the target has are kept.
            target.put(key, source.get(key, null));
        }
        for (String child : source.childrenNames()) {
            copy(source.node(child), target.node(child));
        }
    }
}
