package hec.metvue.nb.actions.map;

import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.tin.ITINGrid;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Provides a way to re-triangulate your TIN.
 *
 */
public class RetriangulateTinAction extends AbstractAction {

    /** The map panel we are deailng with. */
    MapPanel _mapPanel;

    /** Default constructor.  Supply a reference to the MapPanel. */
    public RetriangulateTinAction(MapPanel mapPanel)
    {
        super("Retriangulate TIN");

        _mapPanel = mapPanel;
    }

    /* (non-Javadoc)
     * @see javax.swing.AbstractAction#isEnabled()
     */
    
    public boolean isEnabled()
    {
        // This is computed on each call from the panel's TIN, so setEnabled does not change what
        // it returns.
        ITINGrid tinGrid = _mapPanel.getTinGrid();
        if (tinGrid != null)
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        
        // The cursor is saved before the try, so the finally block can always restore it.
        Cursor oldCursor = _mapPanel.getCursor();

        try
        {
            //Change the cursor.
            _mapPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
           
            ITINGrid tinGrid = _mapPanel.getTinGrid();
           
            try {
					// This is checked again because the TIN may have gone since the menu enabled
					// this action.
					if (tinGrid != null)
					{
						// Contiguous regions are built before triangulation, and both use the
						// panel's coordinate converter.
						tinGrid.makeContigs(_mapPanel.getCoordinateConverter(), null);
					   tinGrid.triangulate(false, _mapPanel.getCoordinateConverter(), null);
					
					   // Now that we've re-triangulated the TIN, we need to invalidate any polygons
					   //  affected by this re-triangulation.
					   _mapPanel.invalidateBasinPolygons();
					
						//Also since the TIN has changed, we need to trigger some code to 
						//re-render the background image. 
						_mapPanel.invalidateMap();
					}
				} catch (Exception e1){throw passException(e1);}
            
        }
        catch(Exception ex)
        {
            // A failed retriangulation is logged and reported, and the map is refreshed since the
            // TIN may have been partly changed.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getMessage(), ex);
            _mapPanel.invalidateBasinPolygons();
            _mapPanel.invalidateMap();
            JOptionPane.showMessageDialog(_mapPanel, "Retriangulation failed: " + ex.getMessage(),
                    "Retriangulate TIN", JOptionPane.ERROR_MESSAGE);
        }        
        finally
        {
            //Restore the old cursor.
            _mapPanel.setCursor(oldCursor);
        }        
    }
    
    /**
     * This returns its argument unchanged. The inner catch rethrows the original exception to the
     * outer one.
     */
    private static Exception passException(Exception e1) {
    	return e1;
    }

}
