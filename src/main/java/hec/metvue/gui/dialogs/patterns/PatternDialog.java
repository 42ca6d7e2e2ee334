package hec.metvue.gui.dialogs.patterns;

import hec.metvue.util.interfaces.pattern.IPatternDefinition;
import hec.metvue.util.interfaces.pattern.IPatternManager;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Dialog for creating, editing and selecting the Metvue data patterns.
 *
 */
public class PatternDialog extends JDialog
{

	protected IPatternManager _patternManager = null;
    protected String _defaultSelection = null;
    /**
     * Starts as CANCEL_OPTION and only okPressed changes it, so closing with the window's close
     * box reports a cancel.
     */
    protected int _exitOption = JOptionPane.CANCEL_OPTION;
    protected boolean _disablePatternDropdown = false;

    private PatternPanel patternPanel;
    private JButton jButtonOK;
    private JButton jButtonCancel;

    /**
     * @param parentWnd - the parent window to which modality is attached and used to determine where this dialog should
     *                  be displayed
     * @param modal     - true if the dialog is a modal dialog box
     */
    public PatternDialog(Window parentWnd, boolean modal)
    {
        this(parentWnd, modal, null, null, false);
        initComponents();
    }

    /**
     * @param parentWnd       - the parent window to which modality is attached and used to determine where this dialog
	 *                      should be displayed
     * @param modal           - true if the dialog is a modal dialog box
     * @param patternManager  - the pattern manager object to use; if provided, the data patterns will be read into the
	 *                      table
     * @param selectedPattern - the pattern that should be selected on opening the dialog, only applicable if patternManager
	 *                      is passed in
     * @param disablePatternSelection - flag indicating if the pattern selection field should be unmodifiable
     */
    public PatternDialog(Window parentWnd, boolean modal, IPatternManager patternManager, String selectedPattern,
			boolean disablePatternSelection )
    {

        // When modal is true the dialog blocks every window of the application, not only the
        // parent; otherwise it is modeless.
        super( parentWnd, "Create\\Edit Pattern", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS );

        _patternManager = patternManager;
		_defaultSelection = selectedPattern;
		_disablePatternDropdown = disablePatternSelection;

        initComponents();

    }

	private void initComponents() {
		// Initialize elements
		patternPanel = new PatternPanel( _patternManager, _defaultSelection, _disablePatternDropdown, false );
		jButtonOK = new JButton();
		jButtonCancel = new JButton();

		// Dispose on close
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// Configure OK Button
		jButtonOK.setText("OK");
		// Both buttons end by disposing the dialog; for a modal dialog that is what returns
		// control to the caller that showed it.
		jButtonOK.addActionListener((ActionEvent evt) -> {
			okPressed(evt);
		});

		// Configure Cancel Button
		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener((ActionEvent evt) -> {
			cancelPressed(evt);
		});
		
		// Configure layout
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(patternPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(layout.createSequentialGroup()
					.addComponent(jButtonOK, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
					.addGap(5, 5, 5)
					.addComponent(jButtonCancel))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(patternPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jButtonCancel)
						.addComponent(jButtonOK))
					.addGap(8, 8, 8))
		);
		
		// Pack content pane
		pack();
	}

	/**
     * Action performed when the OK button is pressed.
     *
     * @param evt - the action event
     */
    final void okPressed(ActionEvent evt)
    {
		// Save any pending changes to the current pattern without prompting.
		patternPanel.checkSaveCurrent(false);

		// verify that the pattern has a valid selection
		if (patternPanel.getSelectedPattern() == null) {
			// Returning here keeps the dialog open and leaves _exitOption unchanged, so the user
			// can correct the selection.
			JOptionPane.showMessageDialog(this, "The pattern selection is invalid");
			return;
		}

		// verify that the pattern defined has at least 2 ordinals
		if (patternPanel.getSelectedPattern().getPattern().size() < 2) {
			JOptionPane.showMessageDialog(this, "The pattern defined must have at least 2 ordinals defined");
			return;
		}

		// Success, so close dialog
		_exitOption = JOptionPane.OK_OPTION;
        dispose();
    }

    final void cancelPressed(ActionEvent evt)
    {
		_exitOption = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    /**
     * getSelectedPattern - get the current pattern selected.
     *
     * @return IPatternDefinition - the pattern selected
     */
    public IPatternDefinition getSelectedPattern()
    {
		// This reflects the combo selection whatever button closed the dialog; callers should
		// check getExitOption before using it.
		return patternPanel.getSelectedPattern();
	}

        //------------------------------public methods------------------------------

    /**
     * getExitOption - get how the dialog was closed
     *
     * @return JOptionPane.OK_OPTION if the ok button was pressed, otherwise JOptionPane.CANCEL_OPTION
     */
    public int getExitOption() {
		return _exitOption;
	}
}
