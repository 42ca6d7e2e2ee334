/*
 * Shows the polygon averaging method for gridded data as a dropdown node property backed by
 * workspace settings. The displayed value is recomputed from the settings on each getValue call,
 * while edits flow the other way through the dropdown's change events, which propertyChange turns
 * into the settings' Boolean flag. setValue is not the write path; the dropdown listener is.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class GridCellAvgMethodEditor extends PropertySupport.ReadWrite<String> implements PropertyChangeListener {
    public final static String PROPERTYNAME = "GridCellAvgMethodEditor";
    public final static String PROPERTYDISPLAY = "Polygon Avg Method for Grids";
    public final static String PROPERTYDESCRIPTION = "This is used to specify the method used to compute basin average values when working with a gridded dataset. Grids can be processed as a TIN surface or as a set of discrete grid cell average values. It is ignored when working with TINs that are not grids.";

    private final ICommonWorkspaceSettings workspaceSettings;
    private final InPlaceDropdownPropertyEditor dropdownEditor;

    public GridCellAvgMethodEditor(ICommonWorkspaceSettings workspaceSettings) {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.workspaceSettings = workspaceSettings;

        String [] choices = GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD.getValues(this.workspaceSettings);
        String selected;
        // An inherited setting selects the last choice, which is the inherit label whenever
        // getValues appended one; otherwise the stored flag is turned into its description.
        if (this.workspaceSettings.isGriddedDataPolygonAvgCompMethodUsingGridCellAvgInherited()) {
            selected = choices[choices.length-1];
        }
        else {
            // fromBoolean unboxes the stored flag, so this branch expects the flag to be set
            // whenever the setting is not inherited; a null flag throws here.
            selected = GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD.fromBoolean(
                    this.workspaceSettings.getGriddedDataPolygonAvgCompMethodUsingGridCellAvg()).
                    getDescription();
        }

        this.dropdownEditor = new InPlaceDropdownPropertyEditor(choices, selected, null);
        this.dropdownEditor.addPropertyChangeListener(this);
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        // Same derivation as the constructor, repeated so the cell reflects the current settings
        // rather than the dropdown's initial selection.
        String [] choices = GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD.getValues(this.workspaceSettings);
        String selected;
        if (this.workspaceSettings.isGriddedDataPolygonAvgCompMethodUsingGridCellAvgInherited()) {
            selected = choices[choices.length-1];
        }
        else {
            selected = GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD.fromBoolean(
                    this.workspaceSettings.getGriddedDataPolygonAvgCompMethodUsingGridCellAvg()).
                    getDescription();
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
        try {
        // Events carrying the settings' own change name are ignored.
        if (ev.getPropertyName() != null && ev.getPropertyName().equals("griddeddatapolygonavgcompmethodchanged")) {
            return;
        }
        if (ev.getSource().equals(this.dropdownEditor)) {
            // Maps the chosen text back to a method: Grid Cell Avg. stores true, TIN Surface
            // stores false, and an inherit label matches no constant and stores null.
            GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD selection = GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD.fromDescription(dropdownEditor.getAsText(), this.workspaceSettings);
            this.workspaceSettings.setGriddedDataPolygonAvgCompMethodUsingGridCellAvg(
                    selection == null ? null : selection.getBooleanEquivalent());
        }
        }
        catch(IllegalArgumentException e1){
        	throw e1;
        }
    }
}
