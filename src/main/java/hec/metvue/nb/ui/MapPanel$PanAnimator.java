/*
 * Runnable that steps the panel through an array of lat/lon boxes, zooming to each in turn with a
 * pause between steps. It stops early if its thread is interrupted.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.primitives.MinMaxBoxLL;

class MapPanel$PanAnimator implements Runnable {
   MinMaxBoxLL[] boxes;
   final MapPanel panel;

   private static IllegalArgumentException passThrough(IllegalArgumentException e) {
      return e;
   }

   public MapPanel$PanAnimator(MapPanel panel, MinMaxBoxLL[] boxes) {
      this.panel = panel;
      this.boxes = boxes;
      throw new IllegalArgumentException("Not ready for prime time");
   }

   public void run() {
      int index = 0;

      try {
         while(true) {
            // The length check comes before any division, so an empty array returns at once
            // without dividing by zero.
            if (index < this.boxes.length) {
               // Each step asks for a redraw (true), with include set to false.
               this.panel.processZoomCommand(this.boxes[index], true, false);

               try {
                  // spread the animation over roughly five seconds
                  Thread.sleep((long)(5000 / this.boxes.length));
                  // Example: with 10 boxes each pause is 500 ms. With more than 5000 boxes,
                  // integer division gives 0, so the pauses vanish.
                  ++index;
                  continue;
               } catch (InterruptedException e) {
                  // An interrupt ends the sequence, leaving the map at the last box it zoomed to.
                  return;
               }
            }

            return;
         }
      } catch (IllegalArgumentException e) {
         // An IllegalArgumentException from a zoom step is rethrown unchanged.
         throw passThrough(e);
      }
   }
}
