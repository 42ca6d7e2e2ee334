/*
 * Edits the workspace's map projection converter through a selection dialog that is built on first
 * request and then reused. The value it reports is read from the workspace settings on each call
 * rather than kept here, and update events from the dialog are written straight back to those
 * settings. setValue does nothing until getCustomEditor has created the dialog.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.dialogs.coordsystems.MapProjectionSelectionDialog;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;

import org.openide.windows.WindowManager;

class CoordinateConverterEditor$MyCoordinateConverterWrapper extends PropertyEditorSupport implements PropertyChangeListener {
    final ICommonWorkspaceSettings workspaceSettings;
    /**
     * Created lazily by getCustomEditor; setValue returns early while it is still null.
     */
    MapProjectionSelectionDialog dialog;
    final CoordinateConverterEditor owner;
    public CoordinateConverterEditor$MyCoordinateConverterWrapper(CoordinateConverterEditor owner,
                                        ICommonWorkspaceSettings workspaceSettings) {
        super();
        this.owner = owner;
        this.workspaceSettings = workspaceSettings;
    }

    @Override
    public void propertyChange(PropertyChangeEvent ev) {
        try {
        // Only the converter-update event copies the dialog's current converter into the settings;
        // events with any other name are ignored.
        if ("coordinateConverterUpdate".equals(ev.getPropertyName())) {
            workspaceSettings.setMapProjectionCoordinateConverter(dialog.getCoordinateConverter());
        }
        }
        catch(IllegalArgumentException e1){
        	throw e1;
        }
    }
    
    @Override
    public String getAsText() {
        return ((ICoordinateConversion)getValue()).toString();
    }
    @Override
    public void setAsText(String s) throws IllegalArgumentException {
        // Builds a converter from the text and routes it through setValue, so text set before the
        // dialog exists has no effect.
        setValue(GeotoolsCoordinateConverter.getCoordinateConverter(s));
    }

    @Override
    public Object getValue() {
        return workspaceSettings.getMapProjectionCoordinateConverter();
    }

    @Override
    public void setValue(Object value) {
        try {
        if (dialog == null) return;
        // Exit option 0 writes the converter now held by the settings back to them; any other
        // option loads the given converter into the dialog. The exit option is reset afterwards so
        // the next call reads a fresh one.
        if (dialog.getExitOption() == 0) {
            workspaceSettings.setMapProjectionCoordinateConverter((ICoordinateConversion)getValue());
        }
        else {
            dialog.setCoordinateConverter((ICoordinateConversion)value);
        }
        dialog.resetExitOption();
        }
        catch(IllegalArgumentException e1){
        	throw e1;
        }
    }

    @Override
    public Component getCustomEditor() {
        try {
        if (dialog == null) {
            dialog = new MapProjectionSelectionDialog(
                    WindowManager.getDefault().getMainWindow(),
                    true,
                    workspaceSettings.getMapProjectionCoordinateConverter(),
                    workspaceSettings.isProjectionCoordinatesAdjustedForData());
            dialog.addPropertyChangeListener(this);
        }
        dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        // Reloads the stored converter each time the editor is requested, so a reused dialog
        // starts from the settings rather than from an earlier edit.
        dialog.setCoordinateConverter(workspaceSettings.getMapProjectionCoordinateConverter());
        return dialog;
        }
        catch(IllegalArgumentException e1){
        	throw e1;
        }
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
