/*
 * Restores a session's saved map-frame layout when run. For each map panel settings object of the
 * work session, it finds the frame stored under the weak-property key
 * "ViewRainSessionTopComponent", moves it to the saved x and y, and iconifies it if the settings
 * say so. Nothing happens when no work session is set.
 */
package hec.metvue.nb.topcomponents;

import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.beans.PropertyVetoException;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JInternalFrame;

class ViewRainSessionTopComponent$1 implements Runnable {

	     ViewRainSessionTopComponent$1(final ViewRainSessionTopComponent topComponent) {
	       this.topComponent = topComponent;
	}

	    @Override
		public void run() {
	    	if (this.topComponent._workSession == null) {
	    		return;
	    	}
	    	
			List<IMapPanelSettings> mapPanelWorkSettings = this.topComponent._workSession.getMapPanels();
			for (IMapPanelSettings mapPanelSetting : mapPanelWorkSettings) {	    	
		    	// A frame whose closing listener already removed this key comes back null and is
		    	// skipped.
		    	JInternalFrame fr = (JInternalFrame) mapPanelSetting.getWeakProperties().get("ViewRainSessionTopComponent");
		    	// restore the saved location and iconified state of each map frame
				if (fr != null && fr instanceof MapInternalFrame) {
			        fr.setLocation(mapPanelSetting.getX(), mapPanelSetting.getY());
					try {
						if (mapPanelSetting.isIconified())
						{
							fr.setIcon(true);	
						}
					}  catch (PropertyVetoException e) {
						// A vetoed iconify is only logged at FINEST, and the frame keeps its
						// restored location.
						MetVueLogger.log(ViewRainSessionTopComponent.class.getName(), this.topComponent._workSession.getDescriptiveName(), Level.FINEST ,e.getMessage(),e);
					}
				}
			}
	    	
			
	    	
	    }
	   final ViewRainSessionTopComponent topComponent;
	   
}
