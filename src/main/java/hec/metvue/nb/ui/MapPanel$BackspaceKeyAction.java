/*
 * Swing action for Backspace that passes the event and the owning panel on to the panel's mouse
 * adapter.
 */
package hec.metvue.nb.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MapPanel$BackspaceKeyAction extends AbstractAction {
   final MapPanel panel;

   public MapPanel$BackspaceKeyAction(MapPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel._mapPanelMouseAdapter.backspaceKeyPressed(event, this.panel);
   }
}
