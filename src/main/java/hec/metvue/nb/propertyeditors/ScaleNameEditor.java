/*
 * Lets the user pick the map's scale by name through an in-place dropdown seeded with the scale
 * manager's names. A ScaleEditorWrapperHelper with editing allowed is passed to the dropdown.
 * Selections flow into the workspace settings through propertyChange, while setValue does nothing.
 * Because the names are stored in the dropdown, resetPropertyChoices must be called to pick up
 * scales added or removed elsewhere and to resync the selection with the settings.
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

/**
 * Lets the user choose the scale used for the map.
 */
public class ScaleNameEditor extends PropertySupport.ReadWrite<String>
    implements PropertyChangeListener
{
    // The id for the propertyDescriptor.
    public final static String PROPERTYNAME = "ScaleName";
    public final static String PROPERTYDISPLAY = "Scale";
    public final static String PROPERTYDESCRIPTION = "Set the z scale to use for the map";

    private final ICommonWorkspaceSettings settings;
    private InPlaceDropdownPropertyEditor dropdownEditor;

    public ScaleNameEditor(ICommonWorkspaceSettings settings)
    {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
        // The names are read once here and kept in the dropdown's tags field; they change only
        // when resetPropertyChoices replaces them.
        dropdownEditor = new InPlaceDropdownPropertyEditor(
            WorkstationManager
                    .getWorkstationManager()
                    .getScaleManager()
                    .getScaleNames(true),
            this.settings.getScaleName(),
            new ScaleEditorWrapperHelper(this.settings,true));
        dropdownEditor.addPropertyChangeListener(this);
    }

    public String getValue() throws IllegalAccessException, InvocationTargetException {
        return this.settings.getScaleName();
    }

    /**
     * Intentionally empty, because the dropdown's change event performs the write.
     */
    @Override
    public void setValue(String t)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
    }

    @Override
    public PropertyEditor getPropertyEditor(){
        return dropdownEditor;
    }

    /**
     * Update the settings when the property editor value changes
     */
    public void propertyChange(final PropertyChangeEvent evt) {
        String value = dropdownEditor.getAsText();

        // Writes only when the selection differs from the stored name, so a repeated event with
        // the same choice leaves the settings untouched.
        if(value != null && !value.equals(settings.getScaleName()))
            settings.setScaleName(value);
    }


    /**
     *  Refreshes the scale choices and the selection from the scale manager.
     */
    public void resetPropertyChoices()
    {
        // Arrays.equals compares element by element in order, so the tags are replaced only when
        // the set or order of scale names has changed.
        if(!Arrays.equals(dropdownEditor.tags,WorkstationManager.getWorkstationManager().getScaleManager().getScaleNames(true))){
            dropdownEditor.tags = WorkstationManager.getWorkstationManager().getScaleManager().getScaleNames(true);
        }
        // Resyncs the shown selection with the settings, for example after the scale name was
        // changed through another property.
        if(!dropdownEditor.getAsText().equals(settings.getScaleName()))
            dropdownEditor.setAsText(settings.getScaleName());
    }

}
