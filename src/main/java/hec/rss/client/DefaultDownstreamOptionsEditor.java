/*
 * Edits a DownstreamOptions object in place through a dialog with three bordered groups: a choice
 * of attenuation correction among four mutually exclusive radio buttons with their tuning fields,
 * rate-of-change constraints, and a routing time window. The constructor builds the widgets,
 * attaches listeners, then copies the model into them with fill. storeOptions, reached through
 * applyOptions, writes widget values back into that same object, and the reset action restores the
 * model's defaults and refills. Each update*Controls method enables only the fields that apply to
 * the current selection. The flow tolerance and fraction limit are converted between model form
 * and display form on the way in and on the way out.
 */
package hec.rss.client;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.rss.model.DownstreamOptions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJLabel;

public class DefaultDownstreamOptionsEditor extends RmaJDialog {

	private ButtonCmdPanel _cmdPanel;
	/**
	 * Value returned by isCanceled; it starts false and is protected, so subclasses and
	 * same-package code can set it.
	 */
	protected boolean _canceled;
	private JPanel _attenuationPanel;
	/**
	 * Stored as space-adjustment type 1; while selected, only the three lagged-space fields are
	 * enabled.
	 */
	private JRadioButton _option1Radio;
	private RmaJIntegerField _lagSpaceMaxIterations;
	/**
	 * Shows the tolerance in the client unit system; fill supplies it in the workspace unit
	 * system.
	 */
	private RmaJDecimalField _lagSpaceAbsFlowTol;
	/**
	 * Holds a percentage from 0 to 100, while the model holds a fraction; fill and storeOptions
	 * convert between the two.
	 */
	private RmaJDecimalField _lagSpaceFractionLimit;
	/**
	 * Stored as space-adjustment type 2; while selected, only the two predictor fields are
	 * enabled.
	 */
	private JRadioButton _option2Radio;
	private RmaJIntegerField _predictorMaxIterations;
	private RmaJDecimalField _predictionCorrectionFactor;
	/**
	 * Labeled "No Correction" and stored as type 0, because it is the fallback branch in
	 * storeOptions.
	 */
	private JRadioButton _option3Radio;
	/**
	 * Labeled "Option 3 (PEST Correction)" and stored as type 3, so its field name does not match
	 * its label or its stored number.
	 */
	private JRadioButton _option4Radio;
	private JPanel _rocPanel;
	private RmaJCheckBox _considerROCCheckbox;
	private RmaJIntegerField _rocMaxLookahead;
	private JPanel _rtwPanel;
	private RmaJCheckBox _considerRTWCheckbox;
	private RmaJDecimalField _rtwMultiplier;
	private RmaJButton _resetDefaultsButton;
 	/**
 	 * The caller's object itself, not a copy: storeOptions and resetStaticDefaultsAction change it
 	 * directly.
 	 */
 	private DownstreamOptions _defaultOps;
	
	/**
	 * The order matters: the widgets must exist before listeners are attached and before fill
	 * writes into them, and pack runs last so the dialog is sized with the loaded values shown.
	 */
	public DefaultDownstreamOptionsEditor(RmaJDialog parent, DownstreamOptions defaultOps, boolean useStaticParamsForRTW){
		super(parent, true);
		_defaultOps = defaultOps;
		initComponents();
		attachListeners();
		fill();
		pack();
	}
	/**
	 * Lays out the content pane in grid rows 0, 2, 3, 4 and 15. GridBagLayout gives empty row
	 * indices no space, so these gaps only fix the order: attenuation first, then rate of change,
	 * then routing window, then the buttons.
	 */
	private void initComponents(){
		

		JLabel tempLabel;
		this.getContentPane().setLayout(new GridBagLayout());
		this.setTitle("Global Downstream Options");
		// Placed in row 0 across both columns; no components are added to it in this class.
		JPanel globalOptionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbcGlobalOptionsPanel = new GridBagConstraints();
		gbcGlobalOptionsPanel.gridx = 0;
		gbcGlobalOptionsPanel.gridy = 0;
		gbcGlobalOptionsPanel.weightx = 0.01;
		gbcGlobalOptionsPanel.weighty = 0.0;
		gbcGlobalOptionsPanel.gridwidth = 2;
		gbcGlobalOptionsPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcGlobalOptionsPanel.fill = GridBagConstraints.BOTH;
		gbcGlobalOptionsPanel.insets = RmaInsets.INSETS5505; 
		getContentPane().add(globalOptionsPanel, gbcGlobalOptionsPanel);
				
		// Inside this panel the rows run "No Correction" (row 0), lagged space (row 1), predictor
		// corrector (row 2) and PEST (row 3), so the screen order differs from the type numbers 0,
		// 1, 2, 3 only in where the types fall.
		_attenuationPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbcAttenuationPanel = new GridBagConstraints();
		_attenuationPanel.setBorder(new TitledBorder("Correct for Attenuation"));
		gbcAttenuationPanel.gridx = 0;
		gbcAttenuationPanel.gridy = 2;
		gbcAttenuationPanel.weightx = 0.0;
		gbcAttenuationPanel.weighty = 0.0;
		gbcAttenuationPanel.gridwidth = 2;
		gbcAttenuationPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcAttenuationPanel.fill = GridBagConstraints.BOTH;
		gbcAttenuationPanel.insets = RmaInsets.INSETS5505; 
		getContentPane().add(_attenuationPanel, gbcAttenuationPanel);
		
		JPanel attOption3Panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbcAttOption3Panel = new GridBagConstraints();
		gbcAttOption3Panel.gridx = 0;
		gbcAttOption3Panel.gridy = 0;
		gbcAttOption3Panel.weightx = 1d;
		gbcAttOption3Panel.weighty = 1.0d;
		gbcAttOption3Panel.anchor = GridBagConstraints.NORTHWEST;
		gbcAttOption3Panel.fill = GridBagConstraints.BOTH;
		gbcAttOption3Panel.insets = RmaInsets.INSETS5505; 
		_attenuationPanel.add(attOption3Panel, gbcAttOption3Panel);
		
		_option3Radio = new JRadioButton("No Correction");
		GridBagConstraints gbcAttOption3Radio = new GridBagConstraints();
		gbcAttOption3Radio.gridx = 0;
		gbcAttOption3Radio.gridy = 0;
		gbcAttOption3Radio.weightx = 1d;
		gbcAttOption3Radio.weighty = 1.0d;
		gbcAttOption3Radio.anchor = GridBagConstraints.NORTHWEST;
		gbcAttOption3Radio.fill = GridBagConstraints.HORIZONTAL;
		gbcAttOption3Radio.insets = RmaInsets.INSETS5505; 
		attOption3Panel.add(_option3Radio, gbcAttOption3Radio);

		JPanel lagAdjPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbcLagAdjPanel = new GridBagConstraints();
		gbcLagAdjPanel.gridx = 0;
		gbcLagAdjPanel.gridy = 1;
		gbcLagAdjPanel.weightx = 0.0d;
		gbcLagAdjPanel.weighty = 0.0d;
		gbcLagAdjPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcLagAdjPanel.fill = GridBagConstraints.BOTH;
		gbcLagAdjPanel.insets = RmaInsets.INSETS5505; 
		_attenuationPanel.add(lagAdjPanel, gbcLagAdjPanel);
		
		_option1Radio = new JRadioButton("Option 1 (Lagged Space Adjustment)");
		GridBagConstraints gbcOption1Radio = new GridBagConstraints();
		gbcOption1Radio.gridx = 0;
		gbcOption1Radio.gridy = 0;
		gbcOption1Radio.weightx = 0d;
		gbcOption1Radio.weighty = 0.0d;
		gbcOption1Radio.anchor = GridBagConstraints.NORTHWEST;
		gbcOption1Radio.fill = GridBagConstraints.HORIZONTAL;
		gbcOption1Radio.insets = RmaInsets.INSETS0505; 
		lagAdjPanel.add(_option1Radio, gbcOption1Radio);
		
		tempLabel= new JLabel("   Max Iterations:");
		GridBagConstraints gbcTempLabelStep = new GridBagConstraints();
		gbcTempLabelStep.gridx = 0;
		gbcTempLabelStep.gridy = 1;
		gbcTempLabelStep.weightx = 0d;
		gbcTempLabelStep.weighty = 0.0d;
		gbcTempLabelStep.anchor = GridBagConstraints.NORTHWEST;
		gbcTempLabelStep.fill = GridBagConstraints.NONE;
		gbcTempLabelStep.insets = RmaInsets.INSETS5505; 
		lagAdjPanel.add(tempLabel, gbcTempLabelStep);
		
		_lagSpaceMaxIterations = new RmaJIntegerField();
		tempLabel.setLabelFor(_lagSpaceMaxIterations);
		GridBagConstraints gbcIterations = new GridBagConstraints();
		gbcIterations.gridx = 1;
		gbcIterations.gridy = 1;
		gbcIterations.weightx = 0d;
		gbcIterations.weighty = 0.0d;
		gbcIterations.anchor = GridBagConstraints.NORTHWEST;
		gbcIterations.fill = GridBagConstraints.HORIZONTAL;
		gbcIterations.insets = RmaInsets.INSETS5505; 
		// Adds 100 pixels to the field's preferred width so the column of input fields is wide
		// enough even though its weight is zero.
		gbcIterations.ipadx = 100;
		lagAdjPanel.add(_lagSpaceMaxIterations, gbcIterations);
		
		RmaJLabel tempLabelTol = new RmaJLabel("   Absolute Flow Tolerance (%S):");
		tempLabelTol.setDisplayUnitsSystem(AppDaddy.getApp().getClientUnitSystem());
		GridBagConstraints gbcTempLabelTol = new GridBagConstraints();
		gbcTempLabelTol.gridx = 0;
		gbcTempLabelTol.gridy = 2;
		gbcTempLabelTol.weightx = 0d;
		gbcTempLabelTol.weighty = 0.0d;
		gbcTempLabelTol.anchor = GridBagConstraints.NORTHWEST;
		gbcTempLabelTol.fill = GridBagConstraints.NONE;
		gbcTempLabelTol.insets = RmaInsets.INSETS5505; 
		lagAdjPanel.add(tempLabelTol, gbcTempLabelTol);
		
		_lagSpaceAbsFlowTol = new RmaJDecimalField();
		// The same client unit system is set on the label and on the field, so the unit shown next
		// to the label matches the value typed.
		_lagSpaceAbsFlowTol.setDisplayUnitsSystem(AppDaddy.getApp().getClientUnitSystem());
		tempLabelTol.setLabelFor(_lagSpaceAbsFlowTol);
		GridBagConstraints gbcAbsFlowTol = new GridBagConstraints();
		gbcAbsFlowTol.gridx = 1;
		gbcAbsFlowTol.gridy = 2;
		gbcAbsFlowTol.weightx = 0d;
		gbcAbsFlowTol.weighty = 0.0d;
		gbcAbsFlowTol.anchor = GridBagConstraints.NORTHWEST;
		gbcAbsFlowTol.fill = GridBagConstraints.HORIZONTAL;
		gbcAbsFlowTol.insets = RmaInsets.INSETS5505; 
		lagAdjPanel.add(_lagSpaceAbsFlowTol, gbcAbsFlowTol);
		
		tempLabel= new JLabel("   Tolerance Fraction of Limit (%):");
		GridBagConstraints gbcTempLabelFracLimit = new GridBagConstraints();
		gbcTempLabelFracLimit.gridx = 0;
		gbcTempLabelFracLimit.gridy = 3;
		gbcTempLabelFracLimit.weightx = 0d;
		gbcTempLabelFracLimit.weighty = 0.0d;
		gbcTempLabelFracLimit.anchor = GridBagConstraints.NORTHWEST;
		gbcTempLabelFracLimit.fill = GridBagConstraints.NONE;
		gbcTempLabelFracLimit.insets = RmaInsets.INSETS5505; 
		lagAdjPanel.add(tempLabel, gbcTempLabelFracLimit);
		
		_lagSpaceFractionLimit = new RmaJDecimalField();
		// Limits input to a percentage; storeOptions later divides it by 100.
		_lagSpaceFractionLimit.setMinValue(0.0);
		_lagSpaceFractionLimit.setMaxValue(100.0);
		tempLabel.setLabelFor(_lagSpaceFractionLimit);
		GridBagConstraints gbcFracLimit = new GridBagConstraints();
		gbcFracLimit.gridx = 1;
		gbcFracLimit.gridy = 3;
		// The last field in this subpanel takes both weights, so it absorbs extra space and pushes
		// the rows above it to the top-left.
		gbcFracLimit.weightx = 1d;
		gbcFracLimit.weighty = 1d;
		gbcFracLimit.anchor = GridBagConstraints.NORTHWEST;
		gbcFracLimit.fill = GridBagConstraints.HORIZONTAL;
		gbcFracLimit.insets = RmaInsets.INSETS5505; 
		lagAdjPanel.add(_lagSpaceFractionLimit, gbcFracLimit);
		
		JPanel predCorrPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbcPredCorrPanel = new GridBagConstraints();
		gbcPredCorrPanel.gridx = 0;
		gbcPredCorrPanel.gridy = 2;
		gbcPredCorrPanel.weightx = 0.0d;
		gbcPredCorrPanel.weighty = 0.0d;
		gbcPredCorrPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcPredCorrPanel.fill = GridBagConstraints.BOTH;
		gbcPredCorrPanel.insets = RmaInsets.INSETS5505; 
		_attenuationPanel.add(predCorrPanel, gbcPredCorrPanel);
		
		_option2Radio = new JRadioButton("Option 2 (Predictor Corrector)");
		GridBagConstraints gbcOption2Radio = new GridBagConstraints();
		gbcOption2Radio.gridx = 0;
		gbcOption2Radio.gridy = 0;
		gbcOption2Radio.weightx = 0d;
		gbcOption2Radio.weighty = 0.0d;
		gbcOption2Radio.anchor = GridBagConstraints.NORTHWEST;
		gbcOption2Radio.fill = GridBagConstraints.HORIZONTAL;
		gbcOption2Radio.insets = RmaInsets.INSETS5505; 
		predCorrPanel.add(_option2Radio, gbcOption2Radio);
		
		
		tempLabel= new JLabel("   Max Iterations");
		GridBagConstraints gbcPredMaxIterations = new GridBagConstraints();
		gbcPredMaxIterations.gridx = 0;
		gbcPredMaxIterations.gridy = 1;
		gbcPredMaxIterations.weightx = 0d;
		gbcPredMaxIterations.weighty = 0.0d;
		gbcPredMaxIterations.anchor = GridBagConstraints.NORTHWEST;
		gbcPredMaxIterations.fill = GridBagConstraints.NONE;
		gbcPredMaxIterations.insets = RmaInsets.INSETS5505; 
		predCorrPanel.add(tempLabel, gbcPredMaxIterations);
		
		
		_predictorMaxIterations = new RmaJIntegerField();
		tempLabel.setLabelFor(_predictorMaxIterations);
		GridBagConstraints gbcPredMaxIterations2 = new GridBagConstraints();
		gbcPredMaxIterations2.gridx = 1;
		gbcPredMaxIterations2.gridy = 1;
		gbcPredMaxIterations2.weightx = 0d;
		gbcPredMaxIterations2.weighty = 0.0d;
		gbcPredMaxIterations2.anchor = GridBagConstraints.NORTHWEST;
		gbcPredMaxIterations2.fill = GridBagConstraints.HORIZONTAL;
		gbcPredMaxIterations2.insets = RmaInsets.INSETS5505; 
		predCorrPanel.add(_predictorMaxIterations, gbcPredMaxIterations2);
		
		tempLabel= new JLabel("   Correction Factor (0.0-1.0):");
		GridBagConstraints gbcPredCorFactor = new GridBagConstraints();
		gbcPredCorFactor.gridx = 0;
		gbcPredCorFactor.gridy = 2;
		gbcPredCorFactor.weightx = 0d;
		gbcPredCorFactor.weighty = 0.0d;
		gbcPredCorFactor.anchor = GridBagConstraints.NORTHWEST;
		gbcPredCorFactor.fill = GridBagConstraints.NONE;
		gbcPredCorFactor.insets = RmaInsets.INSETS5505; 
		predCorrPanel.add(tempLabel, gbcPredCorFactor);
		
		_predictionCorrectionFactor = new RmaJDecimalField();
		// Keeps the correction factor within 0.0 to 1.0, the range given in its label.
		_predictionCorrectionFactor.setMaxValue(1.0);
		_predictionCorrectionFactor.setMinValue(0.0);
		tempLabel.setLabelFor(_predictionCorrectionFactor);
		GridBagConstraints gbcPredCorFactor2 = new GridBagConstraints();
		gbcPredCorFactor2.gridx = 1;
		gbcPredCorFactor2.gridy = 2;
		gbcPredCorFactor2.weightx = 1d;
		gbcPredCorFactor2.weighty = 1d;
		gbcPredCorFactor2.anchor = GridBagConstraints.NORTHWEST;
		gbcPredCorFactor2.fill = GridBagConstraints.HORIZONTAL;
		gbcPredCorFactor2.insets = RmaInsets.INSETS5505; 
		predCorrPanel.add(_predictionCorrectionFactor, gbcPredCorFactor2);
		
		JPanel attOption2Panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbcAttOption2Panel = new GridBagConstraints();
		gbcAttOption2Panel.gridx = 0;
		gbcAttOption2Panel.gridy = 3;
		gbcAttOption2Panel.weightx = 1d;
		gbcAttOption2Panel.weighty = 1.0d;
		gbcAttOption2Panel.anchor = GridBagConstraints.NORTHWEST;
		gbcAttOption2Panel.fill = GridBagConstraints.BOTH;
		gbcAttOption2Panel.insets = RmaInsets.INSETS5505; 
		_attenuationPanel.add(attOption2Panel, gbcAttOption2Panel);
		
		_option4Radio = new JRadioButton("Option 3 (PEST Correction)");
		GridBagConstraints gbcAttOption2Radio = new GridBagConstraints();
		gbcAttOption2Radio.gridx = 0;
		gbcAttOption2Radio.gridy = 0;
		gbcAttOption2Radio.weightx = 1d;
		gbcAttOption2Radio.weighty = 1.0d;
		gbcAttOption2Radio.anchor = GridBagConstraints.NORTHWEST;
		gbcAttOption2Radio.fill = GridBagConstraints.HORIZONTAL;
		gbcAttOption2Radio.insets = RmaInsets.INSETS5505; 
		
		attOption2Panel.add(_option4Radio, gbcAttOption2Radio);
		
		// The group allows only one of the four radio buttons to be selected, so storeOptions and
		// fill each see exactly one choice once fill has run.
		ButtonGroup group = new ButtonGroup();
		group.add(_option1Radio);
		group.add(_option2Radio);
		group.add(_option3Radio);
		group.add(_option4Radio);
		
		_rocPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbcRocPanel = new GridBagConstraints();
		_rocPanel.setBorder(new TitledBorder("Rate of Change Constraints"));
		gbcRocPanel.gridx = 0;
		gbcRocPanel.gridy = 3;
		gbcRocPanel.weightx = 0.0d;
		gbcRocPanel.weighty = 0.0d;
		gbcRocPanel.gridwidth = 2;
		gbcRocPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcRocPanel.fill = GridBagConstraints.BOTH;
		gbcRocPanel.insets = RmaInsets.INSETS5505; 
		getContentPane().add(_rocPanel, gbcRocPanel);
		
		_considerROCCheckbox = new RmaJCheckBox("Consider ROC Constraints");
		GridBagConstraints gbcConsiderROC = new GridBagConstraints();
		gbcConsiderROC.gridx = 0;
		gbcConsiderROC.gridy = 0;
		gbcConsiderROC.weightx = 0d;
		gbcConsiderROC.weighty = 0.0d;
		gbcConsiderROC.anchor = GridBagConstraints.NORTHWEST;
		gbcConsiderROC.fill = GridBagConstraints.HORIZONTAL;
		gbcConsiderROC.insets = RmaInsets.INSETS5505; 
		_rocPanel.add(_considerROCCheckbox, gbcConsiderROC);
		
		tempLabel= new JLabel("Max Lookahead for ROC (Number of Time Steps):");
		GridBagConstraints gbcRocTempLabel = new GridBagConstraints();
		gbcRocTempLabel.gridx = 0;
		gbcRocTempLabel.gridy = 1;
		gbcRocTempLabel.weightx = 0d;
		gbcRocTempLabel.weighty = 0d;
		gbcRocTempLabel.anchor = GridBagConstraints.NORTHWEST;
		gbcRocTempLabel.fill = GridBagConstraints.NONE;
		gbcRocTempLabel.insets = RmaInsets.INSETS5505; 
		_rocPanel.add(tempLabel,gbcRocTempLabel);
		
		_rocMaxLookahead = new RmaJIntegerField();
		tempLabel.setLabelFor(_rocMaxLookahead);
		GridBagConstraints gbcMaxROCLookahead = new GridBagConstraints();
		gbcMaxROCLookahead.gridx = 1;
		gbcMaxROCLookahead.gridy = 1;
		gbcMaxROCLookahead.weightx = 1;
		gbcMaxROCLookahead.weighty = 1;
		gbcMaxROCLookahead.anchor = GridBagConstraints.NORTHWEST;
		gbcMaxROCLookahead.fill = GridBagConstraints.HORIZONTAL;
		gbcMaxROCLookahead.insets = RmaInsets.INSETS5555; 
		_rocPanel.add(_rocMaxLookahead, gbcMaxROCLookahead);
		
		_rtwPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbcRtwPanel = new GridBagConstraints();
		_rtwPanel.setBorder(new TitledBorder("Routing Time Window"));
		gbcRtwPanel.gridx = 0;
		gbcRtwPanel.gridy = 4;
		gbcRtwPanel.weightx = 1d;
		gbcRtwPanel.weighty = 0.01d;
		gbcRtwPanel.gridwidth = 2;
		gbcRtwPanel.anchor = GridBagConstraints.NORTHWEST;
		gbcRtwPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcRtwPanel.insets = RmaInsets.INSETS5505; 
		getContentPane().add(_rtwPanel, gbcRtwPanel);
		
		_considerRTWCheckbox = new RmaJCheckBox("Limit look ahead time window for downstream control");
		GridBagConstraints gbcConsiderRTW = new GridBagConstraints();
		gbcConsiderRTW.gridwidth = 2;
		gbcConsiderRTW.gridx = 0;
		gbcConsiderRTW.gridy = 0;
		gbcConsiderRTW.weightx = 0d;
		gbcConsiderRTW.weighty = 0d;
		gbcConsiderRTW.anchor = GridBagConstraints.NORTHWEST;
		gbcConsiderRTW.fill = GridBagConstraints.HORIZONTAL;
		gbcConsiderRTW.insets = RmaInsets.INSETS5505; 
		_rtwPanel.add(_considerRTWCheckbox, gbcConsiderRTW);
		
		// For example, a multiplier of 0.5 with a routing lag of 4 steps gives a look-ahead of
		// (1+0.5)*4 = 6 steps; the field's minimum of 0.0 keeps the look-ahead at least equal to
		// the lag.
		tempLabel= new JLabel("<html>Multiplier on estimated routing lag:<br>(look ahead=(1+multiplier)*routing lag):</html>");
		GridBagConstraints gbcRTWMultiplier = new GridBagConstraints();
		gbcRTWMultiplier.gridx = 0;
		gbcRTWMultiplier.gridy = 1;
		gbcRTWMultiplier.weightx = 0d;
		gbcRTWMultiplier.weighty = 0d;
		gbcRTWMultiplier.anchor = GridBagConstraints.NORTHWEST;
		gbcRTWMultiplier.fill = GridBagConstraints.NONE;
		gbcRTWMultiplier.insets = RmaInsets.INSETS5505; 
		_rtwPanel.add(tempLabel, gbcRTWMultiplier);
		
		_rtwMultiplier = new RmaJDecimalField();
		_rtwMultiplier.setMinValue(0.0);
		tempLabel.setLabelFor(_rtwMultiplier);
		GridBagConstraints gbcRtwMultiplier = new GridBagConstraints();
		gbcRtwMultiplier.gridx = 1;
		gbcRtwMultiplier.gridy = 1;
		gbcRtwMultiplier.weightx = 1;
		gbcRtwMultiplier.weighty = 1;
		gbcRtwMultiplier.anchor = GridBagConstraints.NORTHWEST;
		gbcRtwMultiplier.fill = GridBagConstraints.HORIZONTAL;
		gbcRtwMultiplier.insets = RmaInsets.INSETS5555; 
		_rtwPanel.add(_rtwMultiplier, gbcRtwMultiplier);
		
		
				
		_resetDefaultsButton = new RmaJButton("Reset Parameters");
		final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		// Row 15 is just a row index larger than any row used above, which keeps the reset button
		// and the command panel below all option groups, side by side in columns 0 and 1.
		gridBagConstraints2.gridy = 15;
		gridBagConstraints2.weightx = 0;
		gridBagConstraints2.weighty = 0;
		gridBagConstraints2.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(5, 10, 5, 0);
		getContentPane().add(_resetDefaultsButton, gridBagConstraints2);
		
		_cmdPanel = new ButtonCmdPanel(12);
		GridBagConstraints gbcCmdPanel=new GridBagConstraints();
		gbcCmdPanel.gridx=1;gbcCmdPanel.gridy=15;
		gbcCmdPanel.weightx=1.0d;
		gbcCmdPanel.weighty=0.0f;
		gbcCmdPanel.anchor=GridBagConstraints.SOUTHWEST;
		gbcCmdPanel.fill=GridBagConstraints.HORIZONTAL;
		gbcCmdPanel.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel,gbcCmdPanel);
		
	}

	/**
	 * A single SpaceAdjListener serves all four radio buttons, since any change of selection calls
	 * for the same recomputation of which fields are enabled.
	 */
	private void attachListeners(){
		_considerROCCheckbox.addActionListener(new ConsiderRocListener(this));
		_considerRTWCheckbox.addActionListener(new ConsiderRtwListener(this));
		_resetDefaultsButton.addActionListener(new ResetDefaultsListener(this));
		SpaceAdjListener spaceAdjL = new SpaceAdjListener(this);
		_option1Radio.addActionListener(spaceAdjL);
		_option2Radio.addActionListener(spaceAdjL);
		_option3Radio.addActionListener(spaceAdjL);
		_option4Radio.addActionListener(spaceAdjL);
		_cmdPanel.addCmdPanelListener(new CmdPanelListener(this));
	}
	
	public boolean isCanceled(){
		return _canceled;
	}

	/**
	 * The look-ahead field is editable only while ROC constraints are checked; its value is still
	 * stored when it is disabled.
	 */
	private void updateRocControls(){
		if (_considerROCCheckbox.isSelected()){
			_rocMaxLookahead.setEnabled(true);
		} else {
			_rocMaxLookahead.setEnabled(false);
		}
	}
	
	/**
	 * The multiplier field is editable only while the routing window limit is checked; its value
	 * is still stored when it is disabled.
	 */
	private void updateRtwControls(){
		if (_considerRTWCheckbox.isSelected()){
			_rtwMultiplier.setEnabled(true);
		} else {
			_rtwMultiplier.setEnabled(false);
		}
	}
	
	/**
	 * Enables the fields of the selected option and disables the rest. Both "No Correction" and
	 * PEST reach the else branch, so all five fields are disabled for them.
	 */
	private void updateSpaceAdjControls(){
		if (_option1Radio.isSelected()){
			_lagSpaceAbsFlowTol.setEnabled(true);
			_lagSpaceFractionLimit.setEnabled(true);
			_lagSpaceMaxIterations.setEnabled(true);
			_predictionCorrectionFactor.setEnabled(false);
			_predictorMaxIterations.setEnabled(false);
		} else if (_option2Radio.isSelected()){
			_lagSpaceAbsFlowTol.setEnabled(false);
			_lagSpaceFractionLimit.setEnabled(false);
			_lagSpaceMaxIterations.setEnabled(false);
			_predictionCorrectionFactor.setEnabled(true);
			_predictorMaxIterations.setEnabled(true);
		} else {
			_lagSpaceAbsFlowTol.setEnabled(false);
			_lagSpaceFractionLimit.setEnabled(false);
			_lagSpaceMaxIterations.setEnabled(false);
			_predictionCorrectionFactor.setEnabled(false);
			_predictorMaxIterations.setEnabled(false);
		}
		
	}
	
	/**
	 * Resets the shared model before calling fill, so the dialog shows the restored defaults; any
	 * unsaved edits in the fields are discarded.
	 */
	protected void resetStaticDefaultsAction(){
        _defaultOps.resetDefaults();
        fill();
        
    }
	
	/**
	 * Writes every field into the model, including fields that are disabled, so a disabled field
	 * keeps whatever value fill or the user last put in it.
	 */
	private void storeOptions(){
		// The field shows the tolerance in the client unit system, so it is converted to the
		// workspace unit system before being stored.
		_defaultOps.setLagFlowTolerance(_lagSpaceAbsFlowTol.getParamValue().convertToUnitSystem(ClientApp.app().Workspace().getUnitSystem()));
		// Converts the percentage back to a fraction, for example 5 becomes 0.05. Because the
		// field's minimum is 0.0, the else branch normally stores 0 as it is.
		if (_lagSpaceFractionLimit.getValue()>0){
			_defaultOps.setLagFractionLimit(_lagSpaceFractionLimit.getValue()/100d);
		} else {
			_defaultOps.setLagFractionLimit(_lagSpaceFractionLimit.getValue());
		}
		_defaultOps.setLagMaxIterations(_lagSpaceMaxIterations.getValue());
		_defaultOps.setPredictorCorrectionFactor(_predictionCorrectionFactor.getValue());
		_defaultOps.setPredictorMaxIterations(_predictorMaxIterations.getValue());
		_defaultOps.setMaxLookaheadROC(_rocMaxLookahead.getValue());
		_defaultOps.setMultiplierRTW(_rtwMultiplier.getValue());
		
		// Maps the radio buttons to the stored type: option1 is 1, option2 is 2, the PEST button
		// is 3, and "No Correction" is 0.
		if (_option1Radio.isSelected()){
			_defaultOps.setSpaceAdjType(1);
		} else if (_option2Radio.isSelected()){
			_defaultOps.setSpaceAdjType(2);
		} else if (_option4Radio.isSelected()){
			_defaultOps.setSpaceAdjType(3);
		} else {
			_defaultOps.setSpaceAdjType(0);
		}
		if (_considerROCCheckbox.isSelected()){
			_defaultOps.setUseConsiderROC(true);
		} else {
			_defaultOps.setUseConsiderROC(false);
		}
		if (_considerRTWCheckbox.isSelected()){
			_defaultOps.setUseConsiderRTW(true);
		} else {
			_defaultOps.setUseConsiderRTW(false);
		}
		
	}

    /**
     * Update the fields shown for this panel
     */
    public void fill() {
    	// Wraps the model's tolerance as a flow value in the workspace unit system; the field then
    	// shows it converted to the client unit system.
    	_lagSpaceAbsFlowTol.setValue(new ParamDouble(_defaultOps.getLagFlowTolerance(),  Parameter.PARAMID_FLOW, ClientApp.app().Workspace().getUnitSystem() ));
    	
    	// Shows the fraction as a percentage, for example 0.05 is displayed as 5, which
    	// storeOptions divides back to 0.05.
    	_lagSpaceFractionLimit.setValue(_defaultOps.getLagFractionLimit() * 100);
    	_lagSpaceMaxIterations.setValue(_defaultOps.getLagMaxIterations());
		_predictionCorrectionFactor.setValue(_defaultOps.getPredictorCorrectionFactor());
    	_predictorMaxIterations.setValue(_defaultOps.getPredictorMaxIterations());
    	_rocMaxLookahead.setValue(_defaultOps.getMaxLookaheadROC());
    	_rtwMultiplier.setValue(_defaultOps.getMultiplierRTW());
        
        // Selects a radio button from the model's three boolean getters rather than from the
        // stored type number. They are tested in order, so if more than one is true, lagged space
        // wins over predictor, which wins over PEST; if none is true, "No Correction" is selected.
        if (_defaultOps.getUseLaggedSpaceAdj())
        	_option1Radio.setSelected(true);
        else if (_defaultOps.getUsePredictor())
        	_option2Radio.setSelected(true);
        else if (_defaultOps.getUsePESTAdj())
        	_option4Radio.setSelected(true);
        else
        	_option3Radio.setSelected(true);
    	
        if (_defaultOps.getUseConsiderROC())
        	_considerROCCheckbox.setSelected(true);
        else
        	_considerROCCheckbox.setSelected(false);
        if (_defaultOps.getUseConsiderRTW())
        	_considerRTWCheckbox.setSelected(true);
        else
        	_considerRTWCheckbox.setSelected(false);
        
        
        // setSelected does not fire the ActionEvents that the listeners react to, so the enabled
        // state has to be brought in line with the loaded values here.
        updateSpaceAdjControls();
        updateRocControls();
        updateRtwControls();
    }

	// Entry points used by the listener classes to reach the private handlers.
	static void onConsiderRocChanged(DefaultDownstreamOptionsEditor editor){
		editor.updateRocControls();
	}

	static void onConsiderRtwChanged(DefaultDownstreamOptionsEditor editor){
		editor.updateRtwControls();
	}

	static void onSpaceAdjChanged(DefaultDownstreamOptionsEditor editor){
		editor.updateSpaceAdjControls();
	}

	/**
	 * The only path in this class by which edited values reach the model; storeOptions itself is
	 * private.
	 */
	static void applyOptions(DefaultDownstreamOptionsEditor editor){
		editor.storeOptions();
	}
	
}
