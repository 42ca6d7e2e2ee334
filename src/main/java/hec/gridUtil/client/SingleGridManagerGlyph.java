package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.SingleGridManager;
import hec.map.ElevationGlyph;
import hec.map.GridGlyphDataRecord;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.GridContainerManager;

import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

/**
 * Map glyph for a SingleGridManager. It uses the current mode's "Single Grid" drawing defaults.
 */
public class SingleGridManagerGlyph extends GridGlyph
        implements ImageObserver,ElevationGlyph{


    public SingleGridManagerGlyph(MapPanel panel,SingleGridManager gridManager){
        // If the mode has no attribute set, _gridDas keeps whatever the superclass assigned.
        super(panel,gridManager);

        //get a reference to the application specific Drawing Attribute Sets

        ModeDrawingAttributeSet modeDrawingAttributeSet =
                ModeDrawingAttributeSet.getModeAttributeSet(
                ClientApp.frame().getCurrentMode().toString());

        //if no defaults then return
        if(modeDrawingAttributeSet == null)
            return;
        //get a reference to the defaults for this specific class
        _gridDas = modeDrawingAttributeSet.getModelAttributeSet(
                "Single Grid");
    }


    /**
     * clears the modified flag of a changed data record
     */
    protected void getReadyToDraw(GridContainerManager gridManager,GridGlyphDataRecord dataRecord){
        // When neither the record nor the manager has changed, it returns early and the record's
        // flag is left as it is.
        if( !dataRecord.isModified() && !gridManager.isModified()){

            if(_wkspCi == ClientApp.Workspace().getCoordSys() 
                && _gridSetCi != gridManager.getCoordinateInfo()){
            }
            // nothing modified, nothing to do
            return;
        }

        dataRecord.setModified(false);
    }

    /*------------------------------------------------------------Glyph support---------------------*/

		/**
		 * getBounds - override of the superclass getBounds
		 */
		
      public WorldRect getBounds()
		{
			WorldRect bounds = super.getBounds();
			return bounds;
		}
    
    /**
     * Returns null when the glyph has no bounds or the point is outside them. With Ctrl held it
     * shows "row, col", or "Unknown" if either index is -1. Otherwise it shows the value at the
     * point.
     */
    public String getToolTipText(WorldPt worldPt,MouseEvent event){

        GridContainerManager manager = (GridContainerManager)_map;
        WorldRect wRect = (WorldRect)this.getBounds();
        if(wRect==null){ // no bounds, no tooltip
            return null;
        }
        if(!(wRect.contains(worldPt))){ // If point is not within grid bounds return null
            return null;
        }
        if(event != null && event.isControlDown()){
            int pt[] = manager.getRowColAtPt(worldPt);
            if(pt[0] ==-1|| pt[1] == -1){
                return "Unknown";
            }
            else{
                String text = ""+pt[0]+", "+ pt[1];
                return text;
            }
        }
        else{
            double elevation = getElevation(worldPt);
            return this.convertValueToString(elevation);
        }
	}
}
