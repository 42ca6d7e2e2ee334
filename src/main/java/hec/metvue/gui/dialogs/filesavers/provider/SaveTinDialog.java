/*
 * Modal or modeless dialog that builds a SaveTinPanel from the provider manager, its write
 * constraints and the caller's options, then adds OK and Cancel buttons below it. OK asks the
 * panel to save the settings of the current selection and collects any errors into a list. If
 * there are errors, they are shown and the dialog stays open; otherwise the exit option becomes OK
 * and the dialog closes. Afterwards the caller reads getExitOption and getWriteObject, having
 * first checked initializedOk to learn whether any content was built at all.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog around a SaveTinPanel: where and how a TIN is saved. OK stores the choice's settings in
 * the provider manager; getWriteObject gives the choice.
 */
public class SaveTinDialog extends JDialog
{

	/**
	 * Stays null when the SaveTinPanel constructor throws; initializedOk and getWriteObject test
	 * for that.
	 */
	private SaveTinPanel _saveTinPanel;
	/**
	 * Starts as CANCEL_OPTION and only okPressed changes it, so closing with the window's close
	 * box reports a cancel.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;

	/**
	 * The arguments after the grid are passed to the SaveTinPanel. When no provider can write the
	 * grid, the dialog is left empty and initializedOk is false.
	 */
	public SaveTinDialog(Window parentWnd, boolean modal, ITINProviderManager tinProviderManager, ITINGrid tinGrid,
			ProviderWriteParameters providerWriteParameters, boolean includeAggregateTinSaveOption, boolean includeDiscreteTinSaveOption,
			boolean showTimeShiftControl, TimeZone tzForDisplay)
	{
		// APPLICATION_MODAL blocks input to every other window of the application while the dialog
		// is shown; MODELESS blocks none.
		super( parentWnd, "Save TIN", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS );
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		try {
			_saveTinPanel = new SaveTinPanel(this, tinProviderManager, tinGrid, providerWriteParameters, tinProviderManager.getWriteConstraints(),
					includeAggregateTinSaveOption, includeDiscreteTinSaveOption, showTimeShiftControl, tzForDisplay);
		} catch (IllegalArgumentException ex) {
			// Returning here leaves the dialog with no content and no packed size, so
			// initializedOk is the caller's test before showing it.
			Logger.getLogger(SaveTinDialog.class.getName()).log(Level.WARNING, "No provider can save the TIN.", ex);
			return;
		}
		JButton jButtonOK = new JButton("OK");
		jButtonOK.addActionListener((ActionEvent evt) -> okPressed(evt));
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.addActionListener((ActionEvent evt) -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jButtonOK);
		buttons.add(jButtonCancel);
		getContentPane().add(_saveTinPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * @return false when no provider can save the TIN
	 */
	public boolean initializedOk() {
		return _saveTinPanel != null;
	}

	/**
	 * Settings with errors keep the dialog open.
	 */
	final void okPressed(ActionEvent evt)
	{
		List<ErrorMessage> errors = new ArrayList<>();
		// A true result goes with the errors the panel put into the list; they are joined into one
		// message, and the dialog stays open with the exit option still CANCEL_OPTION.
		if (_saveTinPanel.saveSettingsForCurrentSelection(errors)) {
			JOptionPane.showMessageDialog(this, ErrorMessage.errorsToString(errors), "Save TIN", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Set before dispose, so a caller blocked in setVisible on a modal dialog reads OK as soon
		// as that call returns.
		_exitOption = JOptionPane.OK_OPTION;
		dispose();
	}

	/**
	 * @return the save choice, or null when the dialog could not be set up
	 */
	public TinWriteObject getWriteObject() {
		return _saveTinPanel == null ? null : _saveTinPanel.getSelection();
	}

	/**
	 * @return JOptionPane.OK_OPTION if the OK button was pressed, otherwise JOptionPane.CANCEL_OPTION
	 */
	public int getExitOption() {
		return _exitOption;
	}
}
