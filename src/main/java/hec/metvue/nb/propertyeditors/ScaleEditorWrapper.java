/*
 * Shows the current scale name from the workspace settings and supplies a helper editor whose
 * custom editor is the scale dialog. The helper is created on first request and reused, and it is
 * built with scale editing turned off.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

/**
 * Read-only property that opens the scale editor dialog.
 */
public class ScaleEditorWrapper extends PropertySupport.ReadOnly<String>
{
    // The id for the propertyDescriptor.
    public final static String PROPERTYNAME = "ScaleEditor";
    public final static String PROPERTYDISPLAY = "Scale Editor";
    public final static String PROPERTYDESCRIPTION = "Edit application-wide scales used by all sessions and map panels";

    private final ICommonWorkspaceSettings settings;
    /**
     * Created lazily by getPropertyEditor and then reused, so each property instance opens dialogs
     * through one helper.
     */
    private ScaleEditorWrapperHelper helper = null;

    public ScaleEditorWrapper(ICommonWorkspaceSettings settings)
    {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
    }

    public String getValue() throws IllegalAccessException, InvocationTargetException {
        // The name shown here comes from the settings, while the helper's own getValue asks the
        // workstation manager for the preferred scale.
        return settings.getScaleName();
    }

    @Override
    public void setValue(String t)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        settings.setScaleName(t);
    }

    @Override
    public PropertyEditor getPropertyEditor() {

        try {
            // If constructing the helper throws, the default editor is returned and helper stays
            // null, so the next call tries again.
            if(this.helper == null){
                this.helper=new ScaleEditorWrapperHelper(settings, false);
            }
            return helper;
        } catch (Exception e) {
            // fall back to the default editor
            return super.getPropertyEditor();
        }
    }

}
