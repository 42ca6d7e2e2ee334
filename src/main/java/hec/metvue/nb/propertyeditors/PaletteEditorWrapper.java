/*
 * Offers a read-only "Palette Editor" property. Its text comes from the workspace palette name,
 * and its custom editor opens the palette dialog through PaletteEditorWrapperHelper.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class PaletteEditorWrapper extends PropertySupport.ReadOnly<String> {
    public static final String PROPERTYNAME = "PaletteEditor";
    public static final String PROPERTYDISPLAY = "Palette Editor";
    public static final String PROPERTYDESCRIPTION = "Edit application-wide color palettes used by all sessions and map panels";
    private final ICommonWorkspaceSettings settings;
    /**
     * Created on the first getPropertyEditor call and reused after that.
     */
    private PaletteEditorWrapperHelper helper = null;

    public PaletteEditorWrapper(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        // The node reports the settings' palette name, while the helper's own getValue reports the
        // workstation palette manager's preferred palette.
        return settings.getPaletteName();
    }

    @Override
    public void setValue(String string) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            settings.setPaletteName(string);

    }

    @Override
    public PropertyEditor getPropertyEditor() {
        try {
            if (helper == null) {
                // false is passed as includeAll, unlike the palette name dropdown, which passes
                // true.
                helper = new PaletteEditorWrapperHelper(settings, false);
            }
        }catch(Exception ex)
        {
            // fall back to the default editor if the helper cannot be created
            return super.getPropertyEditor();
        }
        return helper;
    }
   
}
