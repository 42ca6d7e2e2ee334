/*
 * Runnable holding a panel and a flag; running it calls the panel's basin-average computation with
 * that flag and false.
 */
package hec.metvue.nb.ui;

class MapPanel$2 implements Runnable {
   final boolean basinAverageFlag;
   final MapPanel panel;

   MapPanel$2(MapPanel panel, boolean basinAverageFlag) {
      this.panel = panel;
      this.basinAverageFlag = basinAverageFlag;
   }

   public void run() {
      this.panel.doBasinAverageComps(this.basinAverageFlag, false);
   }
}
