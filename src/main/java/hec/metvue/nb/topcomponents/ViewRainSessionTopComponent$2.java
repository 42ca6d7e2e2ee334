/*
 * Maximizes the map internal frame given at construction when run, catching and dropping any
 * exception from setMaximum, such as a veto, so nothing propagates to the caller.
 */
package hec.metvue.nb.topcomponents;

import hec.metvue.nb.ui.MapInternalFrame;

class ViewRainSessionTopComponent$2 implements Runnable 
{ 		
     ViewRainSessionTopComponent$2(final ViewRainSessionTopComponent topComponent, final MapInternalFrame frame) {
       this.topComponent = topComponent;
       this.frame = frame;
}
    @Override
	public void run() 
    { 			
    	try 
    	{ 				
    		this.frame.setMaximum(true); 				
    		this.frame.setMaximum(true); 				
    	} catch (Exception e) { } 			
    } 	
   final ViewRainSessionTopComponent topComponent; 	
   final MapInternalFrame frame; 
}
