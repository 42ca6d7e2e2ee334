/*
 * Wraps a ScaleEditor that opens on the settings' current scale name, with OK and Cancel below it.
 * OK first lets the editor check its values. It then calls the scale manager's updatePrefs with
 * false and stores the selected scale name in the settings. Cancel calls updatePrefs with true.
 * Callers read getExitOption once the dialog is disposed.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.scale.IScaleManager;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Dialog for creating, editing and choosing the scale of a set of workspace settings. OK keeps the
 * scale changes in the preferences and gives the settings the scale selected.
 */
public class ScaleDialog extends JDialog
{

	private final ICommonWorkspaceSettings _settings;
	/**
	 * The scale manager is taken from the workstation manager at construction; the editor works on
	 * it, and both buttons call its updatePrefs.
	 */
	private final IScaleManager _scaleManager;
	private final boolean _showPaletteLinkingControl;
	/**
	 * Starts as CANCEL_OPTION and only okPressed changes it, so closing with the window's close
	 * box reports a cancel.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;

	private ScaleEditor scaleEditor;
	private JButton jButtonOK;
	private JButton jButtonCancel;

	/**
	 * @param parentWnd the window to which modality is attached
	 * @param modal true if the dialog is a modal dialog box
	 * @param settings the settings whose scale is chosen
	 * @param showPaletteLinkingControl true to show how palette levels link to the scale values
	 */
	public ScaleDialog(Window parentWnd, boolean modal, ICommonWorkspaceSettings settings, boolean showPaletteLinkingControl)
	{
		super( parentWnd, "Create\\Edit Scale", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS );
		_settings = settings;
		_scaleManager = WorkstationManager.getWorkstationManager().getScaleManager();
		_showPaletteLinkingControl = showPaletteLinkingControl;
		initComponents();
	}

	private void initComponents() {
		// The editor opens on the scale already named in the settings, and the palette-linking
		// flag is passed through as given.
		scaleEditor = new ScaleEditor( _scaleManager, _settings.getScaleName(), false, _showPaletteLinkingControl );
		jButtonOK = new JButton( "OK" );
		jButtonCancel = new JButton( "Cancel" );

		// The close box disposes without running either button handler, so neither updatePrefs nor
		// setScaleName runs then.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jButtonOK.addActionListener((ActionEvent evt) -> {
			okPressed(evt);
		});
		jButtonCancel.addActionListener((ActionEvent evt) -> {
			cancelPressed(evt);
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The buttons sit right-aligned under the editor, which takes all extra width and height;
		// OK is fixed at 61 pixels wide.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(scaleEditor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(layout.createSequentialGroup()
					.addComponent(jButtonOK, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
					.addGap(5, 5, 5)
					.addComponent(jButtonCancel))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(scaleEditor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jButtonCancel)
						.addComponent(jButtonOK))
					.addGap(8, 8, 8))
		);
		pack();
	}

	/**
	 * Values that fail the check keep the dialog open.
	 */
	final void okPressed(ActionEvent evt)
	{
		// A failed check leaves the scale manager, the settings and the exit option untouched.
		if (!scaleEditor.checkButtonOk()) {
			return;
		}
		// The edited definition is the manager's own object, so reading it back stores the edits.
		scaleEditor.getSelectedScaleDefinition();
		// updatePrefs runs before the name is stored. The name stored is whatever scale the editor
		// has selected at this moment, which may differ from the one the dialog opened on.
		_scaleManager.updatePrefs(false);
		_settings.setScaleName(scaleEditor.getSelectedScaleName());
		_exitOption = JOptionPane.OK_OPTION;
		dispose();
	}

	final void cancelPressed(ActionEvent evt)
	{
		// Cancel passes true where OK passes false, and it never touches the settings, so their
		// scale name stays as it was.
		_scaleManager.updatePrefs(true);
		_exitOption = JOptionPane.CANCEL_OPTION;
		dispose();
	}

	/**
	 * @return JOptionPane.OK_OPTION if the OK button was pressed, otherwise JOptionPane.CANCEL_OPTION
	 */
	public int getExitOption() {
		return _exitOption;
	}
}
