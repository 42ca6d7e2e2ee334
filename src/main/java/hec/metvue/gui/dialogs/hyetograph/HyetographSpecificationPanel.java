/*
 * Provides a Swing panel that edits hyetograph surface tool settings: how hyetograph locations are
 * georeferenced (DSS path metadata, a point shapefile matched on a chosen attribute column, or
 * aggregate TIN name matching) and which DSS paths are used. The constructor copies values from a
 * settings object into the controls. updateHyetographSurfaceToolSettings writes the controls back
 * into that same object, so the settings change only when that method is called. Choosing a
 * shapefile, by browsing or by leaving the text field, reloads the attribute column list from the
 * file. validateSelections gathers error messages for incomplete input, and prepareForClose
 * disposes the non-modal DSS browser window if it is still open.
 */
package hec.metvue.gui.dialogs.hyetograph;

import hec.dssgui.BrowseDSS;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.prefs.IHyetographSurfaceToolSettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.DssPathSelectionModel;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Keeps a reference to the caller's settings object, not a copy; edits reach it only through
 * updateHyetographSurfaceToolSettings.
 */
public class HyetographSpecificationPanel extends javax.swing.JPanel {

  /**
   * Null when the panel is built without settings; the constructor then skips loading values, and
   * updateHyetographSurfaceToolSettings returns null.
   */
  private final IHyetographSurfaceToolSettings _hyetographSurfaceToolSettings;
  /**
   * The open DSS browser window, or null; it is reset to null when that window closes, so the next
   * Select click builds a fresh one.
   */
  BrowseDSS _browseDSS = null;
  boolean _processPaths = true;
  String _startDateForPath = null;
  String _endDateForPath = null;
  /**
   * Formats a date as a two-digit day, an abbreviated month name in the default locale and a
   * four-digit year, with no separators.
   */
  private DateFormat _dssPathDateFormat = new SimpleDateFormat("ddMMMyyyy");

  /** Creates a new HyetographSpecificationPanel without settings */
  public HyetographSpecificationPanel() {
    this(null, null);
  }

  /** Creates a new HyetographSpecificationPanel for the given settings */
  public HyetographSpecificationPanel(IHyetographSurfaceToolSettings settings) {
    this(settings, null);
  }

  /** Creates a new HyetographSpecificationPanel for the given settings */
  public HyetographSpecificationPanel(IHyetographSurfaceToolSettings settings, DateRange range) {
    _hyetographSurfaceToolSettings = settings;
    // Builds every control, so it must run before any line below touches a component. With no
    // settings the constructor returns right after this, leaving the path table with the empty
    // generated model.
    initComponents();
    if (_hyetographSurfaceToolSettings == null) {
      return;
    }
    // Both checkboxes and the shapefile text must be set before populateColumnNames, which returns
    // at once when the shapefile box is unchecked and otherwise reads the file named in the text
    // field.
    jCheckBoxUseDSSMetadata.setSelected(
        _hyetographSurfaceToolSettings.isUseDssPathMetadataForLocationInformation());
    jCheckBoxUseShapefileMetadata.setSelected(
        _hyetographSurfaceToolSettings.isUseShapefileForLocationInformation());
    jTextFieldShapefile.setText(_hyetographSurfaceToolSettings.getShapefileForLocationInformation());
    populateColumnNames();
    // The saved column is restored only after the combo has been filled; on this non-editable
    // combo, a name not among the loaded columns leaves the current selection unchanged.
    if (_hyetographSurfaceToolSettings.getShapefileColumnNameForBPart() != null
            && !_hyetographSurfaceToolSettings.getShapefileColumnNameForBPart().isEmpty()) {
      jComboBoxShapefileColumnName.setSelectedItem(
              _hyetographSurfaceToolSettings.getShapefileColumnNameForBPart());
    }
    jCheckBoxUseAggregateTINForNameMatch.setSelected(
        _hyetographSurfaceToolSettings.isUseAggregateImageForLocationInformation());
    if (_hyetographSurfaceToolSettings.getDssDataObjects() != null) {
          // make a copy so we don't stomp on the model included in the settings
      List<DssDataObject> local_data = new ArrayList(_hyetographSurfaceToolSettings.getDssDataObjects());
      jDataTableSelectedPaths.setModel(
              new DssPathSelectionModel(local_data, false, true, true, DssDataObject.DefaultDSSImageTimezone));
    } else {
      jDataTableSelectedPaths.setModel(
              new DssPathSelectionModel(new ArrayList<>(), false, true, true, DssDataObject.DefaultDSSImageTimezone));
    }
    // Headers are set after setModel because the table rebuilds its columns from the new model;
    // this expects the model to supply at least three columns.
    jDataTableSelectedPaths.getColumnModel().getColumn(0).setHeaderValue("Path");
    jDataTableSelectedPaths.getColumnModel().getColumn(1).setHeaderValue("Source Time Zone");
    jDataTableSelectedPaths.getColumnModel().getColumn(2).setHeaderValue("File");
    jDataTableSelectedPaths.setColumnSelectionAllowed(false);
    jDataTableSelectedPaths.setRowSelectionAllowed(true);
    jDataTableSelectedPaths.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Runs last, so the enabled state of the shapefile controls matches the checkbox state just
    // loaded.
    setVisualCues();
  }

  /**
   * Sets the default date range for new DSS paths; both dates are cleared if the range cannot be formatted.
   */
  public void setDateRangeForNewPaths(DateRange range) {
    try {
      _startDateForPath= _dssPathDateFormat.format(range.getStartDate());
      _endDateForPath = _dssPathDateFormat.format(range.getEndDate());
    } catch (Exception ex) {
      _startDateForPath = null;
      _endDateForPath = null;
    }
  }

  /**
   * Enables the shapefile text field, browse button, column label and column combo only while the
   * shapefile checkbox is selected; the DSS metadata and TIN checkboxes stay enabled at all times.
   */
  public final void setVisualCues() {
    jTextFieldShapefile.setEnabled(jCheckBoxUseShapefileMetadata.isSelected());
    jButtonBrowseForShapefile.setEnabled(jCheckBoxUseShapefileMetadata.isSelected());
    jLabelShapefileColumnName.setEnabled(jCheckBoxUseShapefileMetadata.isSelected());
    jComboBoxShapefileColumnName.setEnabled(jCheckBoxUseShapefileMetadata.isSelected());
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    buttonGroup1 = new javax.swing.ButtonGroup();
    jPanelGeoreferencing = new javax.swing.JPanel();
    jCheckBoxUseAggregateTINForNameMatch = new javax.swing.JCheckBox();
    jTextFieldShapefile = new javax.swing.JTextField();
    jCheckBoxUseShapefileMetadata = new javax.swing.JCheckBox();
    jCheckBoxUseDSSMetadata = new javax.swing.JCheckBox();
    jButtonBrowseForShapefile = new javax.swing.JButton();
    jLabelShapefileColumnName = new javax.swing.JLabel();
    jComboBoxShapefileColumnName = new javax.swing.JComboBox<>();
    jPanelSelectedPaths = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    jDataTableSelectedPaths = new javax.swing.JTable();
    jButtonRemoveSelected = new javax.swing.JButton();
    jButtonRemoveAll = new javax.swing.JButton();
    jButtonShowDSSPathBrowser = new javax.swing.JButton();

    jPanelGeoreferencing.setBorder(javax.swing.BorderFactory.createTitledBorder("Georeference Hyetographs"));

    jCheckBoxUseAggregateTINForNameMatch.setText("Use aggregate TIN to define hyetograph locations");
    jCheckBoxUseAggregateTINForNameMatch.setToolTipText("<html>\nSelecting this will attempt to match DSS B part path information to location names in the TIN.<br>\nThis may work for TINs formed from distinct locations but does not apply to gridded data\n</html>");

    jTextFieldShapefile.setToolTipText("The shape file that containes the location information for the hyetographs specified in the DSS file.");
    // Reloads the column list whenever the field loses focus, so a typed or pasted path is picked
    // up without using the browse button.
    jTextFieldShapefile.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        onShapefileFieldFocusLost(evt);
      }
    });

    jCheckBoxUseShapefileMetadata.setText("Use shape file to define hyetograph locations");
    jCheckBoxUseShapefileMetadata.setToolTipText("<html>\nThis must be a shapefile that contains Point data.\n</html>");
    // Toggling the shapefile option only updates which controls are enabled; the column list is
    // loaded when a file is chosen or the field loses focus.
    jCheckBoxUseShapefileMetadata.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        onUseShapefileToggled(evt);
      }
    });

    jCheckBoxUseDSSMetadata.setText("Use DSS path metadata information if present");
    jCheckBoxUseDSSMetadata.setToolTipText("<html>\nSome DSS paths contain the longitude/latitude in the supplemental data.\n</html>");

    jButtonBrowseForShapefile.setText("Browse...");
    jButtonBrowseForShapefile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        browseForShapefile(evt);
      }
    });

    jLabelShapefileColumnName.setText("Column name to use for match:");

    javax.swing.GroupLayout jPanelGeoreferencingLayout = new javax.swing.GroupLayout(jPanelGeoreferencing);
    jPanelGeoreferencing.setLayout(jPanelGeoreferencingLayout);
    jPanelGeoreferencingLayout.setHorizontalGroup(
      jPanelGeoreferencingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanelGeoreferencingLayout.createSequentialGroup()
        .addComponent(jCheckBoxUseShapefileMetadata)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jTextFieldShapefile)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jButtonBrowseForShapefile))
      .addGroup(jPanelGeoreferencingLayout.createSequentialGroup()
        .addGroup(jPanelGeoreferencingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jCheckBoxUseDSSMetadata)
          .addComponent(jCheckBoxUseAggregateTINForNameMatch))
        .addGap(0, 0, Short.MAX_VALUE))
      .addGroup(jPanelGeoreferencingLayout.createSequentialGroup()
        .addGap(21, 21, 21)
        .addComponent(jLabelShapefileColumnName)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jComboBoxShapefileColumnName, 0, 181, Short.MAX_VALUE)
        .addGap(164, 164, 164))
    );
    jPanelGeoreferencingLayout.setVerticalGroup(
      jPanelGeoreferencingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelGeoreferencingLayout.createSequentialGroup()
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(jCheckBoxUseDSSMetadata)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanelGeoreferencingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jCheckBoxUseShapefileMetadata)
          .addComponent(jTextFieldShapefile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonBrowseForShapefile))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanelGeoreferencingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jComboBoxShapefileColumnName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabelShapefileColumnName))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jCheckBoxUseAggregateTINForNameMatch))
    );

    jPanelSelectedPaths.setBorder(javax.swing.BorderFactory.createTitledBorder("Selected Hyetographs to use for temporal distribution:"));

    jDataTableSelectedPaths.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
    jScrollPane1.setViewportView(jDataTableSelectedPaths);

    jButtonRemoveSelected.setText("Remove Sel");
    jButtonRemoveSelected.setMaximumSize(new java.awt.Dimension(69, 23));
    jButtonRemoveSelected.setMinimumSize(new java.awt.Dimension(69, 23));
    jButtonRemoveSelected.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        removeSelectedRows(evt);
      }
    });

    jButtonRemoveAll.setText("Remove All");
    jButtonRemoveAll.setMaximumSize(new java.awt.Dimension(89, 23));
    jButtonRemoveAll.setMinimumSize(new java.awt.Dimension(89, 23));
    jButtonRemoveAll.setPreferredSize(new java.awt.Dimension(89, 23));
    jButtonRemoveAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        removeAllRows(evt);
      }
    });

    jButtonShowDSSPathBrowser.setText("Select...");
    jButtonShowDSSPathBrowser.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        showDssPathBrowser(evt);
      }
    });

    javax.swing.GroupLayout jPanelSelectedPathsLayout = new javax.swing.GroupLayout(jPanelSelectedPaths);
    jPanelSelectedPaths.setLayout(jPanelSelectedPathsLayout);
    jPanelSelectedPathsLayout.setHorizontalGroup(
      jPanelSelectedPathsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanelSelectedPathsLayout.createSequentialGroup()
        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanelSelectedPathsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jButtonShowDSSPathBrowser, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonRemoveAll, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jButtonRemoveSelected, javax.swing.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE))
        .addGap(12, 12, 12))
    );

    // Forces the Select, Remove All and Remove Sel buttons to the same width.
    jPanelSelectedPathsLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonRemoveAll, jButtonRemoveSelected, jButtonShowDSSPathBrowser});

    jPanelSelectedPathsLayout.setVerticalGroup(
      jPanelSelectedPathsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
      .addGroup(jPanelSelectedPathsLayout.createSequentialGroup()
        .addComponent(jButtonShowDSSPathBrowser, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(14, 14, 14)
        .addComponent(jButtonRemoveAll, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jButtonRemoveSelected, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jPanelGeoreferencing, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jPanelSelectedPaths, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jPanelGeoreferencing, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanelSelectedPaths, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents

  private void onUseShapefileToggled(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onUseShapefileToggled
    setVisualCues();
  }//GEN-LAST:event_onUseShapefileToggled

  private void browseForShapefile(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseForShapefile
    //show file chooser for shape file
    JFileChooser fc = new JFileChooser();
    fc.setMultiSelectionEnabled(false);
    // Offers both plain .shp files and .zip archives; the extension match ignores case.
    fc.addChoosableFileFilter(new FileNameExtensionFilter("Shape files", "SHP"));
    fc.addChoosableFileFilter(new FileNameExtensionFilter("Zip files containing shape files", "ZIP"));
    try {
      // Preselects the file already named in the text field when it exists; any failure building
      // or checking that path is ignored and the chooser opens with no selection.
      File f = new File(jTextFieldShapefile.getText().trim());
      if (f.exists()) {
        fc.setSelectedFile(f);
      }
    } catch (Exception e) {
      //do nothing
    }
    // Only an approved selection replaces the text field; on cancel the field keeps its old value.
    if (JFileChooser.APPROVE_OPTION == fc.showDialog(this, "Select shape file")) {
      File selectedFile = fc.getSelectedFile();
      jTextFieldShapefile.setText(selectedFile.getAbsolutePath());
    }
    // Runs even when the chooser was cancelled, so the combo is refreshed from whatever path the
    // field now holds.
    populateColumnNames();
  }//GEN-LAST:event_browseForShapefile

  final void removeSelectedRows(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeSelectedRows
    // The selected row indices are passed straight to the model's removeRows; with nothing
    // selected the array is empty.
    int[] selectedRows = jDataTableSelectedPaths.getSelectedRows();
    ((DssPathSelectionModel)jDataTableSelectedPaths.getModel()).removeRows(selectedRows);
  }//GEN-LAST:event_removeSelectedRows

  /**
   * Replaces the table data with a new empty list; the settings object is not affected until
   * updateHyetographSurfaceToolSettings copies the model data into it.
   */
  final void removeAllRows(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeAllRows
    ((DssPathSelectionModel)jDataTableSelectedPaths.getModel()).setData(new ArrayList<>());
  }//GEN-LAST:event_removeAllRows

  /**
   * Opens the DSS browser, reusing the open window when one exists, so repeated clicks bring up
   * the same window instead of stacking new ones.
   */
  final void showDssPathBrowser(java.awt.event.ActionEvent evt) {
    try {
      if (_browseDSS == null) {
        // Created with no owner and non-modal, so the user can keep working in this panel while
        // the browser stays open.
        _browseDSS = new BrowseDSS(null, "Browse HEC-DSS", false);

        // Start browsing in the directory of the last selected DSS file
        List<DssDataObject> data = ((DssPathSelectionModel) jDataTableSelectedPaths.getModel()).getData();
        if (data.size() > 0) {
          // Any failure here, such as a missing file name or a file with no parent directory, is
          // ignored, and the browser opens in its default directory.
          try {
            DssDataObject dd = data.get(data.size()-1);
            File dssFile = new File(dd.getDssFileName());
            String directory = dssFile.getParentFile().getAbsolutePath();
            _browseDSS.setDirectory(directory);
          } catch (Exception ex) {}
        }
        // Clearing the field on close means the next Select click creates a new browser, and the
        // start directory is worked out again from the current table.
        _browseDSS.addWindowListener(new WindowAdapter() {
          @Override
          public void windowClosed(WindowEvent e) {
            _browseDSS = null;
          }
        });
      }

      // Keeps the browser usable while another modal dialog of the application is showing.
      _browseDSS.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
      _browseDSS.setLocationRelativeTo(this);
      _browseDSS.setVisible(true);
    } catch (Exception ex) {
      // Any failure while creating or showing the browser is logged at SEVERE and not shown to the
      // user.
      Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "exception trying to browse for dss files", ex);
    }
  }

  private void onShapefileFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_onShapefileFieldFocusLost
    populateColumnNames();
  }//GEN-LAST:event_onShapefileFieldFocusLost

  /**
   * Runs all four checks without stopping early, so one call can report several problems. The
   * result is true only when the message list ends up empty.
   */
  public boolean validateSelections(List<ErrorMessage> messages) {
    if (messages == null) {
      // With a null argument the messages go to a local list the caller never sees; only the
      // boolean result reports the outcome.
      messages = new ArrayList<>();
    }
    if (!jCheckBoxUseDSSMetadata.isSelected()
            && !jCheckBoxUseShapefileMetadata.isSelected()
            && !jCheckBoxUseAggregateTINForNameMatch.isSelected()) {
      // Each of the three georeferencing options counts, so a single checked box is enough to pass
      // this check.
      messages.add(new ErrorMessage(Level.SEVERE, "At least one hyetograph georeferencing option must be selected."));
    }
    if (jCheckBoxUseShapefileMetadata.isSelected()
            && jTextFieldShapefile.getText().trim().length() == 0) {
      messages.add(new ErrorMessage(Level.SEVERE,
              "The option to georeference hyetographs using a shapefile was selected "
              + "but no filename is given."));
    }
  // Trimmed text is tested, so a column entry that is only blanks counts as missing.
  if (jCheckBoxUseShapefileMetadata.isSelected() &&
      (jComboBoxShapefileColumnName.getSelectedItem() == null
      || jComboBoxShapefileColumnName.getSelectedItem().toString().trim().length() == 0)) {
     messages.add(new ErrorMessage(Level.SEVERE,
              "The option to georeference hyetographs using a shapefile was selected "
              + "but no shape file DBF column was selected to match the DSS B pathname part."));
    }
    // An empty path table always fails validation, whatever georeferencing options are set.
    if (((DssPathSelectionModel) jDataTableSelectedPaths.getModel()).getRowCount() < 1) {
      messages.add(new ErrorMessage(Level.SEVERE,
                  "At least one hyetograph must be defined in order to proceed."));
    }
    // The test is on the whole list, so a list passed in that already holds messages gives false
    // even when every check here passes. Example: only the shapefile box checked, blank file name
    // and empty combo add two messages, so the result is false.
    return messages.isEmpty();
  }

  /**
   * Hides and disposes the DSS browser if it is open; any exception during shutdown is swallowed,
   * so closing the owner is never blocked by it.
   */
  public void prepareForClose() {
    try {
      if (_browseDSS != null) {
        _processPaths = false;
        _browseDSS.setVisible(false);
        // Disposing fires windowClosed, whose listener also clears _browseDSS; the explicit
        // assignment below gives the same result.
        _browseDSS.dispose();
        _browseDSS = null;
      }
    } catch (Exception ex) {}
  }

  /**
   * Populates IHyetographSurfaceToolSettings with selections
   * @return IHyetographSurfaceToolSettings - null if settings were not given
   */
  public IHyetographSurfaceToolSettings updateHyetographSurfaceToolSettings() {
    // Without a settings object there is nothing to write to, so the control values are discarded.
    if (_hyetographSurfaceToolSettings == null) {
      return null;
    }
    _hyetographSurfaceToolSettings.setUseDssPathMetadataForLocationInformation(
            jCheckBoxUseDSSMetadata.isSelected());
    _hyetographSurfaceToolSettings.setUseShapefileForLocationInformation(
            jCheckBoxUseShapefileMetadata.isSelected());
    _hyetographSurfaceToolSettings.setUseAggregateImageForLocationInformation(
            jCheckBoxUseAggregateTINForNameMatch.isSelected());
    // The stored file name is trimmed, matching the trimmed text that validateSelections and
    // populateColumnNames read.
    _hyetographSurfaceToolSettings.setShapefileForLocationInformation(jTextFieldShapefile.getText().trim());
    // Stores null when the combo has no selection, for example when no shapefile columns could be
    // loaded.
    _hyetographSurfaceToolSettings.setShapefileColumnNameForBPart((String)jComboBoxShapefileColumnName.getSelectedItem());
    // add paths from table model
    _hyetographSurfaceToolSettings.setDssDataObjects(
        ((DssPathSelectionModel)jDataTableSelectedPaths.getModel()).getData());
    return _hyetographSurfaceToolSettings;
  }

  /**
   * Reloads the column combo from the shapefile named in the text field. Returns true when the
   * shapefile option is off or columns were loaded, and false when no reader could be created or
   * any step threw.
   */
  private boolean populateColumnNames() {
    try {
      // The current selection is saved before the combo model is replaced, so it can be restored
      // when the new file has the same column.
      String selectedItem = (String) jComboBoxShapefileColumnName.getSelectedItem();
      // With the shapefile option off the combo is left as it is and the call counts as a success.
      if (!jCheckBoxUseShapefileMetadata.isSelected()) {
            return true;
      }
      String shapefileName = jTextFieldShapefile.getText().trim();

      List<IVectorDataReader> processors = new ArrayList();
      try {
        // First attempt passes the name as the second argument; any exception is swallowed and
        // leaves the empty list, which triggers the retry below.
        processors = VectorDataFactory.getGeoDataProcessors(
                null, shapefileName,
                WorkstationManager.getWorkstationManager().getTempfilesLocation(),
                VectorDataFactory.FILEOVERWRITEOPTION.ifpartialgroupexists, true);
      } catch (Exception ex) {}
      // An exception from this retry is not caught locally; it reaches the outer catch and the
      // method returns false.
      if (processors.isEmpty()) {
        // retry with the name passed as the first argument
        processors = VectorDataFactory.getGeoDataProcessors(
                shapefileName, null,
                  WorkstationManager.getWorkstationManager().getTempfilesLocation(),
                  VectorDataFactory.FILEOVERWRITEOPTION.ifpartialgroupexists, true);
      }
      if (!processors.isEmpty()) {
        // A TreeSet sorts the names and merges duplicates across readers. Example: readers with
        // columns {NAME, ID} and {ID, ELEV} give ELEV, ID, NAME.
        Set<String> attributeSet = new TreeSet<>();
        for (IVectorDataReader reader : processors) {
          // Only layer 0 of each reader is read for column names.
          attributeSet.addAll(reader.getMetadataNamesForLayer(0));

        }
        Vector<String> attributeVector = new Vector<>(attributeSet);
        // A DefaultComboBoxModel built from a non-empty vector selects its first element, so with
        // no earlier choice, or one missing from the new file, the first column in sorted order
        // ends up selected.
        jComboBoxShapefileColumnName.setModel(new DefaultComboBoxModel(attributeVector));
        if (selectedItem == null) {
          return true;
        } else if (attributeSet.contains(selectedItem)) {
          jComboBoxShapefileColumnName.setSelectedItem(selectedItem);
        }
        return true;
      }
      // No reader was found for the file, so the combo keeps its previous columns.
      return false;
    } catch (Exception ex) {
      return false;
    }
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  public javax.swing.JButton jButtonBrowseForShapefile;
  private javax.swing.JButton jButtonRemoveAll;
  private javax.swing.JButton jButtonRemoveSelected;
  private javax.swing.JButton jButtonShowDSSPathBrowser;
  private javax.swing.JCheckBox jCheckBoxUseAggregateTINForNameMatch;
  private javax.swing.JCheckBox jCheckBoxUseDSSMetadata;
  private javax.swing.JCheckBox jCheckBoxUseShapefileMetadata;
  /**
   * Lists the shapefile attribute column matched against the DSS B part; its model is replaced on
   * every successful reload.
   */
  private javax.swing.JComboBox<String> jComboBoxShapefileColumnName;
  /**
   * After construction with settings its model is a DssPathSelectionModel; the row handlers, the
   * browser and validateSelections all cast the model to that type.
   */
  javax.swing.JTable jDataTableSelectedPaths;
  private javax.swing.JLabel jLabelShapefileColumnName;
  private javax.swing.JPanel jPanelGeoreferencing;
  private javax.swing.JPanel jPanelSelectedPaths;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTextField jTextFieldShapefile;
  // End of variables declaration//GEN-END:variables
  private ButtonGroup buttonGroup1;

}
