/*
 * Hosts a TemporalTransformationPanel in a dialog with Apply, Run and Close buttons and keeps the
 * user's edits apart from the caller's objects until a commit. The full constructor copies the
 * given settings into a working settings object and clones the workstation pattern manager, and
 * the panel is built on those copies. Run copies the working settings back, installs the working
 * pattern manager, records OK_OPTION and disposes. Apply commits the same way but installs a clone
 * and leaves the dialog open, while Close only disposes. Callers read getExitOption and
 * getWriteObject after the dialog closes.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.gui.prefs.workspace.TemporalTINTransformationSettings;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationManager;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;
import hec.metvue.util.interfaces.tin.ITINProviderManager;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class TemporalTINTransformationDialog extends JDialog
{
	private ITemporalTransformationManager _temporalTransformationPatternManager;
	private ITINProviderManager _providerManager;
	private ITemporalTINTransformationSettings _originalSettings;
	private ITemporalTINTransformationSettings _workingSettings;
	private IPatternManager _workingPatternManager;
	/**
	 * Changes only when Run is pressed; Apply leaves it alone, so pressing Apply and then Close
	 * still reports CANCEL_OPTION.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;
	private IMapPanel _mapPanel;
	private boolean _isCumulative;

	/**
	 * Leaves every settings and manager field null, so initComponents passes nulls into the panel.
	 */
	public TemporalTINTransformationDialog(Frame f, boolean modal)
	{
		super(f, "Temporal TIN Transformation", modal);
		initComponents();
	}

	public TemporalTINTransformationDialog(Frame parent, boolean modal, ITemporalTINTransformationSettings settings,
			ITemporalTransformationManager temporalTransformationManager, ITINProviderManager pm, IMapPanel mapPanel, boolean isCumulative)
	{
		super(parent, "Temporal TIN Transformation", modal);
		_temporalTransformationPatternManager = temporalTransformationManager;
		_providerManager = pm;
		_originalSettings = settings;
        // The panel edits this copy, so the caller's settings object changes only when Run or
        // Apply calls copyFromSettings.
        _workingSettings = new TemporalTINTransformationSettings(settings.getMapPanelSettings(), settings);
		_workingPatternManager = WorkstationManager.getWorkstationManager().getPatternManager().clone();
		_mapPanel = mapPanel;
		_isCumulative = isCumulative;
        initComponents();
	}
    
    public hec.metvue.base.tin.util.TinWriteObject getWriteObject()
    {
        // Delegates to the embedded panel, which each constructor creates through initComponents
        // before this can be called.
        return temporalTransformationPanel1.getWriteSettings();
    }

	private void initComponents()
	{

		temporalTransformationPanel1 = new TemporalTransformationPanel(this, _workingSettings,
				_temporalTransformationPatternManager, _workingPatternManager, _providerManager, _mapPanel, _isCumulative);
		_cancelButton = new javax.swing.JButton();
		_okButton = new javax.swing.JButton();
		_applyButton = new javax.swing.JButton();
		// Closing from the window frame disposes without copying anything back, the same as
		// pressing Close.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		_cancelButton.setText("Close");
		_cancelButton.setToolTipText("Close the dialog without saving");
		_cancelButton.addActionListener(new CancelButtonListener(this));

		_okButton.setText("Run");
		_okButton.setToolTipText("Save settings and run the computations");
		_okButton.addActionListener(new OkButtonListener(this));

		_applyButton.setText("Apply");
		_applyButton.setToolTipText("Save settings without running");
		// Starts disabled; setModified(true) enables it and a completed Apply disables it again.
		_applyButton.setEnabled(false);
		_applyButton.addActionListener(new ApplyButtonListener(this));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(temporalTransformationPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addGroup(layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
						.addComponent(_applyButton).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_okButton)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_cancelButton)));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
				.addComponent(temporalTransformationPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 829, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(_cancelButton)
						.addComponent(_okButton).addComponent(_applyButton))));
		pack();
	}

	final void okButtonActionPerformed(java.awt.event.ActionEvent event)
	{
		_exitOption = JOptionPane.OK_OPTION;
		_originalSettings.copyFromSettings(_workingSettings);
		WorkstationManager.getWorkstationManager().setPatternManager(_workingPatternManager);
		dispose();
	}

	final void cancelButtonActionPerformed(java.awt.event.ActionEvent event)
	{
		dispose();
	}

	final void applyButtonActionPerformed(java.awt.event.ActionEvent event)
	{
		_originalSettings.copyFromSettings(_workingSettings);
		// A clone is installed here because the dialog stays open and the panel goes on editing
		// the working instance; Run hands over the working instance itself because the dialog is
		// disposed right after.
		WorkstationManager.getWorkstationManager().setPatternManager(_workingPatternManager.clone());
		setModified(false);
	}

	public int getExitOption()
	{
		return _exitOption;
	}

	public void setModified(boolean modified)
	{
		_applyButton.setEnabled(modified);
	}

	private javax.swing.JButton _applyButton;
	private javax.swing.JButton _cancelButton;
	private javax.swing.JButton _okButton;
	private TemporalTransformationPanel temporalTransformationPanel1;

}
