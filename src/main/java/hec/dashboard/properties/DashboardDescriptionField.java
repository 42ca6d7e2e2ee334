/*
 * Provides a description field bound to one key of a Properties object, with a chooser dialog for
 * editing that key's value. At construction it looks up a dialog provider by the key's
 * PropertyValue subclass and creates one dialog from it. displayChooserDialog refills that dialog
 * with the current value, positions it, and shows it. If the dialog returns a non-null value, that
 * value is written back into the shared Properties object and shown as the field's text.
 */
package hec.dashboard.properties;

import hec.dashboard.properties.dialog.PropertyDialog;
import hec.dashboard.properties.dialog.PropertyDialogProvider;

import java.awt.Window;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import rma.swing.RmaJDescriptionField;

public class DashboardDescriptionField extends RmaJDescriptionField {

    private final PropertyKey _key;
    private final Properties _properties;

    private PropertyDialog<PropertyValue<? extends Serializable>> _dialog;

    public DashboardDescriptionField() {
        _key = null;
        _properties = null;
    }

    public DashboardDescriptionField(PropertyKey key, Properties properties) {
        _key = key;
        _properties = properties;

        // Runs once per field, so the same dialog instance is reused for every later
        // displayChooserDialog call.
        setupDialog();
    }

    public String getDisplayValue() {
        PropertyValue propValue = _properties.getPropertyValue(_key);
        return propValue.getDisplayValue();
    }

    private void setupDialog() {        
        PropertyDialogProvider dialogProvider = getDialogProvider();
        _dialog = dialogProvider.createPropertyDialog();
        initializeDialog();       
    }
    
    /**
     * Only stored here; it takes effect the next time initializeDialog runs, that is, on the next
     * displayChooserDialog call.
     */
    Window _parent = null;
    
    public void setDialogLocationRelativeTo(Window parent) {
        this._parent = parent;
    }
    
    private void initializeDialog() {
         // The explicitly set parent wins; otherwise the window that currently contains this field
         // is used.
         Window w = _parent != null ? _parent : SwingUtilities.windowForComponent(this);
         _dialog.initDialog(_properties.getPropertyValue(_key));        
        
         // Only a JDialog owner is used for positioning; if the chosen window is a frame or null,
         // the dialog keeps its own location.
         if (w instanceof JDialog) {
            _dialog.setLocationRelativeTo((JDialog) w);
        }
    }
    
    public void displayChooserDialog() {            
        initializeDialog();
        _dialog.setVisible(true);  
        // The value is read as soon as setVisible returns, so the dialog must be finished by then
        // (as a modal dialog would be) for the user's choice to be picked up.
        PropertyValue propValue = _dialog.retrievePropertyValue();
        
        // A null result counts as no choice, and both the stored property and the shown text stay
        // unchanged.
        if (propValue != null) {
            _properties.setProperty(_key, propValue);
            setText(propValue.getDisplayValue());
        }              
    }
    
    private PropertyDialogProvider getDialogProvider() {
       Class<? extends PropertyValue> classType = _key.getPropertyValueType();
       return PropertyDialogRegistration.getPropertyDialogProvider(classType);   
    }    
    private PropertyValue<? extends Serializable> getInitialsValue() {        
        return _properties.getPropertyValue(_key);
    }
   
}
