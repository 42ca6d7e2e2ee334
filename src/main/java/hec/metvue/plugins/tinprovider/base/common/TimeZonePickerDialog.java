/*
 * Shows a TimeZonePickerPanel, built from the given TIN read settings, above OK and Cancel
 * buttons, as an application-modal or modeless dialog titled Select Data. OK asks the panel to
 * saveSettings(true); a non-empty result is shown as an error and the dialog stays open, otherwise
 * the exit option becomes OK and the dialog is disposed. Cancel or the window's close box leaves
 * the exit option at CANCEL. After the dialog closes, callers read getExitOption, and
 * getTinFileSelectionSettingsCache returns the settings object it was built with.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.util.ErrorMessage;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * Dialog hosting a TimeZonePickerPanel for the TIN provider read settings.
 */
public class TimeZonePickerDialog extends javax.swing.JDialog {

	/**
	 * Starts as CANCEL so a dialog closed by its close box, which only disposes, reports cancel.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;

	/**
	 * Passed to the picker panel in initComponents; null when the dialog is built with the
	 * two-argument constructor.
	 */
	private ITINProviderReadSettings _tinFileSelectionReadOptions;

	/** Creates new form TimeZonePickerDialog
	 * @param owner
	 * @param modal
	 */
	public TimeZonePickerDialog(java.awt.Window owner, boolean modal) {
		// Passes null settings and a null map panel, so the picker panel is built with null
		// settings.
		this(owner, modal, null, null);
	}

	/** Creates new form TimeZonePickerDialog
	 * @param owner
	 * @param modal
	 * @param tinfileSelectionReadSettings
	 */
	public TimeZonePickerDialog(java.awt.Window owner, boolean modal, ITINProviderReadSettings tinfileSelectionReadSettings) {
		this(owner, modal, tinfileSelectionReadSettings, null);
	}

	/** Creates new form TimeZonePickerDialog
	 * @param owner
	 * @param modal
	 * @param tinfileSelectionReadSettings
	 * @param mapPanel
	 */
	public TimeZonePickerDialog(java.awt.Window owner, boolean modal, ITINProviderReadSettings tinfileSelectionReadSettings, IMapPanel mapPanel) {
		// A true modal flag maps to APPLICATION_MODAL, which blocks input to the application's
		// other windows until the dialog closes; false maps to MODELESS.
		super(owner, "Select Data", (modal ? javax.swing.JDialog.ModalityType.APPLICATION_MODAL : javax.swing.JDialog.ModalityType.MODELESS));
		// Must be stored before initComponents, which hands it to the TimeZonePickerPanel
		// constructor.
		_tinFileSelectionReadOptions = tinfileSelectionReadSettings;
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	// Instantiation of declared fields.
	private void initComponents() {
		buttonGroupUseTabs = new javax.swing.ButtonGroup();
		buttonGroupAggregateOption = new javax.swing.ButtonGroup();
		jButtonOK = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		timeZonePickerPanel = new TimeZonePickerPanel(_tinFileSelectionReadOptions);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jButtonOK.setText("OK");
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onOkClicked(evt);
			}
		});

		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onCancelClicked(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addGroup(layout.createSequentialGroup()
					.addComponent(jButtonOK, javax.swing.GroupLayout.PREFERRED_SIZE, 47, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addComponent(timeZonePickerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);

		// Gives the OK and Cancel buttons the same width.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(timeZonePickerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jButtonCancel)
					.addComponent(jButtonOK))
				.addContainerGap())
		);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	final void onOkClicked(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onOkClicked
		// A non-empty list is shown as errors; the early return keeps the dialog open and the exit
		// option unchanged, so the user can correct the values and press OK again.
		List warnList = timeZonePickerPanel.saveSettings(true);
		if (!warnList.isEmpty()) {
			JOptionPane.showMessageDialog(this, ErrorMessage.errorsToString(warnList), "Errors encountered", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Set before dispose, so a caller whose modal setVisible call returns on dispose already
		// sees OK.
		_exitOption = JOptionPane.OK_OPTION;
		dispose();
	}// GEN-LAST:event_onOkClicked

	final void onCancelClicked(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onCancelClicked
		_exitOption = JOptionPane.CANCEL_OPTION;
		dispose();
	}// GEN-LAST:event_onCancelClicked

	/**
	 * Gets the exit option.
	 *
	 * @return the exit option
	 */
	public int getExitOption() {
		// OK only after a save that returned no messages; CANCEL in every other case.
		return _exitOption;
	}

	/**
	 * Gets the stored settings.
	 *
	 * @return ITINProviderReadSettings object instance
	 */
	public ITINProviderReadSettings getTinFileSelectionSettingsCache() {
		// Returns the same object that was passed to the constructor, or null if none was.
		return _tinFileSelectionReadOptions;
	}

	/** Variable declarations - do not modify//GEN-BEGIN:variables
	 */
	private javax.swing.ButtonGroup buttonGroupAggregateOption;
	private javax.swing.ButtonGroup buttonGroupUseTabs;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonOK;
	private TimeZonePickerPanel timeZonePickerPanel;
	// End of variables declaration//GEN-END:variables
}
