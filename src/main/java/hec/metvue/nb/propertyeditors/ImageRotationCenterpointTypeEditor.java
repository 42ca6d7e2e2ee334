/*
 * Shows which centerpoint is used when rotating a TIN as a dropdown node property over the
 * workspace settings. The choices are the names of the settings' centerpoint enum plus, for
 * non-workstation settings, an inherit label at the end. The class listens both to the dropdown
 * and to the settings; a dropdown change is written to the settings, and a flag drops events that
 * arrive while that write is in progress.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.gui.prefs.workspace.ProjectInheritingSettings;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class ImageRotationCenterpointTypeEditor extends PropertySupport.ReadWrite<String> implements PropertyChangeListener {
    public final static String PROPERTYNAME = "ImageRotationCenterpointTypeEditor";
    public final static String PROPERTYDISPLAY = "Image Rotation Centerpoint";
    public final static String PROPERTYDESCRIPTION = "<html>This is used to specify the centerpoint used when rotating a TIN.<html>";
    final private static String projectDefaultLabel = "Use Project Default Setting";
    final private static String workSessionLabel = "Use Work Session Setting";

    private final ICommonWorkspaceSettings workspaceSettings;
    private InPlaceDropdownPropertyEditor dropdownEditor;
    /**
     * True only while propertyChange is applying a dropdown selection; any event delivered in that
     * window, such as one the settings fire back, is dropped.
     */
    private boolean suppressEvents = false;

    public ImageRotationCenterpointTypeEditor(ICommonWorkspaceSettings workspaceSettings) {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.workspaceSettings = workspaceSettings;

        String [] choices = getChoices(this.workspaceSettings);
        String selected;
        // An inherited choice selects the last entry, which is the inherit label whenever
        // getChoices added one.
        if (this.workspaceSettings.isRotationCenterpointChoiceInherited()) {
            selected = choices[choices.length-1];
        }
        else {
            selected = this.workspaceSettings.getRotationCenterpointChoice().toString();
        }

        this.dropdownEditor = new InPlaceDropdownPropertyEditor(choices, selected, null);
        this.dropdownEditor.addPropertyChangeListener(this);
        // Also listens to the settings; propertyChange filters their centerpoint change event out
        // by name.
        this.workspaceSettings.addWeakPropertyChangeListener(this);
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        String [] choices = getChoices(this.workspaceSettings);
        String selected;
        if (this.workspaceSettings.isRotationCenterpointChoiceInherited()) {
            selected = choices[choices.length-1];
        }
        else {
            selected = this.workspaceSettings.getRotationCenterpointChoice().toString();
        }
        return selected;
    }
    
    @Override
    public void setValue(String value) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // do nothing
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return this.dropdownEditor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent ev) {
        if(suppressEvents) return;
        try
        {
            if (ev.getPropertyName() != null && ev.getPropertyName().equals("imagerotationcenterpointchoicechanged")) {
                return;
            }
            if (ev.getSource().equals(this.dropdownEditor)) {
                // Raised before writing to the settings so that events fired during the write
                // return at once; the finally block clears it again, including on the early return
                // below.
                suppressEvents = true;
                String selection = dropdownEditor.getAsText();
                switch(selection){
                    case projectDefaultLabel:
                    case workSessionLabel:
                        // Either inherit label stores a null choice with the inherit flag set.
                        workspaceSettings.setRotationCenterpointChoice(null, true);
                        break;
                    default:
                        // Otherwise finds the enum constant whose text matches the selection and
                        // stores it as an explicit choice; text matching no constant leaves the
                        // settings unchanged.
                        for(ICommonWorkspaceSettings.ImageRotationCenterpointChoice m : ICommonWorkspaceSettings.ImageRotationCenterpointChoice.values()) {
                            if(m.toString().equals(dropdownEditor.getAsText())) {
                                workspaceSettings.setRotationCenterpointChoice(m, false);
                                return;
                            }
                        }
                }
            }
        }
        finally{
            suppressEvents = false;
        }
    }

    private String[] getChoices(ICommonWorkspaceSettings workspaceSettings) {
        String extra = null;
        // Workstation settings get no extra label; project-inheriting settings get the project
        // label and every other kind the work session label.
        if (!(workspaceSettings instanceof WorkstationManager)) {
            if (workspaceSettings instanceof ProjectInheritingSettings) {
                extra = projectDefaultLabel;
            } else {
                extra = workSessionLabel;
            }
        }

        ICommonWorkspaceSettings.ImageRotationCenterpointChoice[] values = ICommonWorkspaceSettings.ImageRotationCenterpointChoice.values();
        String[] strings = new String[extra == null ? values.length : values.length+1];
        for (int i=0; i<values.length; i++) {
            strings[i] = values[i].toString();
        }
        // The label goes last, so with N centerpoint constants the array has N+1 entries and index
        // N is the inherit label the constructor and getValue select.
        if (extra != null) {
            strings[strings.length-1] = extra;
        }
        return strings;
    }
}
