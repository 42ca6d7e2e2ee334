/*
 * Shows a titled dialog that wraps a SetLocationPanel above OK and Cancel buttons, for choosing
 * the map panel's rotation centre point. OK asks the panel to save its coordinates into the map
 * panel settings. If that save fails, the errors are shown and the dialog stays open; if it
 * succeeds, the dialog closes. The exit option records how the dialog ended, so a caller reads
 * getExitOption once the dialog has closed.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class SetLocationDialog extends JDialog
{
	/**
	 * Handed straight to the embedded panel, which does all conversion and saving through it.
	 */
	private IMapPanel _mapPanel;

	/**
	 * Stays CLOSED_OPTION when the window is closed from its frame, because DISPOSE_ON_CLOSE does
	 * not touch it; only onCancel and onOk overwrite it.
	 */
	private int _exitOption = JOptionPane.CLOSED_OPTION;
	private Point _loc;

	/**
	 * A true modal flag gives APPLICATION_MODAL, which blocks every other window of the
	 * application; false gives MODELESS. The initial location is passed on to the panel as the
	 * screen point that seeds its default centre.
	 */
	public SetLocationDialog(Window parent, boolean modal, IMapPanel mapPanel, Point initLocation)
	{
		super(parent, modal ? Dialog.ModalityType.APPLICATION_MODAL 
						   : Dialog.ModalityType.MODELESS);
		_mapPanel = mapPanel;
		_loc = initLocation;
		setTitle("Set Rotation Location");
        
		initComponents();
	}

	private void initComponents()
	{
        jButtonCancel = new javax.swing.JButton();
        jButtonOK = new javax.swing.JButton();
		// The panel must exist before the layout below references it.
		setLocationPanel = new hec.metvue.gui.dialogs.helpers.SetLocationPanel(_mapPanel, _loc);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onCancel(evt);
            }
        });

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onOk(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(setLocationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(2, 2, 2))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)
                        .addGap(17, 17, 17)))
                )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(setLocationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK)
                    .addComponent(jButtonCancel))
                .addGap(4, 4, 4))
        );
		// Sizes the dialog to the preferred sizes of the laid-out panel and buttons.
		pack();
	}

	final void onCancel(ActionEvent evt)
	{
		_exitOption = JOptionPane.CANCEL_OPTION;
		dispose();
	}
	
	/**
	 * The panel appends parse errors to the list. On failure the errors are shown in a child error
	 * dialog, and the method returns without disposing so the user can correct the fields.
	 */
	final void onOk(ActionEvent evt)
	{
        ArrayList errors = new ArrayList();
        if (!setLocationPanel.saveSettings(errors)) {
            JOptionPane options = new JOptionPane(ErrorMessage.errorsToString(errors), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            options.createDialog(this, getTitle()).setVisible(true);
            return;
        }
		_exitOption = JOptionPane.OK_OPTION;
		dispose();
	}

	public int getExitOption() {
		return _exitOption;
	}

	/**
	 * Lets a caller preset or override the recorded result.
	 */
	public void setExitOption(int value) {
		_exitOption = value;
	}
	// Variables declaration - do not modify                     
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private hec.metvue.gui.dialogs.helpers.SetLocationPanel setLocationPanel;
    // End of variables declaration                   
}
