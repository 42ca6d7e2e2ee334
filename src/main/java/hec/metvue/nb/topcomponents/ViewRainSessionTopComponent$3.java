/*
 * Listens for bounds changes of the desktop pane's ancestors and forwards only resizes to the top
 * component's jDesktopPane1AncestorResized handler, ignoring ancestor moves.
 */
package hec.metvue.nb.topcomponents;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

class ViewRainSessionTopComponent$3 implements HierarchyBoundsListener { 		
     ViewRainSessionTopComponent$3(final ViewRainSessionTopComponent topComponent) {
       this.topComponent = topComponent;
}
    @Override
	public void ancestorMoved(final HierarchyEvent event) { } 		
    @Override
	public void ancestorResized(final HierarchyEvent event) {
			    this.topComponent.jDesktopPane1AncestorResized(event); 		
			} 	
   final ViewRainSessionTopComponent topComponent; 
}
