/*
 * Keeps the top component's bookkeeping in step with its internal frames. Activating a map frame
 * makes it the TIN editor transaction manager's active frame and the associated node's map window,
 * while activating any other frame clears both. Closing removes the frame's entry from its map
 * panel settings' weak properties. Once the frame is closed, the listener detaches itself and the
 * transaction manager from it.
 */
package hec.metvue.nb.topcomponents;

import hec.metvue.nb.ui.MapInternalFrame;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ViewRainSessionTopComponent$MyInternalFrameListener extends
	InternalFrameAdapter {
    final ViewRainSessionTopComponent topComponent;

    private ViewRainSessionTopComponent$MyInternalFrameListener(ViewRainSessionTopComponent topComponent) {
        super();
        this.topComponent = topComponent;
    }

    ViewRainSessionTopComponent$MyInternalFrameListener(ViewRainSessionTopComponent topComponent,
            ViewRainSessionTopComponent$1 unused) {
        this(topComponent);
    }

    @Override
public void internalFrameClosing(InternalFrameEvent e) {
	// Only map frames carry this weak property, and removing it means a later layout restore no
	// longer finds the frame.
	if ((e.getInternalFrame() != null && e.getInternalFrame() instanceof MapInternalFrame)) {
		//drop the frame reference stored in the map panel settings
		((MapInternalFrame)e.getInternalFrame()).getMapPanelSettings().getWeakProperties().remove("ViewRainSessionTopComponent");
	}
	super.internalFrameClosing(e);

}
    
    @Override
		public void internalFrameClosed(InternalFrameEvent e) {
			super.internalFrameClosed(e);
			
			//Now remove the listeners from the mapwindow
			if (e.getInternalFrame() instanceof MapInternalFrame) {
				((MapInternalFrame) e.getInternalFrame()).removeInternalFrameListener(this);
				
				//remove the txn manager
				((MapInternalFrame)e.getInternalFrame()).getMapPanel().getTinEditor().removeWeakPropertyChangeListener(topComponent._tinEditorTxnManager);
				// The active frame is cleared only when it is the one closing, so closing a
				// background frame leaves the current one active.
				if (topComponent._tinEditorTxnManager.getActiveMapInternalFrame() == e.getInternalFrame()) {
					topComponent._tinEditorTxnManager.setActiveMapInternalFrame(null);
				}
			}
		}

		/**
		 * @see javax.swing.event.InternalFrameListener#internalFrameActivated(javax.swing.event.InternalFrameEvent)
		 */
		@Override
		public void internalFrameActivated(InternalFrameEvent e) {
			super.internalFrameActivated(e);
			// set the active map frame and the node's map window
			if (e.getInternalFrame() instanceof MapInternalFrame) {
				topComponent._tinEditorTxnManager.setActiveMapInternalFrame((MapInternalFrame) e.getInternalFrame());
				
				topComponent._myAbstractNode.setMapWindow((MapInternalFrame)e.getInternalFrame());
			} 
			else {
				// Activating a non-map frame leaves no map frame active and points the node back
				// at the work session.
				topComponent._tinEditorTxnManager.setActiveMapInternalFrame(null);
				topComponent._myAbstractNode.setMapWindow(null);
			}
		}

		@Override
		public void internalFrameDeactivated(InternalFrameEvent e) {
	
			super.internalFrameDeactivated(e);
			
		}

}
