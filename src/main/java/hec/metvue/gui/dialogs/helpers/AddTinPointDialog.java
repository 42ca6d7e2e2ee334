/*
 * A Swing dialog that lets the user enter or confirm one point measurement: a gage name, X and Y
 * coordinates and a measured value held in an AddTinPointPanel. The constructor fills the panel
 * from its arguments, and showing the dialog puts focus on the measurement field. OK accepts only
 * when none of the three numbers is NaN; otherwise an error box appears and the dialog stays open.
 * The caller reads the outcome through getExitOption and the entered values through
 * getTinPointPanel after the dialog closes.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class AddTinPointDialog extends JDialog {

    /**
     * Stays -1 if the window is closed from its title bar, so callers can tell that case from
     * JOptionPane.OK_OPTION (0) and CANCEL_OPTION (2).
     */
    private int _exitOption = -1;

    public AddTinPointDialog(Window parent, boolean b, String gageName,
            double xCoord, double yCoord, double measurement) {
        // When b is true the dialog is APPLICATION_MODAL, so setVisible(true) does not return
        // until dispose() runs; when false it is MODELESS and the caller must read the result
        // later.
        super(parent,
                b ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        setTitle("Add Point Measurement");
        // The panel only exists once initComponents has run, so it must come before the four
        // setter calls.
        initComponents();
        addTinPointPanel1.setGageName(gageName);
        addTinPointPanel1.setXCoord(xCoord);
        addTinPointPanel1.setYCoord(yCoord);
        addTinPointPanel1.setMeasurement(measurement);
    }

    @Override
    public void setVisible(boolean visible){
        if (visible) {
            // Focus is requested before super.setVisible because, for a modal dialog, that call
            // blocks until the dialog closes.
            addTinPointPanel1.setFocesToMeasurement();
        }

        super.setVisible(visible);
    }

    /** This method is called from within the constructor to initialize the
     * form. */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        addTinPointPanel1 = new hec.metvue.gui.dialogs.helpers.AddTinPointPanel();
        jButtonCancel = new javax.swing.JButton();
        jButtonOK = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog without touching _exitOption.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddTinPointDialog.this.onCancel(evt);
            }
        });

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddTinPointDialog.this.onOK(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(addTinPointPanel1, javax.swing.GroupLayout.DEFAULT_SIZE,
                                      javax.swing.GroupLayout.DEFAULT_SIZE,
                                      Short.MAX_VALUE)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                                  layout.createSequentialGroup().addContainerGap().
                                          addComponent(jButtonOK).addPreferredGap(
                                  javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
                                  addComponent(jButtonCancel).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addComponent(addTinPointPanel1,
                                                                              javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                              javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                              javax.swing.GroupLayout.PREFERRED_SIZE).
                                  addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
                                  addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).
                                          addComponent(jButtonCancel).addComponent(jButtonOK)).
                                  addContainerGap(15, Short.MAX_VALUE)));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    final void onCancel(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onCancel
        // Cancel keeps no values from the panel; it only records the choice and closes.
        _exitOption = JOptionPane.CANCEL_OPTION;
        dispose();
    }// GEN-LAST:event_onCancel

    final void onOK(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onOK
        String text = null;
        // Checks run in the order X, Y, measurement and stop at the first NaN. For example, X =
        // 5.0 and Y = NaN gives "Error. Y Coordinate is invalid".
        if (Double.isNaN(addTinPointPanel1.getXCoord())) {
            text = "Error. X Coordinate is invalid";
        }
        else if (Double.isNaN(addTinPointPanel1.getYCoord())) {
            text = "Error. Y Coordinate is invalid";
        }
        else if (Double.isNaN(addTinPointPanel1.getMeasurement())) {
            text = "Error. Measurement is invalid";
        }

        // On a validation error the error box is shown over this dialog, _exitOption is left
        // unchanged and the dialog stays open for correction.
        if (null != text) {
            JOptionPane op = new JOptionPane(text, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            op.createDialog(this, "Error").setVisible(true);
        }
        else {
            // The exit option is set before dispose so it is already in place when a modal
            // setVisible(true) returns to the caller.
            _exitOption = JOptionPane.OK_OPTION;
            dispose();
        }

    }// GEN-LAST:event_onOK

    public AddTinPointPanel getTinPointPanel() {
        return addTinPointPanel1;
    }

    public int getExitOption() {
        return _exitOption;
    }

    /**
     * Lets a caller reset or preset the result, for example back to -1 before showing the dialog
     * again.
     */
    public void setExitOption(int i) {
        _exitOption = i;
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private hec.metvue.gui.dialogs.helpers.AddTinPointPanel addTinPointPanel1;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    // End of variables declaration//GEN-END:variables
}
