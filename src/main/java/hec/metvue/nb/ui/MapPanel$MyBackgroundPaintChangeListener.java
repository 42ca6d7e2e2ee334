/*
 * Keeps the panel's window ring buffer in step with background painting. When a finished paint is
 * reported, it records the current lat/lon bounds unless they match the newest entry. In every
 * other case it clears the buffer's ignore-next-add state.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.primitives.MinMaxBoxLL;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

class MapPanel$MyBackgroundPaintChangeListener implements PropertyChangeListener {
   final MapPanel panel;

   private MapPanel$MyBackgroundPaintChangeListener(MapPanel panel) {
      this.panel = panel;
   }

   public void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("backgroundpaintfinished")) {
         // Only an old value equal to Boolean.TRUE counts as finished; null, a non-Boolean value
         // or FALSE takes the else branch.
         if (event.getOldValue() != null && event.getOldValue() instanceof Boolean && Boolean.TRUE.equals(event.getOldValue())) {
            Map.Entry entry = this.panel.getWindowRingBuffer().peek();
            // Skipping bounds equal to the newest entry stops repeated paints of one view from
            // stacking duplicates; an empty buffer, where peek gives null, always records.
            if (entry == null || !((MinMaxBoxLL)entry.getKey()).equals(this.panel.getCurrentLLBounds())) {
               this.panel.getWindowRingBuffer().addTxn(this.panel.getCurrentLLBounds(), true);
            }
         } else {
            this.panel.getWindowRingBuffer().clearIgnoreNextAdd();
         }
      }

   }

   /**
    * Delegates to the private constructor; the second argument is ignored.
    */
   MapPanel$MyBackgroundPaintChangeListener(MapPanel panel, MapPanel$1 unused) {
      this(panel);
   }
}
