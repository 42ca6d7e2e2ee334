/*
 * Edits internet map tile transparency as a percentage integer. Reading takes the value from the
 * workspace settings' layer control. Writing looks up the associated layer control object through
 * LayerControlLookup and ignores the call if none is found or the value is null. Otherwise it
 * clamps the value to the range 0 to 100 before storing it.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.LayerControlLookup;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class InternetMapsSettingsEditor$TransparencyEditor extends PropertySupport.ReadWrite<Integer> {

    public static final String PROPERTYNAME = "Transparency";
    public static final String PROPERTYDISPLAY = "Transparency (0 - 100)";
    public static final String PROPERTYDESCRIPTION = "Controls the percent transparent of map tiles. 100% is fully transparent, 0% is fully opaque";

    private final ICommonWorkspaceSettings settings;

    public InternetMapsSettingsEditor$TransparencyEditor(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, Integer.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
    }

    @Override
    public Integer getValue() throws IllegalAccessException, InvocationTargetException {
        return settings.getLayerControl().getInternetMapDisplaySettings().getTransparency();
    }

    @Override
    public void setValue(Integer val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        ILayerControlSettings lc = LayerControlLookup.getAssociatedLayerControlObject(settings);
        // A null value or a missing layer control leaves the stored transparency untouched and
        // raises no error.
        if (lc == null || val == null) {
            return;
        }
        // Clamping examples: 150 stores 100, -5 stores 0, and 40 is stored unchanged.
        int trans = val;
        if (trans < 0) {
            trans = 0;
        }
        if (trans > 100) {
            trans = 100;
        }
        lc.getInternetMapDisplaySettings().setTransparency(trans);
    }

}
