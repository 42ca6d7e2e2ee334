package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Dialog for specifying the limits when reading a data source (spatial extents).
 */
public class ReadConstraintsDialog extends javax.swing.JDialog {

    /**
     * Starts as cancelled, so closing the window without pressing a button reports a cancel.
     */
    private int _exitOption = DIALOG_CANCELLED_OPTION;
    private static final int DIALOG_CANCELLED_OPTION = JOptionPane.CANCEL_OPTION;
    private static final int DIALOG_APPROVED_OPTION = JOptionPane.OK_OPTION;
    private final IMapPanel _associatedMapPanel;

    private ITINProviderReadSettings _tinFileSelectionReadOptions;

    /**
     * Creates new form ReadConstraintsDialog.
     * <p>
     *   @param parent The parent window of this dialog.
     *   @param modal Whether this is a modal dialog.
     */
    public ReadConstraintsDialog(Window parent, boolean modal) {
        this(parent, modal, null, null);
    }

    /**
     * Creates new form ReadConstraintsDialog with given option settings.
     * <p>
     *   @param parent          The parent window of this dialog.
     *   @param modal           Whether this is a modal dialog.
     *   @param readSettings    The initial reading settings
     */
    public ReadConstraintsDialog(Window parent, boolean modal, ITINProviderReadSettings readSettings) {
        this(parent, modal, readSettings, null);
    }

    /**
     * Creates new form ReadConstraintsDialog with given option settings.
     * <p>
     *   @param parent          The parent window of this dialog.
     *   @param modal           Whether this is a modal dialog.
     *   @param readSettings    The initial reading settings
     *   @param mapPanel        The associated map panel, may be null
     */
    public ReadConstraintsDialog(Window parent, boolean modal, ITINProviderReadSettings readSettings, IMapPanel mapPanel) {

        // A modal dialog blocks every window of the application until it is closed; otherwise it
        // is modeless.
        super(parent, "Select Data", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        _tinFileSelectionReadOptions = readSettings;
        _associatedMapPanel = mapPanel;

        // Runs after the fields are assigned, so the form can read them during construction.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {

        buttonGroupUseTabs = new javax.swing.ButtonGroup();
        buttonGroupAggregateOption = new javax.swing.ButtonGroup();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        // Given the read settings and the map panel held by this dialog, so it shows and saves them.
        readConstraintsPanel = new hec.metvue.plugins.tinprovider.base.common.ReadConstraintsExtentsPanel(_tinFileSelectionReadOptions, _associatedMapPanel);

        // The title-bar close only disposes the dialog and leaves the exit option as it was.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okPressed(evt);
            }
        });

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonOK, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addGap(6, 6, 6)
                                .addComponent(jButtonCancel)
                                .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(readConstraintsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Both buttons get the same width, taken from the wider of the two.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonCancel, jButtonOK});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(readConstraintsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonCancel)
                                        .addComponent(jButtonOK))
                                .addContainerGap())
        );

        // Must follow the layout setup, because the window is sized from the preferred sizes set
        // above.
        pack();
    }// </editor-fold>

    /**
     * Any validation errors from saving keep the dialog open and leave the exit option unchanged.
     * Only an empty error list approves and closes it. For a modal dialog, disposing it returns
     * control to the caller of setVisible(true).
     */
    final void okPressed(ActionEvent evt) {
        List errList = readConstraintsPanel.saveSettings();

        if (!errList.isEmpty()) {
            JOptionPane.showMessageDialog(this, ErrorMessage.errorsToString(errList), "Errors encountered", JOptionPane.ERROR_MESSAGE);
            return;
        }

        _exitOption = DIALOG_APPROVED_OPTION;
        this.dispose();
    }

    /**
     * Also resets the option if OK was refused earlier by validation errors.
     */
    final void cancelPressed(ActionEvent evt) {
        _exitOption = DIALOG_CANCELLED_OPTION;
        this.dispose();
    }

    // <editor-fold defaultstate="collapsed" desc="variables">
    private javax.swing.ButtonGroup buttonGroupAggregateOption;
    private javax.swing.ButtonGroup buttonGroupUseTabs;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private hec.metvue.plugins.tinprovider.base.common.ReadConstraintsExtentsPanel readConstraintsPanel;
    // End of variables declaration
    // </editor-fold>

    /**
     * Return the exit option selected by the user.
     * @return OK Option (JOptionPane.OK_OPTION or JOptionPane.CANCEL_OPTION).
     */
    public int getExitOption() {
        // Meaningful only once the dialog has closed; until OK succeeds it reads as CANCEL_OPTION.
        return _exitOption;
    }

    /**
     * @return the read settings given to this dialog; may be null.
     */
    public ITINProviderReadSettings getTinFileSelectionSettingsCache() {
        // Returns the object passed to the constructor; this class never reassigns it.
        return _tinFileSelectionReadOptions;
    }

}
