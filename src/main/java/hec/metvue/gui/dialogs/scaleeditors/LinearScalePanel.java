/*
 * Swing panel for editing a linear scale: three rows, each a spinner plus an "Infer From Data"
 * check box, for the minimum, the increment and the maximum, then a palette-binding choice and a
 * read-only status area. setScaleDefinition copies a definition object into the controls.
 * getScaleDefinition writes the controls back into that same object and returns it. Every spinner
 * or check-box change reruns checkValues, which writes its warnings to the status area. Min and
 * max changes also recompute the increment spinner's step size, and check-box changes enable or
 * disable the matching spinner. Subclasses reuse the protected controls and override checkValues
 * and setDefautlIncrement.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.gui.prefs.palette.LinearScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleDefinition;

import java.awt.event.ActionEvent;

import javax.swing.SpinnerNumberModel;

public class LinearScalePanel extends javax.swing.JPanel implements IScaleDefinitionPanel {

	/**
	 * The definition being edited. setScaleDefinition replaces it and getScaleDefinition updates
	 * it in place, so callers get back the very object they passed in.
	 */
	private LinearScaleDefinition _scaleDefinition = new LinearScaleDefinition();

	/**
	 * Fixed at construction; when false, setVisualCues hides the palette-binding panel.
	 */
	private final boolean _showPaletteLinkingControl;
	/**
	 * True only while initComponents runs, and setVisualCues does nothing while it is set.
	 */
	private boolean _inCtor = false;

	/**
	 * Creates new form LinearScalePanel
	 */
	public LinearScalePanel() {
		this(true);
	}

	/**
	 * initComponents must run before setScaleDefinition, which writes into the spinners and check
	 * boxes. The listeners added there are already live, so loading spinner values can trigger
	 * checkValues and setDefautlIncrement. setDefautlIncrement is called once more at the end so
	 * the step reflects the loaded bounds even if no change event fired. A subclass override of it
	 * runs here, before that subclass's own fields are initialised.
	 */
	public LinearScalePanel(boolean showPaletteLinkingControl) {
		_inCtor = true;
		_showPaletteLinkingControl = showPaletteLinkingControl;
		initComponents();
		_inCtor = false;
		setScaleDefinition(_scaleDefinition);
		setDefautlIncrement();
	}

	/**
	 * Copies the check-box states, spinner values and palette-binding choice into the held
	 * definition and returns it. No validation happens here; checkValues is separate. The (double)
	 * casts unbox the Double values that the spinner models were created with.
	 */
	public IScaleDefinition getScaleDefinition() {

		_scaleDefinition.setAutoComputeMin(jCheckBoxMinThresh.isSelected());
		_scaleDefinition.setAutoComputeInterval(jCheckBoxIncrement.isSelected());
		_scaleDefinition.setAutoComputeMax(jCheckBoxMaxThresh.isSelected());

		_scaleDefinition.setDefinedMin((double) jSpinnerMinThresh.getValue());
		_scaleDefinition.setDefinedInterval((double) jSpinnerIncrement.getValue());
		_scaleDefinition.setDefinedMax((double) jSpinnerMaxThresh.getValue());
		_scaleDefinition.setPaletteLevelExceedanceRule(paletteBindingChoicePanel.getScaleBindingChoice());

		return _scaleDefinition;
	}

	/**
	 * The cast throws ClassCastException unless the argument is a LinearScaleDefinition. Each
	 * spinner fires its change listener when its value actually changes, so validation and
	 * step-size updates run as a side effect. setVisualCues then matches spinner enablement to the
	 * loaded check boxes.
	 */
	public final void setScaleDefinition(IScaleDefinition scaleDefinition) {
		_scaleDefinition = (LinearScaleDefinition) scaleDefinition;
		jCheckBoxMinThresh.setSelected(_scaleDefinition.isAutoComputeMin());
		jCheckBoxIncrement.setSelected(_scaleDefinition.isAutoComputeInterval());
		jCheckBoxMaxThresh.setSelected(_scaleDefinition.isAutoComputeMax());

		jSpinnerMinThresh.setValue(_scaleDefinition.getDefinedMin());
		jSpinnerIncrement.setValue(_scaleDefinition.getDefinedInterval());
		jSpinnerMaxThresh.setValue(_scaleDefinition.getDefinedMax());
		paletteBindingChoicePanel.setScaleBindingChoice(_scaleDefinition.getPaletteLevelExceedanceRule());
		setVisualCues();
	}

	/**
	 * Each spinner is enabled only while its check box is cleared. Any exception from these
	 * component calls is swallowed.
	 */
	public void setVisualCues() {
		if (_inCtor)
			return;
		try {
			jSpinnerMinThresh.setEnabled(!jCheckBoxMinThresh.isSelected());
			jSpinnerIncrement.setEnabled(!jCheckBoxIncrement.isSelected());
			jSpinnerMaxThresh.setEnabled(!jCheckBoxMaxThresh.isSelected());
			if (!_showPaletteLinkingControl) {
				paletteBindingChoicePanel.setVisible(false);
			}
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * Sets only the step size of the increment spinner's model, never its value. A positive
	 * minimum becomes the step; otherwise a tenth of the max-min span is used, falling back to 1
	 * when that is zero or negative. For example, min 2 gives step 2; min 0 and max 50 give 5; min
	 * -10 and max -20 give -1, so the step is 1.
	 */
	protected void setDefautlIncrement() {

		SpinnerNumberModel model = (SpinnerNumberModel)jSpinnerIncrement.getModel();

		double increment;
		double min = (double) jSpinnerMinThresh.getValue();
		if (min > 0) {
			model.setStepSize(min);
		} else {
			double max = (double) jSpinnerMaxThresh.getValue();
			increment = (max - min) / 10.0;
			if (increment > 0)
				model.setStepSize(increment);
			else
				model.setStepSize(1);
		}
	}

	//<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jLabelMinThresh = new javax.swing.JLabel();
		jLabelIncrement = new javax.swing.JLabel();
		jLabelMaxThresh = new javax.swing.JLabel();
		jSpinnerMinThresh = new javax.swing.JSpinner();
		jSpinnerIncrement = new javax.swing.JSpinner();
		jSpinnerMaxThresh = new javax.swing.JSpinner();
		jCheckBoxMinThresh = new javax.swing.JCheckBox();
		jCheckBoxIncrement = new javax.swing.JCheckBox();
		jCheckBoxMaxThresh = new javax.swing.JCheckBox();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTextAreaStatus = new javax.swing.JTextArea();
		paletteBindingChoicePanel = new PaletteBindingChoicePanel();

		jLabelMinThresh.setText("Minimum Threshold:");

		jLabelIncrement.setText("Increment:");

		jLabelMaxThresh.setText("Maximum Threshold:");

		// Each model starts at 0.0, has no bounds and steps by 1.0, so every value is a Double,
		// which the (double) casts elsewhere depend on.
		jSpinnerMinThresh.setModel(new javax.swing.SpinnerNumberModel(0.0d, null, null, 1.0d));
		jSpinnerMinThresh.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				onMinThreshChanged(evt);
			}
		});

		jSpinnerIncrement.setModel(new javax.swing.SpinnerNumberModel(0.0d, null, null, 1.0d));
		jSpinnerIncrement.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				onIncrementChanged(evt);
			}
		});

		jSpinnerMaxThresh.setModel(new javax.swing.SpinnerNumberModel(0.0d, null, null, 1.0d));
		jSpinnerMaxThresh.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				onMaxThreshChanged(evt);
			}
		});

		jCheckBoxMinThresh.setText("Infer From Data");
		jCheckBoxMinThresh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onMinThreshCheckBoxAction(evt);
			}
		});

		jCheckBoxIncrement.setText("Infer From Data");
		jCheckBoxIncrement.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onIncrementCheckBoxAction(evt);
			}
		});

		jCheckBoxMaxThresh.setText("Infer From Data");
		jCheckBoxMaxThresh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onMaxThreshCheckBoxAction(evt);
			}
		});

		// Read-only area that checkValues overwrites with its warnings.
		jTextAreaStatus.setEditable(false);
		jTextAreaStatus.setBackground(new java.awt.Color(240, 240, 240));
		jTextAreaStatus.setColumns(20);
		jTextAreaStatus.setFont(new java.awt.Font("Dialog", 0, 12));
		jTextAreaStatus.setLineWrap(true);
		jTextAreaStatus.setRows(5);
		jTextAreaStatus.setWrapStyleWord(true);
		jTextAreaStatus.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jScrollPane1.setViewportView(jTextAreaStatus);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jScrollPane1)
						.addGroup(layout.createSequentialGroup()
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jLabelIncrement, javax.swing.GroupLayout.Alignment.TRAILING)
										.addComponent(jLabelMinThresh, javax.swing.GroupLayout.Alignment.TRAILING)
										.addComponent(jLabelMaxThresh, javax.swing.GroupLayout.Alignment.TRAILING))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
										.addComponent(jSpinnerMinThresh, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jSpinnerIncrement, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jSpinnerMaxThresh, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(10, 10, 10)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jCheckBoxIncrement)
										.addComponent(jCheckBoxMaxThresh)
										.addComponent(jCheckBoxMinThresh, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addComponent(paletteBindingChoicePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		// Gives the three check boxes one shared width so their column lines up.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] { jCheckBoxIncrement, jCheckBoxMaxThresh, jCheckBoxMinThresh });

		// Top to bottom: the min, increment and max rows, the palette-binding panel, then the
		// status area at a fixed height of 86.
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addGap(13, 13, 13)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabelMinThresh)
										.addComponent(jSpinnerMinThresh, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jCheckBoxMinThresh))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabelIncrement)
										.addComponent(jSpinnerIncrement, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jCheckBoxIncrement))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabelMaxThresh)
										.addComponent(jSpinnerMaxThresh, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jCheckBoxMaxThresh))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(paletteBindingChoicePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)
						)
		);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Toggling any check box revalidates first and then updates which spinners are enabled. The
	 * other two check-box handlers do the same.
	 */
	private void onMinThreshCheckBoxAction(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMinThreshActionPerformed
		checkValues(null, true);
		setVisualCues();
	}//GEN-LAST:event_jCheckBoxMinThreshActionPerformed

	private void onIncrementCheckBoxAction(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxIncrementActionPerformed
		checkValues(null, true);
		setVisualCues();
	}//GEN-LAST:event_jCheckBoxIncrementActionPerformed

	private void onMaxThreshCheckBoxAction(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMaxThreshActionPerformed
		checkValues(null, true);
		setVisualCues();
	}//GEN-LAST:event_jCheckBoxMaxThreshActionPerformed

	/**
	 * Min and max changes revalidate and also recompute the increment step, which is derived from
	 * them. checkValues is virtual, so a subclass override runs here.
	 */
	private void onMinThreshChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerMinThreshStateChanged
		checkValues(null, true);
		setDefautlIncrement();
	}//GEN-LAST:event_jSpinnerMinThreshStateChanged

	/**
	 * An increment change only revalidates; the step-size rule does not read it.
	 */
	private void onIncrementChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerIncrementStateChanged
		checkValues(null, true);
	}//GEN-LAST:event_jSpinnerIncrementStateChanged

	private void onMaxThreshChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerMaxThreshStateChanged
		checkValues(null, true);
		setDefautlIncrement();
	}//GEN-LAST:event_jSpinnerMaxThreshStateChanged

	/**
	 * Validates the three spinners and returns false if any warning was added. With a null
	 * errorMsg a private builder is used, so the text is seen only in the status area. A caller's
	 * builder is appended to, not cleared. When showInStatus is true the status area is
	 * overwritten, and it is left empty if there are no warnings.
	 */
	public boolean checkValues(StringBuilder errorMsg, boolean showInStatus) {
		boolean allIsWell = true;
		double min = (double) jSpinnerMinThresh.getValue();
		double increment = (double) jSpinnerIncrement.getValue();
		double max = (double) jSpinnerMaxThresh.getValue();

		if (errorMsg == null) {
			errorMsg = new StringBuilder();
		}

		// With a typed increment, its sign sets the required order: a positive increment needs min
		// < max and a negative one needs min > max. The order check is skipped if either bound is
		// inferred. For example, min 10 and max 5 are flagged with increment 2 but accepted with
		// increment -2.
		if (!jCheckBoxIncrement.isSelected()) {
			if (increment == 0.0) {
				errorMsg.append("Warning. The defined increment is invalid.\r\n");
				allIsWell = false;
			} else if (increment > 0) {
				if (min >= max) {
					if (!jCheckBoxMinThresh.isSelected()) {
						if (!jCheckBoxMaxThresh.isSelected()) {
							errorMsg.append("Warning. The minimum value cannot be the same or greater than the maximum value if the the increment is a positive value.\r\n");
							allIsWell = false;
						}
					}
				}
			} else if (increment < 0) {
				if (min <= max) {
					if (!jCheckBoxMinThresh.isSelected()) {
						if (!jCheckBoxMaxThresh.isSelected()) {
							errorMsg.append("Warning. The minimum value cannot be the same or less than the maximum value if the the increment is a negative value.\r\n");
							allIsWell = false;
						}
					}
				}
			}
		} else {
			// With an inferred increment, only equal bounds are flagged, and only when both bounds
			// are typed.
			if (min == max) {
				if (!jCheckBoxMinThresh.isSelected()) {
					if (!jCheckBoxMaxThresh.isSelected()) {
						errorMsg.append("Warning. The minimum value cannot be the same.\r\n");
						allIsWell = false;
					}
				}
			}
		}
		if (showInStatus)
			jTextAreaStatus.setText(errorMsg.toString());
		return allIsWell;
	}

	private javax.swing.ButtonGroup buttonGroup1;
	/**
	 * The controls are protected so subclasses can relabel and validate them.
	 */
	protected javax.swing.JCheckBox jCheckBoxIncrement;
	protected javax.swing.JCheckBox jCheckBoxMaxThresh;
	protected javax.swing.JCheckBox jCheckBoxMinThresh;
	protected javax.swing.JLabel jLabelIncrement;
	protected javax.swing.JLabel jLabelMaxThresh;
	protected javax.swing.JLabel jLabelMinThresh;
	private javax.swing.JScrollPane jScrollPane1;
	protected javax.swing.JSpinner jSpinnerIncrement;
	protected javax.swing.JSpinner jSpinnerMaxThresh;
	protected javax.swing.JSpinner jSpinnerMinThresh;
	protected javax.swing.JTextArea jTextAreaStatus;
	private PaletteBindingChoicePanel paletteBindingChoicePanel;

}
