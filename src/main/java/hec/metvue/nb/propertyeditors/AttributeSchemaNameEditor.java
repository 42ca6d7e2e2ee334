/*
 * Read-write String node property for choosing the attribute schema of map objects. It uses a
 * drop-down editor seeded with the attribute manager's schema names, the current name and a helper
 * in editing mode. The property listens to that editor and copies each non-null selection into the
 * settings; setValue itself does nothing. resetPropertyChoices keeps the drop-down's list and
 * selection in line with the attribute manager and the settings.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.openide.nodes.PropertySupport;

public class AttributeSchemaNameEditor extends PropertySupport.ReadWrite<String> implements PropertyChangeListener {

    public static final String PROPERTYNAME = "AttributeSchemaName";
    public static final String PROPERTYDISPLAY = "Map attribute schema";
    public static final String PROPERTYDESCRIPTION = "Set the attribute schema to use for map objects.";
    private final ICommonWorkspaceSettings settings;

    /**
     * Created once in the constructor, and its tags are later replaced in place by
     * resetPropertyChoices.
     */
    private InPlaceDropdownPropertyEditor dropdownEditor;

    public AttributeSchemaNameEditor(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION
        );
        this.settings = settings;

        // The schema names are a snapshot taken at construction; they only change when
        // resetPropertyChoices is called.
        dropdownEditor = new InPlaceDropdownPropertyEditor(WorkstationManager.getWorkstationManager().getAttributeManager().getSchemaNames(true), this.settings.getAttributeSchemaName(),
                new AttributeEditorWrapperHelper(settings, true));
        // Registering this object as listener is how a selection in the drop-down reaches the
        // settings, through propertyChange.
        dropdownEditor.addPropertyChangeListener(this);
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        return settings.getAttributeSchemaName();
    }

    @Override
    public void setValue(String val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return dropdownEditor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {

        // A null text, for example when nothing is selected, leaves the stored schema name
        // unchanged.
        String asText = dropdownEditor.getAsText();
        try {
            if (asText != null) {
                settings.setAttributeSchemaName(asText);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public void resetPropertyChoices()
    {
        try {
            // Arrays.equals compares the lists element by element, so the tags are replaced only
            // when a name was added, removed or reordered.
            if (!Arrays.equals(dropdownEditor.tags, WorkstationManager.getWorkstationManager().getAttributeManager().getSchemaNames(true))) {
                dropdownEditor.tags = WorkstationManager.getWorkstationManager().getAttributeManager().getSchemaNames(true);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            // Brings the displayed selection back to the settings' name when they differ, for
            // example after the stored schema was changed elsewhere.
            if (!dropdownEditor.getAsText().equals(settings.getAttributeSchemaName())) {
                dropdownEditor.setAsText(settings.getAttributeSchemaName());
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
