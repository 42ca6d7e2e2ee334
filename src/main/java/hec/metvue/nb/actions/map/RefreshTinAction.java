package hec.metvue.nb.actions.map;

import hec.metvue.nb.helpers.SessionAndMapPanelHelpers;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Action that forces a re-read of TIN data from the data store.
 *
 */
public class RefreshTinAction extends AbstractAction {

    /** The session settings we are dealing with. */
    ICommonWorkspaceSettings _workspaceSettings;
    
   
    /**
     * Creates the action for the given workspace settings.
     */
    public RefreshTinAction(ICommonWorkspaceSettings workspaceSettings)
    {
        super("Refresh TIN(s) from datastore");
        
        _workspaceSettings = workspaceSettings;
    }
   
    
    /* (non-Javadoc)
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        try
        {
        	// Refresh is allowed first, then the held grid is cleared. The getTinGrid call after
        	// that has nothing cached and must load the grid again.
        	_workspaceSettings.getTinProviderManager().setOkToRefreshResultantDataObjects(true);
	               
	            //This forces the tin provider to refresh it's data.
	               _workspaceSettings.getTinProviderManager().setTinGrid(null);
	            _workspaceSettings.getTinProviderManager().getTinGrid(true, true, false, false);
	            
	            //Now that we've gotten our TIN, let's notify anyone that's listening (this case the mapPanel)
	            //that we need to update the map. 
	            
	            MapPanel assocMapPanel = SessionAndMapPanelHelpers.findAssociatedMapPanel(_workspaceSettings.getParent().getName(), _workspaceSettings.getName());
	            // The anonymous Runnable can capture only a final local.
	            final MapPanel finalMapPanel = assocMapPanel;
	    		//This will kick off a rendering.
		        try {
					// The lookup returns null when no map panel matches the session and workspace
					// names, and then nothing is redrawn.
					if(finalMapPanel != null) {
						// Invalidation and repaint are queued on the event thread, in that order,
						// so the repaint draws the new TIN.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() 
							{
								finalMapPanel.invalidateMap();
								finalMapPanel.repaint(); }									
						});
					}
				} catch (Exception e1){throw passException(e1);}
	    		
        }
        catch(Exception exc)
        {
            // Every failure is logged at WARNING and reported to the user.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, exc.getMessage(), exc);
            JOptionPane.showMessageDialog(null, "Unable to refresh TIN(s) from datastore: " + exc.getMessage(),
                    "Refresh TIN", JOptionPane.WARNING_MESSAGE);
        }  
        
    }
    
    /**
     * This returns its argument unchanged, so the rethrown exception is the original and the outer
     * catch logs it.
     */
    private static Exception passException(Exception e1) {
	    	return e1;
	    }

}
