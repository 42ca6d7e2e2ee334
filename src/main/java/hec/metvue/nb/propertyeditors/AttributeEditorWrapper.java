/*
 * Read-only String node property whose value is the attribute schema name held by the common
 * settings. Its editor is an AttributeEditorWrapperHelper, created the first time it is needed and
 * reused after that. The helper opens the attribute schema dialog in non-editing mode. If the
 * helper cannot be built, the default editor from PropertySupport is used.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class AttributeEditorWrapper extends PropertySupport.ReadOnly<String> {

    public static final String PROPERTYNAME = "AttributeEditor";
    public static final String PROPERTYDISPLAY = "Attribute Editor";
    public static final String PROPERTYDESCRIPTION = "Edit application-wide attribute sets used by all sessions and map panels";
    private final ICommonWorkspaceSettings settings;

    /**
     * Null until getPropertyEditor first runs; after that the same helper is returned on each
     * call.
     */
    private AttributeEditorWrapperHelper helper = null;

    public AttributeEditorWrapper(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION
        );
        this.settings = settings;
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        return settings.getAttributeSchemaName();
    }

    @Override
    public void setValue(String val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Passes the value straight to the settings, even though the property is declared
        // read-only.
        settings.setAttributeSchemaName(val);
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        try {
            if (helper == null) {
                // false is passed as the editable flag, so the dialog this helper opens is built
                // in its non-editing mode.
                helper = new AttributeEditorWrapperHelper(settings, false);
            }

            return helper;
        } catch (Exception e) {
            // If building the helper throws, the inherited editor is returned and helper stays
            // null, so the next call tries again.
            return super.getPropertyEditor();
        }
    }
}
