/*
 * Shows a titled dialog that wraps a GenericFileSelectionEditor with OK and Cancel buttons. The
 * editor is built from the time zone, settings cache and map panel given to the constructor. OK
 * first asks the editor to validate. On failure the errors are shown and the dialog stays open; on
 * success the editor saves its cache, the exit option becomes OK and the dialog is disposed.
 * Cancel only records CANCEL and disposes. Both buttons store the current size in a static field,
 * and every later dialog of this class adopts it as its preferred size. Callers read getExitOption
 * and getTinFileSelectionSettingsCache once the dialog has closed.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.TimeZone;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class GenericFileSelectionDialog extends JDialog {
    /**
     * Shared by all instances and null until the first OK or Cancel, so the first dialog sizes
     * itself from its contents alone.
     */
    private static Dimension LastSize = null;
    /**
     * Starts as CANCEL so that a dialog closed from its title bar reports cancel, because that
     * path runs neither button handler.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;
    /**
     * time zone for out putting times.
     */
    private final TimeZone _displayTimeZone;
    private hec.metvue.plugins.tinprovider.base.common.TinFileSelectionSettingsCache _tinFileSelectionReadOptions;
    private final IMapPanel _associatedMapPanel;

    /**
     * Creates new form jDialog
     */
    public GenericFileSelectionDialog(java.awt.Window parent, boolean modal) {
        // Passes null for the time zone, the settings and the map panel, and all three are handed
        // on unchanged to the editor.
        this(parent, modal, null, null, null);
    }

    public GenericFileSelectionDialog(java.awt.Window parent, boolean modal, TimeZone displayTimeZone, hec.metvue.plugins.tinprovider.base.common.TinFileSelectionSettingsCache initalSettings, IMapPanel associatedMapPanel) {
        // A true modal flag blocks the whole application while the dialog is visible; false leaves
        // other windows usable.
        super(parent, "Select Data", (modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS));

        // If this is not the first time we have run this, we will set the most recent size as our preferred size before we sort any contents.
        if (LastSize != null) {
            // Set before the components are built, so the pack at the end of initializeComponents
            // uses this remembered size instead of the layout's own 638 by 528 editor size.
            this.setPreferredSize(LastSize);
            pack();
        }

        this._displayTimeZone = displayTimeZone;
        this._tinFileSelectionReadOptions = initalSettings;
        this._associatedMapPanel = associatedMapPanel;
        // The fields must be assigned before this call, because the editor is constructed from
        // them.
        initializeComponents();
    }

    //<editor-fold defaultstate="collapsed" desc="Component Definitions">
    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroupAggregateOption;
    private javax.swing.ButtonGroup buttonGroupUseTabs;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private GenericFileSelectionEditor tinFileSelectionEditor;
    // End of variables declaration//GEN-END:variables
    //</editor-fold>

    private void initializeComponents() {
        buttonGroupUseTabs = new javax.swing.ButtonGroup();
        buttonGroupAggregateOption = new javax.swing.ButtonGroup();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        tinFileSelectionEditor = new GenericFileSelectionEditor(_displayTimeZone, _tinFileSelectionReadOptions, _associatedMapPanel, true);

        // The title-bar close disposes the dialog without touching _exitOption or LastSize.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okPressed(evt);
            }
        });

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelPressed(evt);
            }
        });

        tinFileSelectionEditor.setMinimumSize(new java.awt.Dimension(100, 200));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(tinFileSelectionEditor, GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(jButtonOK, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonCancel, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                                                .addGap(5, 5, 5)))
                                .addGap(0, 0, 0))
        );

        // Gives both buttons the width of the wider one, so OK takes Cancel's 87 pixels instead of
        // its own 47.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonCancel, jButtonOK});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(tinFileSelectionEditor, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonCancel)
                                        .addComponent(jButtonOK))
                                .addContainerGap())
        );

        pack();
    }// </editor-fold>                        

    //<editor-fold defaultstate="collapsed" desc="Internal Implementation">
    // this will store the user interface data in our tin file selection editor to our temporary tin file selection cache object
    final void okPressed(java.awt.event.ActionEvent evt) {
        ArrayList<String> errors = new ArrayList<>();
        boolean validateSuccess = tinFileSelectionEditor.validateOptions(errors);
        // On failure the collected messages are joined by ErrorMessage and shown, and the method
        // returns without closing, so the user can correct the input and press OK again.
        if (!validateSuccess) {
            JOptionPane.showMessageDialog(this, ErrorMessage.errorsToString(errors), "Error", JOptionPane.OK_OPTION);
            return;
        }
        // Recorded only after validation passes, so a failed OK does not change the size the next
        // dialog opens with.
        LastSize = getSize();
        // Set before dispose, so a caller resumed when a modal dialog closes already sees OK.
        _exitOption = JOptionPane.OK_OPTION;
        tinFileSelectionEditor.saveTinFileCache();
        dispose();
    }//GEN-LAST:event_okPressed

    final void cancelPressed(java.awt.event.ActionEvent evt) {

        LastSize = getSize();
        _exitOption = JOptionPane.CANCEL_OPTION;
        dispose();
    }//GEN-LAST:event_cancelPressed

    public int getExitOption() {
        return this._exitOption;
    }

    public hec.metvue.plugins.tinprovider.base.common.TinFileSelectionSettingsCache getTinFileSelectionSettingsCache() {
        // Refreshes from the editor's text area before returning the object given to the
        // constructor, since that field is assigned nowhere else.
        tinFileSelectionEditor.updateTinFileSelectionSettingsCacheFromTextArea();
        return this._tinFileSelectionReadOptions;
    }

    //</editor-fold>
}
