/*
 * Exposes one checkbox property on a settings node that controls whether the map layer settings
 * ignore their visibility threshold.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.LayerControlLookup;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

/**
 * This class contain various Map Layer settings editors used on the Node side of
 * Beans
 */
public class MapLayerSettingsEditor {

    
    public static class IsIgnoreVisibilityThreshold extends PropertySupport.ReadWrite<Boolean> {
        public static final String PROPERTYNAME = "IgnoreVisibilityThreshold";
        public static final String PROPERTYDISPLAY = "Ignore the visibility threshold";
        public static final String PROPERTYDESCRIPTION = "If checked, the visibility threshold will be ignored for this layer.";
        private final ICommonWorkspaceSettings settings;

        public IsIgnoreVisibilityThreshold(ICommonWorkspaceSettings settings) {
            super(PROPERTYNAME, Boolean.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
            this.settings = settings;
        }

        @Override
        public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
            // Reads come from the settings' own layer control, while setValue writes through the
            // layer control object that LayerControlLookup associates with the same settings.
            return this.settings.getLayerControl().getMapLayerSettings().isIgnoreVisibilityTreshold();
        }    
        

        @Override
        public void setValue(Boolean option) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // The option is passed on unchanged, including null, to setIgnoreVisibilityThreshold.
            LayerControlLookup.getAssociatedLayerControlObject(settings).getMapLayerSettings().setIgnoreVisibilityThreshold(option);
        }

    }
    
    
}
