/*
 * Boolean node property bound to the autosave flag of the annotation display settings. The value
 * is read and written through the layer control that the given settings return.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class AutosaveAnnotationEditor extends PropertySupport.ReadWrite<Boolean> {

    public static final String PROPERYTNAME = "AutosaveAnnotationEditor";
    public static final String PROPERYDISPLAY = "Automatic Annotation Saving";
    public static final String PROPERYDESCRIPTION = "Automatically saves the annotation objects to file after user edits.";
    private final ICommonWorkspaceSettings settings;

    public AutosaveAnnotationEditor(ICommonWorkspaceSettings settings) {
        super(PROPERYTNAME, Boolean.class, PROPERYDISPLAY, PROPERYDESCRIPTION);
        this.settings = settings;
    }

    @Override
    public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
        // Reads through settings.getLayerControl(), the same path setValue uses below.
        return settings.getLayerControl().getAnnotationDisplaySettings().isAutosaveEnabled();
    }

    @Override
    public void setValue(Boolean val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Unlike the contour and fillet editors, this writes through the settings' own layer
        // control rather than LayerControlLookup, so it has no null-lookup check.
        settings.getLayerControl().getAnnotationDisplaySettings().setAutosaveEnabled(val);
    }
}
