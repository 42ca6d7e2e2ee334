/*
 * Logarithmic variant of the linear scale panel. It reuses every inherited control and listener,
 * relabels the increment row as divisions per cycle, fixes the increment step at 1, and validates
 * with rules that also demand positive bounds. The inherited listeners call these overrides on
 * every change.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.gui.prefs.palette.LogScaleDefinition;

import javax.swing.SpinnerNumberModel;

public class LogScalePanel extends LinearScalePanel {

	private LogScaleDefinition _scaleDefinition = new LogScaleDefinition();

	/**
	 * Creates new form LogScalePanel
	 */
	public LogScalePanel() {
		this(true);
	}

	/**
	 * The super constructor builds the controls, so the label already exists when it is renamed
	 * here.
	 */
	public LogScalePanel(boolean showPaletteLinkingControl) {
		super(showPaletteLinkingControl);
		jLabelIncrement.setText("Divisions per Cycle:");
	}

	/**
	 * The step is always 1, whatever the bounds. This override also runs from the super
	 * constructor and from the min and max listeners.
	 */
	protected void setDefautlIncrement() {
		SpinnerNumberModel model = (SpinnerNumberModel) jSpinnerIncrement.getModel();
		model.setStepSize(1);
	}

	private void initLayout() {
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGap(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGap(0, 300, Short.MAX_VALUE));
	}

	/**
	 * Several warnings can accumulate, and any of them makes the result false. A typed increment
	 * must be positive; only then must min be below max, unless either bound is inferred. Each
	 * typed bound must also be positive. For example, min 0, max 100 and increment 3 give one
	 * warning, about the minimum.
	 */
	public boolean checkValues(StringBuilder errorMsg, boolean showInStatus) {
		boolean allIsWell = true;
		double min = (double) jSpinnerMinThresh.getValue();
		double increment = (double) jSpinnerIncrement.getValue();
		double max = (double) jSpinnerMaxThresh.getValue();

		if (errorMsg == null) {
			errorMsg = new StringBuilder();
		}
		if (!jCheckBoxIncrement.isSelected()) {

			if (increment <= 0) {
				errorMsg.append("Warning. The divisions per log cycle is invalid.\r\n");
				allIsWell = false;
			} else if (min >= max) {
				if (!jCheckBoxMinThresh.isSelected()) {
					if (!jCheckBoxMaxThresh.isSelected()) {
						errorMsg.append("Warning. The minimum value cannot be the same or greater than the maximum value.\r\n");
						allIsWell = false;
					}
				}
			}
		} else {
			if (min == max) {
				if (!jCheckBoxMinThresh.isSelected()) {
					if (!jCheckBoxMaxThresh.isSelected()) {
						errorMsg.append("Warning. The minimum value cannot be the same.\r\n");
						allIsWell = false;
					}
				}
			}
		}

		if (min <= 0) {
			if (!jCheckBoxMinThresh.isSelected()) {
				errorMsg.append("Warning. The minimum value cannot be zero or negative.\r\n");
				allIsWell = false;
			}
		}
		if (max <= 0) {
			if (!jCheckBoxMaxThresh.isSelected()) {
				errorMsg.append("Warning. The maximum value cannot be zero or negative.\r\n");
				allIsWell = false;
			}
		}

		if (showInStatus)
			jTextAreaStatus.setText(errorMsg.toString());
		return allIsWell;
	}
}
