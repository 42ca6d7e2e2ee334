/*
 * Hosts a CustomTinCreationPanel that edits a CustomTinSettingsEditor in place, with OK and Cancel
 * below it. OK first has the panel write its fields into the settings and checks them, and the
 * dialog stays open if that fails. Both exits detach the panel's listeners and hide the dialog
 * rather than dispose it. A listener on the property event can therefore still read the settings,
 * write object and projection object afterwards.
 */
package hec.metvue.gui.dialogs.tineditors;

import hec.metvue.base.tin.util.TinProjectionObject;
import hec.metvue.base.tin.util.TinWriteObject;
import hec.metvue.gui.prefs.workspace.CustomTinSettingsEditor;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog around a CustomTinCreationPanel. OK and Cancel hide it and fire
 * "customtincreationdialogevent" with Boolean.TRUE after a save and Boolean.FALSE after a cancel.
 */
public class CustomTinCreationDialog extends JDialog
{

	private final CustomTinSettingsEditor _settings;
	private final CustomTinCreationPanel _panel;

	/**
	 * @param settings the working copy the panel edits
	 */
	public CustomTinCreationDialog(Window parentWnd, boolean modal, IMapPanel mapPanel, CustomTinSettingsEditor settings)
	{
		super( parentWnd, "Custom TIN Creation", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS );
		_settings = settings;
		_panel = new CustomTinCreationPanel(this, settings, mapPanel);

		// The close box is routed through cancelOption, so closing also detaches the panel's
		// listeners and fires the cancel event.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelOption();
			}
		});
		JButton jButtonOK = new JButton("OK");
		jButtonOK.addActionListener((ActionEvent evt) -> okOption());
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.addActionListener((ActionEvent evt) -> cancelOption());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jButtonOK);
		buttons.add(jButtonCancel);
		getContentPane().add(_panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Stores the panel's fields in the settings and saves when they are usable; otherwise the
	 * dialog stays open.
	 */
	public void okOption()
	{
		if (!validateSettings()) {
			return;
		}
		_panel.removeListeners();
		setVisible(false);
		// With a null old value PropertyChangeSupport fires on every call, so listeners hear each
		// OK and each cancel, even repeated ones.
		firePropertyChange("customtincreationdialogevent", null, Boolean.TRUE);
	}

	public void cancelOption()
	{
		_panel.removeListeners();
		setVisible(false);
		firePropertyChange("customtincreationdialogevent", null, Boolean.FALSE);
	}

	/**
	 * @return true when the panel's fields, stored in the settings, make a TIN that can be created
	 */
	public boolean validateSettings()
	{
		// This short-circuits: isValid is asked only after applySettings(false) succeeds, so a
		// failed apply alone makes the result false.
		return _panel.applySettings(false) && _settings.isValid();
	}

	public ICustomTinCreationSettings getCurrentSettings()
	{
		// This is the same object the panel edits, not a snapshot of it.
		return _settings;
	}

	public TinWriteObject getWriteObject()
	{
		return _panel.getWriteObject();
	}

	public TinProjectionObject getProjectionObject()
	{
		return _panel.getProjectionObject();
	}
}
