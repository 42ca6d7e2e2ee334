/*
 * Shows a computation's depth-area-duration options in a form and, on OK, writes them back. The
 * constructor fills the scale combos first, then loads each control from the options. okPressed
 * checks the scale and DSS choices, copies every control into the options, calls saveSettings and
 * records OK before disposing. Cancel and the close box dispose without touching the options, and
 * callers tell the outcomes apart with getExitOption.
 */
package hec.metvue.gui.dialogs.deptharea;

import hec.metvue.client.interfaces.IDateTimeHelper;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.interfaces.prefs.IDepthAreaDurationOptions;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for the depth-area-duration options of a computation. OK writes the choices into the
 * options and saves them.
 */
public class DepthAreaDurationDialog extends JDialog
{

	/**
	 * Written only by okPressed, and only after its checks pass, so a refused or cancelled dialog
	 * leaves it as it was.
	 */
	private final IDepthAreaDurationOptions _options;
	/**
	 * Starts as CANCEL_OPTION and only okPressed changes it, so closing with the window's close
	 * box reports a cancel.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;

	private final JComboBox<IDepthAreaDurationOptions.ComputationMethod> jComboBoxComputationMethod = new JComboBox<>(IDepthAreaDurationOptions.ComputationMethod.values());
	private final JComboBox<IDepthAreaDurationOptions.CurveCreationMethod> jComboBoxCurveCreationMethod = new JComboBox<>(IDepthAreaDurationOptions.CurveCreationMethod.values());
	/**
	 * Empty here; initComponents adds the scale manager's names to all three, so each can pick any
	 * scale.
	 */
	private final JComboBox<String> jComboBoxDepthScale = new JComboBox<>();
	private final JComboBox<String> jComboBoxAreaScale = new JComboBox<>();
	private final JComboBox<String> jComboBoxDurationScale = new JComboBox<>();
	private final JCheckBox jCheckBoxAutoDurationScale = new JCheckBox("Compute duration scale from data");
	private final JComboBox<IDateTimeHelper.DURATIONCHOICES> jComboBoxDurationUnits = new JComboBox<>(IDateTimeHelper.DURATIONCHOICES.values());
	private final JTextField jTextFieldAreaUnits = new JTextField(10);
	private final JCheckBox jCheckBoxAdjustDurations = new JCheckBox("Adjust durations to the data interval");
	private final JCheckBox jCheckBoxConstrainDurations = new JCheckBox("Constrain durations");
	private final JTextField jTextFieldOutputFile = new JTextField(25);
	private final JCheckBox jCheckBoxLogToFile = new JCheckBox("Log to file");
	private final JCheckBox jCheckBoxLogToScreen = new JCheckBox("Log to screen");
	private final JCheckBox jCheckBoxSaveToDss = new JCheckBox("Save to DSS");
	private final JTextField jTextFieldDssFile = new JTextField(25);
	private final JTextField jTextFieldDssPath = new JTextField(25);
	private final JTextField jTextFieldMeasurementType = new JTextField(10);

	/**
	 * @param options the options shown and changed
	 * @param dataIsRaw true when the data are incremental values; false leaves the computation
	 * method as it is set
	 * @param dataType the data type of the TIN, used when no measurement type override is set
	 * @param zUnits the units of the TIN's values
	 */
	public DepthAreaDurationDialog(Window parentWnd, boolean modal, IDepthAreaDurationOptions options, boolean dataIsRaw, String dataType, String zUnits)
	{
		super( parentWnd, "Depth-Area-Duration", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS );
		_options = options;
		// Must run before the scale names are selected, because a non-editable JComboBox ignores
		// setSelectedItem for an item not in its list. A saved scale missing from the scale
		// manager therefore leaves the first name selected, and with no names at all the selection
		// is null and OK is refused.
		initComponents(zUnits);
		jComboBoxComputationMethod.setSelectedItem(options.getComputationMethod());
		// Disabled when dataIsRaw is false, yet okPressed still writes its value, so the loaded
		// method is saved back unchanged.
		jComboBoxComputationMethod.setEnabled(dataIsRaw);
		jComboBoxCurveCreationMethod.setSelectedItem(options.getCurveCreationMethod());
		jComboBoxDepthScale.setSelectedItem(options.getDepthScaleName());
		jComboBoxAreaScale.setSelectedItem(options.getAreaScaleName());
		jComboBoxDurationScale.setSelectedItem(options.getDurationScaleName());
		jCheckBoxAutoDurationScale.setSelected(options.isAutoDurationScale());
		jComboBoxDurationUnits.setSelectedItem(options.getDurationScaleUnits());
		jTextFieldAreaUnits.setText(options.getAreaScaleUnits());
		jCheckBoxAdjustDurations.setSelected(options.isAdjustDurationsToInterval());
		jCheckBoxConstrainDurations.setSelected(options.isConstrainDurations());
		jTextFieldOutputFile.setText(options.getOutputfile());
		jCheckBoxLogToFile.setSelected(options.isLogTofile());
		jCheckBoxLogToScreen.setSelected(options.isLogtoscreen());
		jCheckBoxSaveToDss.setSelected(options.isSaveToDss());
		// Without a DSS object both DSS fields stay empty.
		if (options.getDssDataObject() != null) {
			jTextFieldDssFile.setText(options.getDssDataObject().getDssFileName());
			jTextFieldDssPath.setText(options.getDssDataObject().getDssPath());
		}
		// A null override shows as empty text, and okPressed turns empty text back into null.
		jTextFieldMeasurementType.setText(options.getTinMeasurementTypeOverride() != null ? options.getTinMeasurementTypeOverride() : "");
		jTextFieldMeasurementType.setToolTipText("Leave empty to use the TIN's data type, " + dataType);
	}

	private void initComponents(String zUnits) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		for (String name : WorkstationManager.getWorkstationManager().getScaleManager().getScaleNames(true)) {
			jComboBoxDepthScale.addItem(name);
			jComboBoxAreaScale.addItem(name);
			jComboBoxDurationScale.addItem(name);
		}
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel("Computation Method:"));
		fields.add(jComboBoxComputationMethod);
		fields.add(new JLabel("Curve Creation Method:"));
		fields.add(jComboBoxCurveCreationMethod);
		// The depth label carries the TIN's units, e.g. "Depth Scale (mm):" for zUnits "mm".
		fields.add(new JLabel("Depth Scale (" + zUnits + "):"));
		fields.add(jComboBoxDepthScale);
		fields.add(new JLabel("Area Scale:"));
		fields.add(jComboBoxAreaScale);
		fields.add(new JLabel("Area Units:"));
		fields.add(jTextFieldAreaUnits);
		fields.add(new JLabel("Duration Scale:"));
		fields.add(jComboBoxDurationScale);
		fields.add(new JLabel("Duration Units:"));
		fields.add(jComboBoxDurationUnits);
		fields.add(jCheckBoxAutoDurationScale);
		fields.add(jCheckBoxAdjustDurations);
		fields.add(jCheckBoxConstrainDurations);
		fields.add(jCheckBoxSaveToDss);
		fields.add(new JLabel("DSS File:"));
		fields.add(jTextFieldDssFile);
		fields.add(new JLabel("DSS Pathname:"));
		fields.add(jTextFieldDssPath);
		fields.add(new JLabel("Measurement Type:"));
		fields.add(jTextFieldMeasurementType);
		fields.add(new JLabel("Output File:"));
		fields.add(jTextFieldOutputFile);
		fields.add(jCheckBoxLogToFile);
		fields.add(jCheckBoxLogToScreen);

		JButton jButtonOK = new JButton("OK");
		jButtonOK.addActionListener((ActionEvent evt) -> okPressed(evt));
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.addActionListener((ActionEvent evt) -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jButtonOK);
		buttons.add(jButtonCancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	final void okPressed(ActionEvent evt)
	{
		// All checks come before any setter, so a refused OK changes nothing in the options and
		// leaves the dialog open.
		if (jComboBoxDepthScale.getSelectedItem() == null || jComboBoxAreaScale.getSelectedItem() == null) {
			JOptionPane.showMessageDialog(this, "Choose a depth scale and an area scale.");
			return;
		}
		String dssFile = jTextFieldDssFile.getText().trim();
		String dssPath = jTextFieldDssPath.getText().trim();
		// The DSS file and pathname are checked only when saving to DSS; a null from
		// DssDataObject.splitPath is taken as a bad pathname.
		if (jCheckBoxSaveToDss.isSelected() && (dssFile.isEmpty() || DssDataObject.splitPath(dssPath) == null)) {
			JOptionPane.showMessageDialog(this, "Name the DSS file and a pathname of six parts (/A/B/C/D/E/F/) to save to.");
			return;
		}
		_options.setComputationMethod((IDepthAreaDurationOptions.ComputationMethod) jComboBoxComputationMethod.getSelectedItem());
		// The options interface names the curve creation method's setter getCurveCreationMethod.
		_options.getCurveCreationMethod((IDepthAreaDurationOptions.CurveCreationMethod) jComboBoxCurveCreationMethod.getSelectedItem());
		_options.setDepthScaleName((String) jComboBoxDepthScale.getSelectedItem());
		_options.setAreaScaleName((String) jComboBoxAreaScale.getSelectedItem());
		_options.setDurationScaleName((String) jComboBoxDurationScale.getSelectedItem());
		_options.setAutoDurationScale(jCheckBoxAutoDurationScale.isSelected());
		_options.setDurationScaleUnits((IDateTimeHelper.DURATIONCHOICES) jComboBoxDurationUnits.getSelectedItem());
		// Text fields are trimmed, so an entry of only spaces is stored as empty.
		_options.setAreaScaleUnits(jTextFieldAreaUnits.getText().trim());
		_options.setAdjustDurationsToInterval(jCheckBoxAdjustDurations.isSelected());
		_options.setConstrainDurations(jCheckBoxConstrainDurations.isSelected());
		_options.setOutputfile(jTextFieldOutputFile.getText().trim());
		_options.setLogTofile(jCheckBoxLogToFile.isSelected());
		_options.setLogtoscreen(jCheckBoxLogToScreen.isSelected());
		_options.setSaveToDss(jCheckBoxSaveToDss.isSelected());
		// A DSS object is kept whenever a file name is typed, even with Save to DSS off and an
		// unchecked pathname; an empty name clears it.
		_options.setDssDataObject(dssFile.isEmpty() ? null : new DssDataObject(dssFile, dssPath, null));
		String measurementType = jTextFieldMeasurementType.getText().trim();
		_options.setTinMeasurementTypeOverride(measurementType.isEmpty() ? null : measurementType);
		// Called only after every setter, so it sees the complete set of choices.
		_options.saveSettings();
		// Recorded before dispose, so for a modal dialog OK is already set when the blocked
		// setVisible call returns.
		_exitOption = JOptionPane.OK_OPTION;
		dispose();
	}

	/**
	 * @return JOptionPane.OK_OPTION if the OK button was pressed, otherwise JOptionPane.CANCEL_OPTION
	 */
	public int getExitOption() {
		return _exitOption;
	}
}
