/*
 * Keyboard action that clicks the owning preview dialog's previous button with a zero-length
 * press, so the key runs the same listener as a mouse click.
 */
package hec.gridUtil.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DSSGridListJDialog$GridPreviewDialog$3 extends AbstractAction {
   final DSSGridListJDialog$GridPreviewDialog this$1;

   DSSGridListJDialog$GridPreviewDialog$3(DSSGridListJDialog$GridPreviewDialog dialog) {
      this.this$1 = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      DSSGridListJDialog$GridPreviewDialog.prevButton(this.this$1).doClick(0);
   }
}
