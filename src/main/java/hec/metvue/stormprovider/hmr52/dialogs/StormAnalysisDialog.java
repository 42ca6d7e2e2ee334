/*
 * Modal editor that wraps a StormAnalysisPanel with OK and Cancel buttons. The constructor stores
 * the storm options, shapefile list, coordinate converter, pattern flag and time zone before
 * building the panel from them. OK validates the panel and shows any errors without closing. When
 * validation passes, OK writes the panel's values back into the options and records OK_OPTION.
 * Cancel, and a confirmed window close, record CANCEL_OPTION. Callers read the result through
 * getExitOption after the dialog is disposed.
 */
package hec.metvue.stormprovider.hmr52.dialogs;

import hec.metvue.stormprovider.hmr52.StormOptions;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * A dialog for storm options for HMR52 frequency storm
 *
 */
public class StormAnalysisDialog extends javax.swing.JDialog {

    /**
     * @return the exitOption
     */
    public int getExitOption() {
        // The value is OK_OPTION only after a successful OK; it is CANCEL_OPTION otherwise,
        // including before the dialog is shown.
        return _exitOption;
    }

    /**
     * Holds the storm options of interest
     */
    private StormOptions _stormOptions;
    /**
     * Shapefiles offered to the panel for selection; they are passed through unchanged.
     */
    private List<IVectorDataReader> _shapefilePickList;
    private ICoordinateConversion _coordinateConverter;
    private final boolean _showPatternOption;
    /**
     * Stays cancel unless OK is pressed with valid options
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    /**
     * Time zone handed to the panel for the date and time values it shows.
     */
    private final TimeZone _timezone;

    /**
     * Creates new form StormAnalysisDialog
     *
     * @param parent
     * @param modal
     */
    public StormAnalysisDialog(java.awt.Window parent, boolean modal) {
        // Convenience form that passes null options, a null shapefile list and a null converter,
        // with the pattern option shown and the JVM default time zone.
        this(parent, modal,
                null,
                null,
                null,
                true,
                TimeZone.getDefault());
    }

    /**
     * Creates new dialog for the given storm options
     *
     */
    public StormAnalysisDialog(java.awt.Window parent,
            boolean modal,
            StormOptions stormOptions,
            List<IVectorDataReader> shapefilePickList,
            ICoordinateConversion coordinateConverter,
            boolean showPatternOption,
            TimeZone timezone) {

        // Modality is fixed to APPLICATION_MODAL here, and the title is always "HMR52 Editor".
        super(parent, "HMR52 Editor", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        _stormOptions = stormOptions;
        _shapefilePickList = shapefilePickList;
        _coordinateConverter = coordinateConverter;
        _showPatternOption = showPatternOption;
        _timezone = timezone;

        // Runs after every field is assigned, because initComponents builds the panel from those
        // fields.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        stormAnalysisPanel = new StormAnalysisPanel(_stormOptions, _shapefilePickList, _coordinateConverter, _showPatternOption, _timezone);

        // The close button does nothing by itself, so the listener below can ask for confirmation
        // before discarding changes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                StormAnalysisDialog.this.windowClosing(evt);
            }
        });

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });

        // The buttons sit right-aligned below the panel, and the panel stretches to fill the
        // remaining width and height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonOK, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(jButtonCancel)
                        .addContainerGap())
                .addComponent(stormAnalysisPanel,
                        javax.swing.GroupLayout.Alignment.TRAILING,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)
        );

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(stormAnalysisPanel,
                                javax.swing.GroupLayout.PREFERRED_SIZE, 559,
                                Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(this.jButtonCancel)
                                .addComponent(this.jButtonOK)
                        )
                        .addGap(9, 9, 9)
                )
        );

        // Sizes the dialog to the layout's preferred sizes, including the panel's preferred height
        // of 559.
        pack();
    }// </editor-fold>                        

    /**
     * On a validation failure, all collected errors are shown in one message and the dialog stays
     * open with the exit option unchanged.
     */
    private void okActionPerformed(java.awt.event.ActionEvent evt) {

        List<ErrorMessage> errors = new ArrayList<>();

        if (!this.stormAnalysisPanel.validateOptions(errors)) {
            JOptionPane.showMessageDialog(this, ErrorMessage.errorsToString(errors), "Errors requiring correction", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The options are updated only after validation passes, so the StormOptions object is not
        // changed by invalid input or by a cancel.
        stormAnalysisPanel.updateStormOptions();

        _exitOption = JOptionPane.OK_OPTION;
        dispose();
    }

    /**
     * Discards edits: the panel's values are never copied into the options on this path.
     */
    final void cancelActionPerformed(java.awt.event.ActionEvent evt) {
        _exitOption = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    private void windowClosing(java.awt.event.WindowEvent evt) {
        int closeCommand = JOptionPane.showConfirmDialog(this,
                "Closing the editor will discard any changes you have made." + "\r\n"
                + "Are you sure you want to cancel?", "Cancel", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Choosing No, or closing the confirmation box, leaves the editor open.
        if (JOptionPane.YES_OPTION == closeCommand) {
            _exitOption = JOptionPane.CANCEL_OPTION;
            dispose();
        }
    }

    /**
     * Runs the same validation as OK without updating options or closing, and it adds the messages
     * to the caller's list.
     */
    public boolean validateFormData(List<ErrorMessage> errors) {
        return this.stormAnalysisPanel.validateOptions(errors);
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonCancel;
    private StormAnalysisPanel stormAnalysisPanel;
    // End of variables declaration                   
}
