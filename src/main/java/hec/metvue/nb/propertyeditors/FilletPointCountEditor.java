/*
 * Integer node property for the number of points in a contour fillet. The value is read from the
 * settings' layer control. Writes go to the layer control found by LayerControlLookup, and
 * negative counts are raised to zero first. When the lookup finds nothing, the write is dropped
 * without notice.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.LayerControlLookup;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class FilletPointCountEditor extends PropertySupport.ReadWrite<Integer> {

    public static final String PROPERTYNAME = "FilletPointCount";
    public static final String PROPERTYDISPLAY = "Fillet Smoothness";
    public static final String PROPERTYDESCRIPTION = "The number of points used to create a contour fillet. More points result in smoother contour lines but at the expense of longer drawing times. Typically a value in the rang of 5-10 gives acceptable results.";
    private final ICommonWorkspaceSettings settings;

    public FilletPointCountEditor(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, Integer.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
    }

    @Override
    public Integer getValue() throws IllegalAccessException, InvocationTargetException {
        // Reads through settings.getLayerControl(), while setValue writes through
        // LayerControlLookup; the two may reach different objects.
        return settings.getLayerControl().getContourDisplaySettings().getContourFilletPointCount();
    }

    @Override
    public void setValue(Integer val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        ILayerControlSettings lcs = LayerControlLookup.getAssociatedLayerControlObject(settings);
        // A null lookup result means nothing is stored, and no exception tells the caller.
        if (lcs != null)
        {
            // Unboxing a null Integer here throws NullPointerException.
            int pcount = (int) val;
            // Only the lower end is clamped: -3 is stored as 0, while 500 is stored unchanged.
            if (pcount < 0) {
                pcount = 0;
            }
            lcs.getContourDisplaySettings().setContourFilletPointCount(pcount);
        }
    }
}
