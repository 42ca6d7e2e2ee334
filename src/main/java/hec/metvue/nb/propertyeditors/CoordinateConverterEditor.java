/*
 * Exposes the workspace's map projection converter as a read-only node property whose value is
 * read and written directly on the workspace settings. Editing goes through a dialog-backed editor
 * wrapper that is created in the constructor and handed out by getPropertyEditor.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class CoordinateConverterEditor extends PropertySupport.ReadOnly<ICoordinateConversion> {
	final public static String PROPERTYNAME = "CoordinateConverter";
    final public static String PROPERTYDISPLAY = "Map Projection";
    final public static String PROPERTYDESCRIPTION = "Sets the map projection used for display of the data.";
    final private ICommonWorkspaceSettings workspaceSettings;
    
    private CoordinateConverterEditor$MyCoordinateConverterWrapper wrapper = null;

    public CoordinateConverterEditor(ICommonWorkspaceSettings workspaceSettings) {
        super(PROPERTYNAME, ICoordinateConversion.class,
              PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.workspaceSettings = workspaceSettings;
        // One wrapper per property, so the dialog it builds is reused across editor requests.
        wrapper = new CoordinateConverterEditor$MyCoordinateConverterWrapper(this, workspaceSettings);
    }
    @Override
    public ICoordinateConversion getValue() throws IllegalAccessException, InvocationTargetException {
        // Read from the settings on each call, so changes made through the dialog show up here
        // without a separate refresh.
        return workspaceSettings.getMapProjectionCoordinateConverter();
    }
    
    @Override
    public void setValue(ICoordinateConversion coord) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        workspaceSettings.setMapProjectionCoordinateConverter(coord);
    }
    

    @Override
    public PropertyEditor getPropertyEditor() {
    	try {
    		try {
            	// Recreates the wrapper if it is null; if anything in this block throws, the
            	// superclass's default editor is returned instead.
            	if(wrapper == null) {
            		wrapper = new CoordinateConverterEditor$MyCoordinateConverterWrapper(this, workspaceSettings);
            	}
            }
            catch(Exception e1) {
            	throw e1;
            }
            return wrapper;
    	}
    	catch(Exception e) {
    		return super.getPropertyEditor();
    	}
    	
    }
}
