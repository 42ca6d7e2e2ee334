/*
 * Shows an attribute schema editor in a dialog that works on a clone of the workstation's
 * attribute manager rather than on the installed one. The constructor reads the default schema
 * name and the background colour from the workspace settings and builds the editor around the
 * clone. OK installs the clone as the workstation's manager, stores the selected schema name in
 * the settings and fires a schema-definition change event. Cancel disposes the dialog without
 * installing anything. After the dialog closes, callers read getExitOption to learn which path was
 * taken.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.Dialog;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;

public class AttributeSchemaDialog extends javax.swing.JDialog {

    /**
     * Only the two button handlers change this, so closing the window from its title bar leaves it
     * at NO_OPTION.
     */
    private int _exitOption = JOptionPane.NO_OPTION;
    private ICommonWorkspaceSettings _commonSettings;
    private boolean _disableSchemaDropdown;
    private IAttributeManager _newAttributeSchemaManager;
    private String _defaultAttributeSchema = null;

    /**
     * Creates new form AttributeSchemaDialog
     */
    public AttributeSchemaDialog(java.awt.Window owner, boolean modal) {
        // Uses the workstation manager as the settings source and leaves the schema dropdown
        // enabled.
        this(owner, modal, WorkstationManager.getWorkstationManager(), false);
    }

    public AttributeSchemaDialog(java.awt.Window owner, boolean modal,
            ICommonWorkspaceSettings commonSettings, boolean disableSchemaDropdown) {
        // APPLICATION_MODAL blocks input to every other window of the application while the dialog
        // is shown; false gives a modeless dialog.
        super(owner, "Attribute Editor", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        _commonSettings = commonSettings;
        _disableSchemaDropdown = disableSchemaDropdown;
        // Must be read before initComponents, which passes it to the editor as the initial
        // selection; a null here makes the editor fall back to the manager's preferred schema.
        _defaultAttributeSchema = _commonSettings.getAttributeSchemaName();
        // The clone always comes from the workstation manager, even when different settings were
        // passed in; the editor's changes go to this object until OK installs it.
        _newAttributeSchemaManager = WorkstationManager.getWorkstationManager().getAttributeManager().clone();
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        attributeSchemaEditor = new AttributeSchemaEditor(_newAttributeSchemaManager,
                _defaultAttributeSchema, _commonSettings.getMapWindowBackgroundColor(),
                _disableSchemaDropdown);
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(evt -> okActionPerformed(evt));

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(evt -> cancelActionPerformed(evt));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(attributeSchemaEditor, javax.swing.GroupLayout.PREFERRED_SIZE, 501, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(362, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(attributeSchemaEditor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jButtonOK)
                                .addComponent(jButtonCancel))
                        .addContainerGap())
        );

        pack();
    }

    final void okActionPerformed(java.awt.event.ActionEvent evt) {
        // Set before the save attempt, so it stays OK_OPTION even if installing the manager or
        // firing the event throws.
        _exitOption = JOptionPane.OK_OPTION;
        try {
            // The manager and the schema name are both in place before listeners are notified
            // below, so handlers of the event see the new state.
            WorkstationManager.getWorkstationManager().setAttributeManager(_newAttributeSchemaManager);
            _commonSettings.setAttributeSchemaName(getSelectedSchemaName());

            // Notify listeners that the attribute schema definition has changed.
            _commonSettings.fireAttributeSchemaDefinitionChangedEvent();

        } catch (Exception e) {
            Logger.getLogger(AttributeSchemaDialog.class.getName()).log(Level.SEVERE, "Error while saving/refreshing attribute schema object.", e);
            JOptionPane.showMessageDialog(this, "Error while saving/refreshing attribute schema object. Error is: " + e.getMessage());
        }
        // Runs after success and after the error message alike, so pressing OK always closes the
        // dialog.
        dispose();
    }

    final void cancelActionPerformed(java.awt.event.ActionEvent evt) {
        _exitOption = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    public int getExitOption() {
        return _exitOption;
    }

    /**
     * Delegates to the editor's combo box and returns null when no schema is selected.
     */
    public String getSelectedSchemaName() {
        return attributeSchemaEditor.getSelectedSchemaName();
    }

    public void setSelectedSchemaName(String schemaName) {
        attributeSchemaEditor.setSelectedSchemaName(schemaName);
    }
    // Variables declaration
    private AttributeSchemaEditor attributeSchemaEditor;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    // End of variables declaration
}
