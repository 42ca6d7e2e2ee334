/*
 * Integer node property for the contour fillet size. The value is read from the settings' layer
 * control and written to the layer control found by LayerControlLookup. Written values are clamped
 * to the range 0 to 100, and nothing is written when the lookup returns null.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.LayerControlLookup;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class FilletSizeEditor extends PropertySupport.ReadWrite<Integer> {

    public static final String PROPERTYNAME = "FilletSize";
    public static final String PROPERTYDISPLAY = "Fillet Size (0 - 100)";
    public static final String PROPERTYDESCRIPTION = "Size of the fillet used to smooth the contour. Typically 100 is used";
    private final ICommonWorkspaceSettings settings;

    public FilletSizeEditor(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, Integer.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
    }

    @Override
    public Integer getValue() throws IllegalAccessException, InvocationTargetException {
        return settings.getLayerControl().getContourDisplaySettings().getFilletFactor();
    }

    @Override
    public void setValue(Integer val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // A null lookup result drops the new value without notice.
        ILayerControlSettings lcs = LayerControlLookup.getAssociatedLayerControlObject(settings);
        if (lcs != null)
        {
            // Unboxing a null Integer throws NullPointerException before any clamping.
            int fillet = (int) val;
            // Clamping to 0..100: -5 becomes 0, 150 becomes 100, and 60 passes through unchanged.
            if (fillet < 0) {
                fillet = 0;
            }
            if (fillet > 100) {
                fillet = 100;
            }
            lcs.getContourDisplaySettings().setFilletFactor(fillet);
        }
    }
}
