/*
 * Provides the contour palette choice as a dropdown of palette names from the workstation palette
 * manager. The node's setValue is ignored. A selection reaches the settings only because this
 * class listens for property changes on the dropdown editor and then copies the editor's text into
 * settings. resetPropertyChoices brings the dropdown back in line when the palette list or the
 * stored name has changed elsewhere.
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

public class PaletteNameEditor extends PropertySupport.ReadWrite<String> implements PropertyChangeListener {

    public static final String PROPERTYNAME = "PaletteName";
    public static final String PROPERTYDISPLAY = "Contour Palette";
    public static final String PROPERTYDESCRIPTION = "Set the color palette to use for contouring and associated labeling.";
    private final ICommonWorkspaceSettings settings;
    private InPlaceDropdownPropertyEditor dropdownEditor;

    
    public PaletteNameEditor(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
        // The options are getPaletteNames(true), the initial selection is the current settings
        // name, and the custom editor is a palette helper with includeAll set to true.
        dropdownEditor = new InPlaceDropdownPropertyEditor(WorkstationManager.getWorkstationManager().getPaletteManager().getPaletteNames(true), 
                this.settings.getPaletteName(), new PaletteEditorWrapperHelper(this.settings, true));
        dropdownEditor.addPropertyChangeListener(this);
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        return settings.getPaletteName();
    }

    @Override
    public void setValue(String theName) throws IllegalAccessException, IllegalArgumentException,      InvocationTargetException {
        //empty. we should not do anything.
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return dropdownEditor;
    }

     @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String name = dropdownEditor.getAsText();
            // A null text is skipped, so this path never clears the stored palette name.
            if (name != null) {
                 settings.setPaletteName(name);            
            }
        }
     
     public void resetPropertyChoices(){
         
         // Arrays.equals compares contents, so the tags are replaced only when the list of names
         // actually differs.
         if(!Arrays.equals(dropdownEditor.tags,WorkstationManager.getWorkstationManager().getPaletteManager().getPaletteNames(true)))
         {
             dropdownEditor.tags= WorkstationManager.getWorkstationManager().getPaletteManager().getPaletteNames(true);
         }
         // Resyncs the displayed selection only when it differs from the name stored in settings.
         if(!dropdownEditor.getAsText().equals(settings.getPaletteName()))
        {
            dropdownEditor.setAsText(settings.getPaletteName());
        }
         
     }
}
