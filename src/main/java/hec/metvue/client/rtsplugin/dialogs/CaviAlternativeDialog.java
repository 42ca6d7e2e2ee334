/*
 * Modal dialog that wraps a CaviAlternativePanel for editing one alternative, with OK, Apply and
 * Cancel buttons below it. OK and Apply both run the panel's validateResults; if that passes, they
 * copy the panel's alternative into the dialog's alternative and the manager's entry of the same
 * name, then save all alternatives to the MetVue directory. OK then closes the dialog, while Apply
 * leaves it open. Property changes from the panel keep Apply enabled only while the alternative
 * reports itself modified, and callers read getExitOption once the dialog has closed.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternative;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public class CaviAlternativeDialog extends javax.swing.JDialog implements  PropertyChangeListener {

  /**
   * Starts at 1, which is neither OK_OPTION (0) nor CANCEL_OPTION (2), so a dialog closed from the
   * window frame without a button keeps this value.
   */
  private int _exitOption = 1;
  private final CaviAlternativeManager _alternativeManager;
  private final CaviAlternative _alternative;
  private final String _metvueDir;
  private final boolean _isForecast;
  private CaviAlternativePanel _alternativePanel;

  /**
   * Creates new form CaviAlternativeDialog
   *
   * @param parent
   * @param modal
   */
  public CaviAlternativeDialog(java.awt.Frame parent, boolean modal) {
    this(parent, modal, null,null,"", false);    
  }
  
  /**
   * initComponents must run before the listener is added because it creates _alternativePanel, and
   * Apply starts enabled only if the alternative is already modified.
   */
  public CaviAlternativeDialog(java.awt.Frame parent, boolean modal, CaviAlternativeManager forecastOptions, CaviAlternative session, String metvueDir, boolean isForecast) {
    super(parent, modal);
    this._alternativeManager = forecastOptions;
    this._alternative = session;
    this._metvueDir = metvueDir;
    this._isForecast = isForecast;
    initComponents();
    this._alternativePanel.addPropertyChangeListener(this);
    this.jButtonApply.setEnabled(_alternative.isModified());
  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  @Override
  public String getTitle(){
    String retval  = "MetVue Alternative Editor: ";
    if (this._alternative != null){
      retval +=this._alternative.getSessionName();
    }
    return retval;
  }
  private void initComponents() {

    jButtonOK1 = new javax.swing.JButton();
    jButtonCancel = new javax.swing.JButton();
    this._alternativePanel = new CaviAlternativePanel(_alternativeManager,_alternative,_metvueDir, _isForecast);
    jButtonApply = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setMaximumSize(null);
    setMinimumSize(null);
    setModal(true);
    // pack at the end of this method resizes the dialog to the layout's preferred size, replacing
    // this size.
    setSize(new java.awt.Dimension(600, 640));

    java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle"); // NOI18N
    jButtonOK1.setText(bundle.getString("OK")); // NOI18N
    jButtonOK1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonOK1ActionPerformed(evt);
      }
    });

    jButtonCancel.setText(bundle.getString("CANCEL")); // NOI18N
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonCancelActionPerformed(evt);
      }
    });

    jButtonApply.setText("Apply");
    jButtonApply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonApplyActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // The buttons sit in a row after a fixed 376-pixel gap, and the panel spans the full width
    // above them.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(376, 376, 376)
        .addComponent(jButtonOK1, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jButtonApply, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jButtonCancel, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addComponent(this._alternativePanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(this._alternativePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jButtonOK1)
          .addComponent(jButtonCancel)
          .addComponent(jButtonApply))
        .addContainerGap())
    );

    this.getAccessibleContext().setAccessibleDescription("");

    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * If validation fails, the collected errors are shown and the dialog stays open with the exit
   * option unchanged. Only valid input is saved, and the dialog then closes.
   */
  private void jButtonOK1ActionPerformed(java.awt.event.ActionEvent evt) {
    //Make sure we are set up to save in the alternative panel...
  
    StringBuilder errors = new StringBuilder();
    if (!this._alternativePanel.validateResults(errors)) {
      // Prepends the heading so it appears above the messages that validateResults appended.
      errors.insert(0,"Error. Alternative/Map panel options are invalid:\r\n");
      JOptionPane.showMessageDialog(this, errors.toString());
      return;
    }
    //Copy values to alternative
    _exitOption = JOptionPane.OK_OPTION;
    saveAlternative();
    dispose();
  }

  private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
    _exitOption = JOptionPane.CANCEL_OPTION;
    dispose();
  }

  // <editor-fold defaultstate="collapsed" desc="Variables declaration">
  private void jButtonApplyActionPerformed(ActionEvent evt){
    StringBuilder errors = new StringBuilder();
    if (!this._alternativePanel.validateResults(errors)) {
      errors.insert(0,"Error. Alternative/Map panel options are invalid:\r\n");
      JOptionPane.showMessageDialog(this, errors.toString());
      return;
    }
    
    this.jButtonApply.setEnabled(false);
    // Once Apply succeeds, closing from the window frame reports OK, but a later Cancel still
    // overwrites this with CANCEL_OPTION even though the values are already saved.
    _exitOption = JOptionPane.OK_OPTION;
    saveAlternative();  
  }
  
  public int getExitOption() {
    return _exitOption;
  }
  
  /**
   * Returns the panel's working alternative, which holds the edits even after Cancel.
   */
  public CaviAlternative getRevisedAlternative(){
    return _alternativePanel.getAlternative();
  }
  
  
  /**
   * The panel's values are copied both into the alternative passed to the constructor and into the
   * manager's entry found by that alternative's session name, and all alternatives are then
   * written to _metvueDir. A failed write is only logged, so the in-memory copies stay updated
   * while the file does not.
   */
  private void saveAlternative(){
    //save the session before disposing
    _alternative.copyAlternative(_alternativePanel.getAlternative());
    _alternativeManager.getAlternative(_alternative.getSessionName()).copyAlternative(_alternativePanel.getAlternative());
    try {
      _alternativeManager.saveCaviAlternatives(_metvueDir);
    } catch (IOException exception) {
      Logger.getLogger(MetVuePluginClient.class.getName()).log(Level.SEVERE, "Error while attempting to save MetVue plugin configuration file.", exception);
    }
  }
  
  @Override
  public void dispose(){
    // Detaches the panel's listeners before the window is released. This runs for OK, Cancel and
    // closing the frame, since DISPOSE_ON_CLOSE calls this method.
    _alternativePanel.removeListeners();
    super.dispose();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Any property change from the panel, including its update events, sets the Apply button's
    // enabled state from the dialog's alternative rather than the panel's copy.
    this.jButtonApply.setEnabled(_alternative.isModified());
  }
  private javax.swing.JButton jButtonApply;
  private javax.swing.JButton jButtonCancel;
  private javax.swing.JButton jButtonOK1;
  // End of variables declaration//GEN-END:variables
  // </editor-fold>
}
