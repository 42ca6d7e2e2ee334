/*
 * Previews one grid at a time for the row selected in the owning grid list dialog's table, showing
 * the grid's pathname above the map and next and previous buttons below it. buildControls adds the
 * pathname label and a button panel to the inherited layout, wires the buttons to the preview
 * listeners, and binds the up and down arrow keys to actions that click those buttons. updateMap
 * reads the table's current selection and either loads that row's grid into the map panel or
 * clears it, so it has to run after the selection changes. The static accessors let the key
 * actions reach the private buttons.
 */
package hec.gridUtil.client;

import hec.client.PreviewDialog;
import hec.dssgui.SingleGrid;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;

class DSSGridListJDialog$GridPreviewDialog extends PreviewDialog {
   private JButton _nextButton;
   private JButton _prevButton;
   private JLabel _pathName;
   final DSSGridListJDialog this$0;

   /**
    * The preview takes its modality from the owner dialog.
    */
   public DSSGridListJDialog$GridPreviewDialog(DSSGridListJDialog dialog) {
      super(dialog, dialog.isModal());
      this.this$0 = dialog;
   }

   protected void buildControls() {
      // The parent's controls are built first; the label and the button panel are then added to
      // the same content pane at rows 0 and 2.
      super.buildControls();
      this._pathName = new JLabel("");
      GridBagConstraints labelConstraints = new GridBagConstraints();
      labelConstraints.gridx = 0;
      labelConstraints.gridy = 0;
      labelConstraints.gridwidth = 1;
      // Anchor 11 is NORTH and fill 2 is HORIZONTAL, so the pathname label stretches across the
      // top row.
      labelConstraints.anchor = 11;
      labelConstraints.fill = 2;
      labelConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
      this.getContentPane().add(this._pathName, labelConstraints);
      JPanel buttonPanel = new JPanel(new GridBagLayout());
      GridBagConstraints panelConstraints = new GridBagConstraints();
      panelConstraints.gridx = 0;
      panelConstraints.gridy = 2;
      panelConstraints.gridwidth = 1;
      panelConstraints.anchor = 11;
      panelConstraints.fill = 0;
      panelConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
      this.getContentPane().add(buttonPanel, panelConstraints);
      // The next button uses the down-spinner icon and sits left of the previous button (gridx 0
      // versus 1), matching the down-arrow binding.
      this._nextButton = new JButton(RmaImage.getImageIcon("Images/spinDown.gif"));
      this._nextButton.setMargin(new Insets(0, 0, 0, 0));
      this._nextButton.setToolTipText("Next");
      GridBagConstraints buttonConstraints = new GridBagConstraints();
      buttonConstraints.gridx = 0;
      buttonConstraints.gridy = 0;
      buttonConstraints.gridwidth = 1;
      buttonConstraints.anchor = 18;
      buttonConstraints.fill = 0;
      buttonConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
      buttonPanel.add(this._nextButton, buttonConstraints);
      this._prevButton = new JButton(RmaImage.getImageIcon("Images/spinUp.gif"));
      this._prevButton.setMargin(new Insets(0, 0, 0, 0));
      this._prevButton.setToolTipText("Previous");
      buttonConstraints = new GridBagConstraints();
      buttonConstraints.gridx = 1;
      buttonConstraints.gridy = 0;
      buttonConstraints.gridwidth = 1;
      buttonConstraints.anchor = 18;
      buttonConstraints.fill = 0;
      buttonConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
      buttonPanel.add(this._prevButton, buttonConstraints);
      // The buttons carry the navigation listeners; the key actions below only click these
      // buttons, so they depend on this wiring.
      this._nextButton.addActionListener(new PreviewNextActionListener(this));
      this._prevButton.addActionListener(new PreviewPreviousActionListener(this));
      DSSGridListJDialog$GridPreviewDialog$3 previousAction = new DSSGridListJDialog$GridPreviewDialog$3(this);
      ((JComponent)this.getContentPane()).getActionMap().put("previous", previousAction);
      DSSGridListJDialog$GridPreviewDialog$4 nextAction = new DSSGridListJDialog$GridPreviewDialog$4(this);
      ((JComponent)this.getContentPane()).getActionMap().put("next", nextAction);
      // arrow down selects the next grid, arrow up the previous one
      ((JComponent)this.getContentPane()).getInputMap().put(KeyStroke.getKeyStroke(40, 0), "next");
      ((JComponent)this.getContentPane()).getActionMap().put("prev", previousAction);
      ((JComponent)this.getContentPane()).getInputMap().put(KeyStroke.getKeyStroke(38, 0), "prev");
      // Packing after every component is added sizes the dialog to include the label and the
      // button panel.
      this.pack();
   }

   protected void updateMap() {
      // A value of -1 means no row is selected; the tooltip is set from this index before the
      // check, so getPathname receives -1 in that case.
      int selectedRow = DSSGridListJDialog.getTable(this.this$0).getSelectedRow();
      Vector grids = new Vector(1);
      this._pathName.setToolTipText(this.this$0.getPathname(selectedRow));
      if(selectedRow == -1) {
         // An empty vector is handed to the map panel to show no grid; the title keeps whatever it
         // showed last.
         this.getMapPanel().resetManagerMaps(grids);
         this.getMapPanel().paintMap();
         this._pathName.setText("No Grid to Display");
      } else {
         // The title uses the table's column 0 value, e.g. a row whose first cell is 7 gives the
         // title Row 7.
         this.setTitle("Row " + DSSGridListJDialog.getTable(this.this$0).getValueAt(selectedRow, 0));
         SingleGrid singleGrid = this.this$0.getSingleGrid(selectedRow);
         // A selected row can still yield no grid, and that case is shown the same way as no
         // selection.
         if(singleGrid == null) {
            this.getMapPanel().resetManagerMaps(grids);
            this.getMapPanel().paintMap();
            this._pathName.setText("No Grid to Display");
         } else {
            grids.add(singleGrid);
            this.getMapPanel().resetManagerMaps(grids);
            this._pathName.setText(singleGrid.getPathName());
            this.getMapPanel().paintMap();
         }
      }
   }

   /**
    * Used by the up and down key actions to click the private buttons.
    */
   static JButton nextButton(DSSGridListJDialog$GridPreviewDialog dialog) {
      return dialog._nextButton;
   }

   static JButton prevButton(DSSGridListJDialog$GridPreviewDialog dialog) {
      return dialog._prevButton;
   }
}
