/*
 * Runnable that clears the panel's pending-title flag and then sets the captured title on the
 * captured frame.
 */
package hec.metvue.nb.ui;

class MapPanel$4 implements Runnable {
   final MapInternalFrame frame;
   final String title;
   final MapPanel panel;

   MapPanel$4(MapPanel panel, MapInternalFrame frame, String title) {
      this.panel = panel;
      this.frame = frame;
      this.title = title;
   }

   public void run() {
      this.panel._needTitle = false;
      this.frame.setTitle(this.title);
   }
}
