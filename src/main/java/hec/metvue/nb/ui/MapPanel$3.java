/*
 * Deferred zoom task: when run, it asks the panel to zoom to the captured box using the captured
 * coordinate conversion.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.primitives.MinMaxBox;

class MapPanel$3 implements Runnable {
   final MinMaxBox zoomBox;
   final ICoordinateConversion coordinateConversion;
   final MapPanel panel;

   MapPanel$3(MapPanel panel, MinMaxBox zoomBox, ICoordinateConversion coordinateConversion) {
      this.panel = panel;
      this.zoomBox = zoomBox;
      this.coordinateConversion = coordinateConversion;
   }

   public void run() {
      // The redraw flag is read from the panel at run time, not when the task is built; the final
      // false fills the slot that the property listener uses for its include flag.
      this.panel.processZoomCommand(this.zoomBox, this.coordinateConversion, this.panel._redrawMapOnPropertyChanges, false);
   }
}
