/*
 * Boolean node property that turns contour smoothing on or off. The value is read from the
 * settings' layer control. Writes go to the layer control found by LayerControlLookup and are
 * skipped when the lookup returns null.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.LayerControlLookup;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class SmoothContoursEditor extends PropertySupport.ReadWrite<Boolean> {

    public static final String PROPERTYNAME = "ContourSmoothing";
    public static final String PROPERTYDISPLAY = "Smooth Contours";
    public static final String PROPERTYDESCRIPTION = "Smooth Contours";
    private final ICommonWorkspaceSettings settings;

    public SmoothContoursEditor(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, Boolean.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
    }

    @Override
    public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
        // Reads through settings.getLayerControl(), while setValue writes through
        // LayerControlLookup; both must point at the same object for an edit to show up when the
        // value is read back.
        return settings.getLayerControl().getContourDisplaySettings().isSmoothContours();
    }

    @Override
    public void setValue(Boolean val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        ILayerControlSettings lcs = LayerControlLookup.getAssociatedLayerControlObject(settings);
        if (lcs != null)
        {
            // The Boolean is passed on as given, with no range check, unlike the fillet editors.
            lcs.getContourDisplaySettings().setSmoothContours(val);
        }
    }
}
