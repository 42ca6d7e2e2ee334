/*
 * Property editor whose value always comes from the preferred schema name of the global
 * workstation manager's attribute manager, not from the given settings. Setting a value has no
 * effect. Its custom editor is a new AttributeSchemaDialog, parented and centred on the NetBeans
 * main window. It receives the stored settings and editable flag.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.dialogs.attributes.AttributeSchemaDialog;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.openide.windows.WindowManager;

class AttributeEditorWrapperHelper extends PropertyEditorSupport {

    private final ICommonWorkspaceSettings settings;
    private final boolean editable;

    public AttributeEditorWrapperHelper(ICommonWorkspaceSettings settings, boolean isEditing) {
        this.settings = settings;
        // Passed unchanged to each dialog this helper builds.
        editable = isEditing;
    }

    @Override
    public String getAsText() {
        return (String) getValue();
    }

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        // Routed through setValue, which ignores its argument, so typed text never changes the
        // value.
        setValue(text);
    }

    @Override
    public Object getValue() {
        // Read on every call, so the text tracks the attribute manager even if it changes after
        // this editor was built.
        return WorkstationManager.getWorkstationManager().getAttributeManager().getPreferredSchemaName();
    }

    @Override
    public void setValue(Object val) {
    }

    @Override
    public Component getCustomEditor() {
        // A new dialog is built on every call; nothing is cached between calls.
        AttributeSchemaDialog asd = new AttributeSchemaDialog(WindowManager.getDefault().getMainWindow(), true, settings, editable);

        asd.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        return asd;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
