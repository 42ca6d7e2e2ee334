package hec.metvue.nb.actions.map;

import hec.metvue.nb.editors.dbf.DBFFileEditorDialog;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.geometry.GeoreferencedPolygon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.windows.WindowManager;

/**
 * Saves the current user-defined polygon to a 
 * shapefile.
 *
 */
public class SaveUserDefinedPolygonToShapefile extends AbstractAction 
{

    /** The user-defined polygon that we're dealing with. */
    private final GeoreferencedPolygon _polygon;
    
     /** The map panel that we we're working with. */
    private final MapPanel _mapPanel;
    
    /**
     * Instantiates a new save user defined polygon to shapefile.
     *
     * @param mapPanel the map panel
     */
    public SaveUserDefinedPolygonToShapefile(final MapPanel mapPanel)
    {
        super("Save Polygon To Shapefile");
        putValue(Action.SHORT_DESCRIPTION, "Create new shapefile or add polygon to existing shapefile.");
        _mapPanel = mapPanel;
        
         // The polygon is read once here. Later edits that replace the panel's polygon are not
         // seen, and the enabled state set below is also fixed at construction.
         _polygon = _mapPanel.getUserDefinedPolygon();        
                
    	//Enable this action based on whether not the user-polygon is valid.
    	setEnabled(_polygon.isValid());
    }
    
    /**
	 * This is actually the "action command".
	 *
	 * @param event the event
	 */	
	public void actionPerformed(ActionEvent event) 
	{
				
		//Open the DBF editor dialog for the polygon.
		DBFFileEditorDialog tmpEditor = 
                new DBFFileEditorDialog(
                        WindowManager.getDefault().getMainWindow(),
                        true,
                        _mapPanel.getMapPanelSettings(),
				_polygon);
	
		// The dialog gets the polygon captured at construction, not the panel's current one.
		tmpEditor.setVisible(true);
		
	}

}
