/*
 * Exposes the preferred units for showing TIN Z values as a property-sheet entry backed by an
 * in-place dropdown. The dropdown's choices are computed on demand. They start from the loaded TIN
 * grid's Z units, or from inches in the project unit system when no grid is loaded. They are
 * widened to every unit convertible to those in that system and mapped to preferred aliases. A
 * selection is written into the workspace settings, which remain the only store: getValue reads
 * them and setValue ignores its argument. A "unitsystemchanged" event from the settings makes the
 * dropdown refire so its tags are rebuilt.
 */
package hec.metvue.nb.propertyeditors;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.metvue.base.util.UnitAliasFactory;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.util.UNITFAMILY;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.openide.nodes.PropertySupport;

/**
 * Allows the user to select units to display the Z values of a TIN
 */
public class PreferredDisplayUnitsEditor extends PropertySupport.ReadWrite<String>
        implements PropertyChangeListener {

    public final static String PROPERTYNAME = "PreferredDisplayUnitsEditor";
    public final static String PROPERTYDISPLAY = "Display Units";
    public final static String PROPERTYDESCRIPTION = "Set the units to display TIN Z values";

    /**
     * Read and written directly by the nested dropdown, so the dropdown and this property always
     * see the same preferred units.
     */
    final ICommonWorkspaceSettings settings;
    private final InPlaceDropdownPropertyEditor displayUnitsEditor;
    private final IWorkstationManager workstationManager;

    public PreferredDisplayUnitsEditor(IWorkstationManager workstationManager, ICommonWorkspaceSettings settings){
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
        this.workstationManager = workstationManager;
        // The tags and selection given here only seed the dropdown; its getTags and getAsText
        // overrides recompute both from this editor on every call.
        this.displayUnitsEditor =
            new MyInPlaceDropdownPropertyEditor(
                this,
                getDisplayOptions(),
                this.settings.getPreferredDisplayUnits(),
                (PropertyEditorSupport)null);

        // Listening to the dropdown catches user selections, and listening to the settings catches
        // the unit-system event handled in propertyChange.
        displayUnitsEditor.addPropertyChangeListener(this);
        this.settings.addWeakPropertyChangeListener(this);
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        return settings.getPreferredDisplayUnits();
    }

    /**
     * Deliberately a no-op; the value passed here is dropped because the dropdown has already
     * stored the selection.
     */
    @Override
    public void setValue(String t)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
    {
        // displayUnitsEditor updates settings when its value changes,
        // there is no reason to update here
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return displayUnitsEditor;
    }

    /**
     * Update the settings object when the property editor changes value
     */
    public void propertyChange(final PropertyChangeEvent evt) {
        // The unit-system event is handled first and returns, so it never reaches the write below;
        // any other event acts only if its source is the dropdown.
        if(evt.getPropertyName()!=null && evt.getPropertyName().equals("unitsystemchanged")){
            updateDisplayOptions();
            return;
        }
        
        if(evt.getSource().equals(displayUnitsEditor)){
            String value = displayUnitsEditor.getAsText();

            // Writing only when the text differs skips a redundant store, for example when
            // setAsText has already saved the same units.
            if(value != null && !value.equals(settings.getPreferredDisplayUnits()))
                settings.setPreferredDisplayUnits(value);
        }
    }

    /**
     * Returns the HEC name of the project's unit family, defaulting to english when the manager
     * reports none; if the lookup throws, the error is logged as SEVERE and null is returned to
     * the Units calls that use it.
     */
    private String getProjectUnitSystem() {
        UNITFAMILY unitfamily = null;
        try {
            unitfamily = workstationManager.getUnitSystem();
        } catch (Exception e) {
            MetVueLogger.log(PreferredDisplayUnitsEditor.class.getName(), workstationManager.getDescriptiveName(), Level.SEVERE, "", e);
            return null;
        }

        if(unitfamily == null)
            unitfamily = UNITFAMILY.english;
        return unitfamily.getHecEquivName();
    }

    /**
     * With no current units the dropdown gets no choices. Otherwise, if the current units were
     * "mm" in a metric project, the list would hold each metric unit convertible to mm, each
     * replaced in place by its preferred alias.
     */
    private List<String> getDisplayOptionsAsList(){
        if(getCurrentUnits() == null)
            return Collections.emptyList();
        List<String> options = Units.getAllUnitsThatCanConvertTo(getCurrentUnits(),
                getProjectUnitSystem());

        for(int i = 0; i < options.size(); i++){
            options.set(i, UnitAliasFactory.getPreferredUnits(options.get(i)));
        }
 
        return options;
    }

    /**
     * The loaded grid's Z units win; with no grid, inches are converted into the project unit
     * system, and if that conversion fails the raw "in" is returned.
     */
    final String getCurrentUnits(){
        ITINGrid grid = settings.getTinProviderManager().getTinGrid(false, false,false,false);
        if(grid != null)
            return grid.getTINMetaData().getZUnits();

        try{
            return Units.getUnitsInUnitSystem(getProjectUnitSystem(), "in");
        } catch(UnitsConversionException e){
            return "in";
        }
    }

    /**
     * Recomputed on each call, so the tags track the current grid and unit system rather than
     * those at construction.
     */
    final String [] getDisplayOptions()
    {
        List<String> list = getDisplayOptionsAsList();
        String values [] = new String[list.size()];
        return list.toArray(values);
    }


    /**
     * Refreshes the dropdown when the unit system has changed.
     */
    private void updateDisplayOptions()
    {
        // Firing makes listeners reread the tags, which getTags then rebuilds for the new unit
        // system.
        displayUnitsEditor.firePropertyChange();
    }

    /**
     * Dropdown that keeps no tags or selection of its own: both are read live through the outer
     * editor, and a chosen text is written straight to its settings.
     */
    static class MyInPlaceDropdownPropertyEditor
        extends InPlaceDropdownPropertyEditor
    {
        final PreferredDisplayUnitsEditor editor;

        public MyInPlaceDropdownPropertyEditor(PreferredDisplayUnitsEditor editor,
            String []tags, String currentTag, PropertyEditorSupport helper) {
            super(tags, currentTag, helper);
            this.editor = editor;
        }

        @Override
        public String[] getTags() {
            return editor.getDisplayOptions();
        }

        @Override
        public String getAsText() {
            String units;
            units = editor.settings.getPreferredDisplayUnits();
            // With no stored preference, the grid's current Z units are shown instead, so the
            // dropdown never displays null.
            if(units == null) {

                return editor.getCurrentUnits();
            }
            return units;
        }

        @Override
        public void setAsText(String text) throws IllegalArgumentException {
            // The text is stored without being checked against the current tags.
            editor.settings.setPreferredDisplayUnits(text);
        }
    }

}
