/*
 * Returns the layer control that edits to a set of settings go to, which is the settings' own one,
 * and passes null straight through.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;

/**
 * Finds the layer control object that edits of a set of settings go to.
 */
public final class LayerControlLookup {

    /**
     * Holds only a static method, so it is never instantiated.
     */
    private LayerControlLookup() {
    }

    /**
     * @return the settings' own layer control, or null for null settings
     */
    public static ILayerControlSettings getAssociatedLayerControlObject(ICommonWorkspaceSettings settings) {
        return settings == null ? null : settings.getLayerControl();
    }
}
