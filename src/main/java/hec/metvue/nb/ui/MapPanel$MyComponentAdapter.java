/*
 * On each resize it stops any background paint and gives the map scale the component's new bounds
 * as its view rectangle. It then resets the window-tool range flag, invalidates the map and
 * requests a repaint.
 */
package hec.metvue.nb.ui;

import hec.map.LocalRect;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MapPanel$MyComponentAdapter extends ComponentAdapter {
   final MapPanel panel;

   private MapPanel$MyComponentAdapter(MapPanel panel) {
      this.panel = panel;
   }

   public void componentResized(ComponentEvent event) {
      this.panel.stopBackgroundPaint();
      Rectangle bounds = event.getComponent().getBounds();
      // The view rectangle is built from the component's bounds, including its x and y offset
      // within its parent.
      this.panel.getMapScale().setViewRect(new LocalRect(bounds.x, bounds.y, bounds.width, bounds.height));
      this.panel.setWindowToolInRange(false);
      this.panel.invalidateMap();
      this.panel.repaint();
   }

   MapPanel$MyComponentAdapter(MapPanel panel, MapPanel$1 unused) {
      this(panel);
   }
}
