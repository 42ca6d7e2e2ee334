/*
 * Shows one editable row per vertical-datum settings provider in a sortable table and writes the
 * edits back to those providers. setVerticalDatumSettings loads the providers into
 * VerticalDatumGlobalTableModel and refreshes the RmaTableSorter that wraps it. The table reads
 * and edits through that sorter. The "Set Selected Datum..." button opens a dialog holding a
 * VerticalDatumGroupPanel, prefilled from the first selected row, and passes every selected row
 * index to a DatumApplyListener. saveVerticalDatumSettings returns the same provider list after
 * the model has copied each row's values into that provider's settings.
 */
package hec.rss.client.datum;

import hec.rss.model.VerticalDatumType;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableSorter;

public class VerticalDatumGlobalPanel extends JPanel {

   
   
   public VerticalDatumGlobalPanel() {
      super();
      buildLayout();
   }
   
   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      mTableModel = new VerticalDatumGlobalTableModel();
      mTable      = new RmaJTable();
      
      // The table is given the sorter, not mTableModel, so row indexes taken from mTable are
      // sorted view positions and must be read back through mSorterTableModel.
      mSorterTableModel = new RmaTableSorter(mTableModel);
      mTable.setModel(mSorterTableModel);
      
      // One tooltip per column, in model column order; only the third entry, for "Input Datum",
      // has text.
      String[] groupColumnToolTips = {
            "",
            "",
            "The elevation data entered for this element was measured with respect to this vertical datum",
            "",
            "",
            ""
      };

      // ----  The Local Datum group ---- //
      GroupableTableHeader header = new GroupableTableHeader(mTable.getColumnModel());
      header.setToolTipStrings(groupColumnToolTips);
      mTable.setTableHeader(header);
      
      // Columns 4 and 5 ("Name" and "Shift to NAVD88") share a "Local Datum" header; these indexes
      // must follow the column order in VerticalDatumGlobalTableModel.
      ColumnGroup local = new ColumnGroup("Local Datum");
      header.addColumnGroup(local);
      
      local.add(mTable.getColumnModel().getColumn(4));
      local.add(mTable.getColumnModel().getColumn(5));
      
      mTable.setMlHeaderRenderer();
      mSorterTableModel.addMouseListenerToHeaderInTable( mTable );
      
      // Editors:
      String[] values = {
            VerticalDatumType.UNSPECIFIED.toString(),
            VerticalDatumType.NAVD88.toString(),
            VerticalDatumType.NGVD29.toString(),
            VerticalDatumType.LOCAL.toString()
            };
      // The combo strings come from toString, so they match the text that parseDatumType and the
      // model's editability check compare against; each choice repaints the table.
      mTable.setComboBoxEditor(2, values).addActionListener( this::onDatumTypeChanged );
      // Columns 3 and 5 hold the two shift values and get numeric editors.
      mTable.setDoubleCellEditor(3, true);
      mTable.setDoubleCellEditor(5, true);
      
      // The row height is scaled by 1.33 and truncated, e.g. 16 pixels becomes 21.
      mTable.setRowHeight( (int)(mTable.getRowHeight() * 1.33));

      // table 
      JScrollPane scrollPane = new JScrollPane(mTable);
      // The scroll pane sits in grid row 0 and, with weighty 1.0, takes all extra vertical space.
      GridBagConstraints c2 = new GridBagConstraints();
      c2.gridx       = 0;
      c2.gridy       = 0;
      c2.gridwidth   = 1;
      c2.gridheight  = 1;
      c2.weightx     = 1.0;
      c2.weighty     = 1.0;
      c2.anchor      = GridBagConstraints.NORTHWEST;
      c2.fill        = GridBagConstraints.BOTH;
      c2.insets      = new Insets(5,5,0,5);
      this.add(scrollPane, c2);
      
      // Change Button
      JButton changeButton = new JButton("Set Selected Datum...");
      changeButton.setToolTipText("Select range to change datum entry.");
      // Starts disabled; the selection listener added at the end of buildLayout is handed this
      // button.
      changeButton.setEnabled(false);
      changeButton.addActionListener( this::onSetDatumClicked );
      GridBagConstraints c1 = new GridBagConstraints();
      c1.gridx       = 0;
      c1.gridy       = 1;
      c1.gridwidth   = 1;
      c1.gridheight  = 1;
      c1.weightx     = 1.0;
      // With weighty 0.0 and fill NONE, the button keeps its preferred size at the lower left.
      c1.weighty     = 0.0;
      c1.anchor      = GridBagConstraints.SOUTHWEST;
      c1.fill        = GridBagConstraints.NONE;
      c1.insets      = new Insets(5,5,5,5);
      this.add(changeButton, c1);
      
      mTable.getSelectionModel().addListSelectionListener( new DatumSelectionListener(this, changeButton)); 
      
   }
   
   
   public void setVerticalDatumSettings(List<VerticalDatumSettingsProvider> datumSettings) {
      // The model replaces all rows and fires a data change, and only then is the sorter
      // reallocated against the new rows.
      mTableModel.setProviders(datumSettings);
      mSorterTableModel.reallocateIndexes();
   }
   
   
   public List<VerticalDatumSettingsProvider> saveVerticalDatumSettings() {
      // In order to save the settings we need to build a new list of items. Instead of 
      // being wasteful and new everything up, we'll keep the orignal list and update the 
      // fields. Since mData is the same list of nested elements within VerticalDatumSettings,
      // updating the fields wireup the final data to be collected.
      mTable.commitEdit(true);
      // Returns the caller's own provider list, with each provider's settings updated in place.
      return mTableModel.collectSettings();
   }
   
   private VerticalDatumType parseDatumType(String type) {

      // Uses an exact, case-sensitive toString comparison and returns null when no type matches.
      for (VerticalDatumType t : VerticalDatumType.values()) {
         if (t.toString().equals(type)) {
            return t;
         }
      }
      
      return null;
   }
   
   private void editSelectedDatum() {
      int[] idx = mTable.getSelectedRows();
      // Nothing opens when no row is selected.
      if ((idx == null) || (idx.length == 0)) return;
      
      VerticalDatumGroupPanel panel = new VerticalDatumGroupPanel();
      // This JDialog constructor creates a modeless dialog, so setVisible below returns at once,
      // and the panel is filled and the listener attached while the dialog is already showing.
      JDialog dialog = new JDialog(SwingUtilities.windowForComponent(this), "Set Selected Locations' Vertical Datum");
      dialog.getContentPane().setLayout(new BorderLayout());
      dialog.getContentPane().add(panel, BorderLayout.CENTER);
      
      ButtonCmdPanel cmd = new ButtonCmdPanel(12);
      JPanel p = new JPanel(new GridBagLayout());
      GridBagConstraints c3 = new GridBagConstraints();
      c3.gridx       = 0;
      c3.gridy       = 0;
      c3.gridwidth   = 1;
      c3.gridheight  = 1;
      c3.weightx     = 1.0;
      c3.weighty     = 0.0;
      c3.anchor      = GridBagConstraints.WEST;
      c3.fill        = GridBagConstraints.HORIZONTAL;
      c3.insets      = new Insets(5,5,5,5);
      p.add(cmd, c3);
      
      dialog.add(p, BorderLayout.SOUTH);
      dialog.setSize(200, 200);
      dialog.setLocationRelativeTo(SwingUtilities.windowForComponent(this));
      dialog.setVisible(true);
      
      // Only the first selected row prefills the dialog; a null cell becomes an empty string
      // before parsing.
      Object o = mSorterTableModel.getValueAt(idx[0], 2);  // 2 - datum type
      Object l = mSorterTableModel.getValueAt(idx[0], 4);  // 4 - local name
      
      panel.setType( parseDatumType( o != null ? o.toString() : ""));
      panel.setLocalDatumName( l != null ? l.toString() : "");
      // The listener gets all the selected view indexes, not just idx[0].
      cmd.addCmdPanelListener( new DatumApplyListener(this, dialog, panel, idx));
   }
   

   
   
   public static void main(String[] args) {
      // DatumPanelDemo runs on the Swing event thread.
      SwingUtilities.invokeLater ( new DatumPanelDemo() ); 
   }

   RmaTableSorter mSorterTableModel;
   VerticalDatumGlobalTableModel mTableModel;
   RmaJTable mTable;

   private void onSetDatumClicked(ActionEvent e) {
      editSelectedDatum();
   }
   
   private void onDatumTypeChanged(ActionEvent e) {
      // Repainting after a type choice redraws the cells whose editability depends on column 2.
      mTable.repaint();
   }

}
