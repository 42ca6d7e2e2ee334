/*
 * Wraps a DBFFileEditor in a dialog with OK and Cancel buttons and records which one closed it.
 * The constructor decides which editor is built. If it is given a polygon with map panel settings,
 * the editor is built from those; otherwise it is built from a file name, which is null for the
 * two-argument constructor. OK saves through the editor and closes only when the save reports no
 * errors, while Cancel asks before discarding edits. The static LastLoc and LastSize are shared by
 * every instance, so each dialog built with a file name or polygon opens where the previous one
 * was left.
 */
package hec.metvue.nb.editors.dbf;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Dialog that hosts a DBFFileEditor with OK and Cancel buttons. Its last location and size are
 * remembered and reused for the next dialog.
 */
@SuppressWarnings("serial")
public class DBFFileEditorDialog extends JDialog {

  private static final String TITLE = "DBF File Editor";
  private String _dbfOrShapeFileName;
  /**
   * Shared across instances: written by the listener added in cleanUpSizing and read when a later
   * dialog is built, and null until first recorded.
   */
  static Point LastLoc = null;
  static Dimension LastSize = null;
  /**
   * Stays CANCEL_OPTION unless OK saves with no errors; callers read it through getExitOption.
   */
  int _exitOption = JOptionPane.CANCEL_OPTION;
  private GeoreferencedPolygon _polygon = null;
  private final String _mapFilesLocation;
  private IMapPanelSettings _mapPanelSettings;

  private static class DBFButton extends JButton {
    final DBFFileEditorDialog dialog;

    DBFButton(DBFFileEditorDialog dialog) {
      this.dialog = dialog;
    }
  }

  /**
   * Leaves _dbfOrShapeFileName and _polygon null, so initComponents builds the editor from a null
   * file name; it also skips cleanUpSizing, so the remembered bounds are neither applied nor
   * updated.
   */
  public DBFFileEditorDialog(Frame parent, boolean modal) {
    super(parent, modal);
    this.setTitle(TITLE);
    _mapFilesLocation = WorkstationManager.getWorkstationManager().getMapFilesLocation();
    initComponents();
  }

  public DBFFileEditorDialog(Frame parent, boolean modal, String filename) {
    super(parent, modal);
    this.setTitle(TITLE);
    _mapFilesLocation = WorkstationManager.getWorkstationManager().getMapFilesLocation();
    this._dbfOrShapeFileName = filename;
    initComponents();
    cleanUpSizing();
  }

  /**
   * _polygon and _mapPanelSettings must be set before initComponents, which picks the
   * polygon-based editor only when _polygon is non-null; a null polygon falls back to the
   * file-name editor with a null name.
   */
  public DBFFileEditorDialog(Frame parent, boolean modal, IMapPanelSettings mapFileSettings,
                             GeoreferencedPolygon polygon) {
    super(parent, modal);
    this.setTitle(TITLE);
    _polygon = polygon;
    _mapFilesLocation = mapFileSettings.getMapFilesLocation();
    _mapPanelSettings = mapFileSettings;
    initComponents();
    cleanUpSizing();
  }

  /**
   * Runs after initComponents, so the remembered location and size override the bounds that pack()
   * computed; the listener then keeps LastLoc and LastSize current for the next dialog.
   */
  private void cleanUpSizing() {
    if (LastLoc != null) {
      setLocation(LastLoc);
    }
    if (LastSize != null) {
      setSize(LastSize);
    }
    this.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentMoved(ComponentEvent e) {
        DBFFileEditorDialog.LastLoc = getLocation();
      }

      @Override
      public void componentResized(ComponentEvent e) {
        DBFFileEditorDialog.LastSize = getSize();
      }
    });
  }

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jButtonOK = new DBFButton(this);
    jButtonCancel = new DBFButton(this);
    if (_polygon != null) {
      dBFFileEditor1 = new DBFFileEditor(_mapPanelSettings, _polygon);
    } else {
      dBFFileEditor1 = new DBFFileEditor(_dbfOrShapeFileName);
    }

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    jButtonOK.setText("OK");
    jButtonOK.setMaximumSize(new java.awt.Dimension(85, 23));
    jButtonOK.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonOKActionPerformed(evt);
      }
    });

    jButtonCancel.setText("Cancel");
    jButtonCancel.setMaximumSize(new java.awt.Dimension(85, 23));
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonCancelActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // The editor stretches horizontally from a default of 911 pixels, while a flexible
    // zero-minimum gap pushes OK (65 wide) and Cancel (71 wide) to the right edge.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dBFFileEditor1, GroupLayout.DEFAULT_SIZE, 911, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(jButtonOK, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jButtonCancel, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
    );
    // Vertically the editor takes all spare height above a single 23-pixel row, where both buttons
    // share a baseline.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addComponent(dBFFileEditor1, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jButtonCancel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jButtonOK, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap())
    );

    // Sizes the dialog to the preferred sizes; cleanUpSizing may then replace that size with the
    // remembered one.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:vars
  private DBFFileEditor dBFFileEditor1;
  private JButton jButtonCancel;
  private JButton jButtonOK;
  // End of variables declaration//GEN-END:variables

  final void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
    // Nothing is saved and the dialog stays open unless updateFileNameIfNecessary returns true.
    if (dBFFileEditor1.updateFileNameIfNecessary()) {
      List<String> errors = dBFFileEditor1.saveDBFFile();
      // On any save error, the messages are formatted with 5 and true passed to
      // ErrorMessage.errorsToString and then logged; the dialog stays open and the exit option
      // keeps its previous value.
      if (!errors.isEmpty()) {
        String message = ErrorMessage.errorsToString(errors, 5, true);
        Logger.getLogger(DBFFileEditorDialog.class.getName()).log(Level.SEVERE, message);
        return;
      }
      _exitOption = JOptionPane.OK_OPTION;
      dispose();
    }
  }//GEN-LAST:event_jButtonOKActionPerformed

  final void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
    if (dBFFileEditor1.isModified()) {
      // Only an explicit "No" keeps the dialog open; any other answer discards the edits.
      if (JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog(
              this,
              "No file saved yet for user defined polygon.\n"
              + "Do you want to discard edits?",
              "Data Discard Warning", JOptionPane.YES_NO_OPTION)) {
        // Its return value is ignored, and the dialog is not disposed here.
        dBFFileEditor1.updateFileNameIfNecessary();
      } else {
        _exitOption = JOptionPane.CANCEL_OPTION;
        dispose();
      }
    } else {
      _exitOption = JOptionPane.CANCEL_OPTION;
      dispose();
    }
  }

  /**
   * Returns OK_OPTION only after a save with no errors. Otherwise it returns CANCEL_OPTION,
   * including when the window is closed from its title bar, because DISPOSE_ON_CLOSE bypasses both
   * button handlers.
   */
  public int getExitOption() {
    return _exitOption;
  }

}
