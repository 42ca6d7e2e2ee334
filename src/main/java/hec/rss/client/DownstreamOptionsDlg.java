/*
 * Builds a modal editor for one downstream operating rule's options and lets the user switch
 * between the rule's global (default) options and its rule-specific options. The constructor takes
 * both option objects from the rule, builds the form, registers listeners, then loads the form
 * from whichever source the rule currently uses. useOptionAction is the hub: it refills every
 * field from the chosen source and enables or disables the attenuation, rate-of-change and
 * routing-window panels to match. saveForm copies the field values into the rule-specific options
 * and writes both option objects and the source choice back to the rule.
 */
package hec.rss.client;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.rss.model.DownstreamOpRule;
import hec.rss.model.DownstreamOptions;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJLabel;

/**
 * Modal dialog for a DownstreamOpRule; the package-private methods below are visible to the
 * same-package listener classes that addListeners registers with this dialog.
 */
public class DownstreamOptionsDlg extends RmaJDialog 
	{

		/**
		 * The rule being edited; it supplies both option objects at construction and receives them
		 * again in saveForm.
		 */
		private DownstreamOpRule _rule;	
		private ButtonCmdPanel _cmdPanel;
		/**
		 * Returned by wasCanceled; no code here sets it, so it stays false unless something else
		 * assigns it.
		 */
		protected boolean _canceled;		
		/**
		 * One of two radios in one ButtonGroup with _useRuleSpecificOptionsRadio; which one is
		 * selected decides what useOptionAction loads and what saveForm stores as the rule's
		 * source flag.
		 */
		private JRadioButton _useDefaultOptionsRadio;
		private RmaJButton _editDefaultsButton;
		private JRadioButton _useRuleSpecificOptionsRadio;
		
		
		
		
		private JPanel _attenuationPanel;
		/**
		 * Lagged space adjustment radio; saveForm maps it to space adjustment type 1 and it
		 * enables the three _lagSpace fields.
		 */
		private JRadioButton _option1Radio;
		private RmaJIntegerField _lagSpaceMaxIterations;
		private RmaJDecimalField _lagSpaceAbsFlowTol;
		private RmaJDecimalField _lagSpaceFractionLimit;	
		/**
		 * Predictor corrector radio; saveForm maps it to type 2 and it enables the two predictor
		 * fields.
		 */
		private JRadioButton _option2Radio;
		private RmaJIntegerField _predictorMaxIterations;
		private RmaJDecimalField _predictionCorrectionFactor;	
		/**
		 * Despite its number, this is the "No Correction" radio, saved as type 0 and selected
		 * whenever no other correction flag is set.
		 */
		private JRadioButton _option3Radio;
		
		/**
		 * This is the PEST radio, labelled "Option 3", and saveForm saves it as type 3.
		 */
		private JRadioButton _option4Radio;	
		
		
		private JPanel  _rocPanel;
		private JPanel  _rtwPanel;
		
		private RmaJCheckBox _considerROCCheckbox;
		private RmaJIntegerField _rocMaxLookahead;

		private RmaJCheckBox _considerRTWCheckbox;
		private RmaJDecimalField _rtwMultiplier;

		private RmaJButton _resetDefaultsButton;	
		
		/**
		 * Global options from the rule; it is passed to the defaults editor and set back on the
		 * rule in saveForm.
		 */
		private DownstreamOptions _defaultOps;
		/**
		 * Rule-specific options from the rule; saveForm and resetStaticDefaultsAction change this
		 * object in place.
		 */
		private DownstreamOptions _ruleSpecificOps;
		

		/**
		 * The order matters: the option objects are fetched before any field is filled, listeners
		 * are attached before the first load, and pack runs after the content exists so the dialog
		 * sizes to fit it.
		 */
		public DownstreamOptionsDlg(Dialog dialog, DownstreamOpRule rule)
		{
			super(dialog, true); // this dialog is modal
			this._rule = rule;
			this._defaultOps = this._rule.getDefaultDownstreamOptions();
			this._ruleSpecificOps = this._rule.getDownStreamOptions();
			initComponents();
			addListeners();
			// Loading here, after addListeners, is harmless, because setSelected on a radio button
			// fires no ActionEvent, so selectOptionSource calls useOptionAction itself.
			selectOptionSource();
			pack();
			setLocationRelativeTo(getParent());
		}
		
		/**
		 * Lays out five content-pane rows from top to bottom: the source radios, a separator, the
		 * attenuation panel, the rate-of-change panel and the routing-window panel. The reset
		 * button and command panel share a sixth row.
		 */
		private void initComponents()
		{
			getContentPane().setLayout(new GridBagLayout());
			setTitle("Advanced Options");
			
			// Row counter for the content pane; each post-increment claims the next row, so after
			// the routing-window panel it is 5, the row shared by the reset button and the command
			// panel.
			int countY = 0;

			GridBagConstraints layoutConstraints = null;
			GridBagConstraints itemConstraints = null;
			GridBagConstraints separatorConstraints = null;
			//DownStream options radio choice
			JPanel optionsSourcePanel = new JPanel(new GridBagLayout());
			layoutConstraints = new GridBagConstraints();
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = countY++;
			layoutConstraints.weightx = .01;
			layoutConstraints.weighty = .01;
			// gridwidth 2 lets the panel span both columns of the bottom row, where the reset
			// button and the command panel sit side by side.
			layoutConstraints.gridwidth = 2;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.BOTH;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			getContentPane().add(optionsSourcePanel, layoutConstraints);
			
			_useDefaultOptionsRadio = new JRadioButton("Use Global Options");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 0;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS0505;
			optionsSourcePanel.add(_useDefaultOptionsRadio, itemConstraints);
			
			this._editDefaultsButton = new RmaJButton("Edit");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 1;
			itemConstraints.gridy = 0;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS0505;
			optionsSourcePanel.add(this._editDefaultsButton, itemConstraints);
			
			this._useRuleSpecificOptionsRadio = new JRadioButton("Use Rule Specific Options");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 1;
			// Only this cell has horizontal weight, so extra width goes here and the Edit button
			// stays next to the global radio.
			itemConstraints.weightx = 1;
			itemConstraints.weighty = .001;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS5505;
			optionsSourcePanel.add(_useRuleSpecificOptionsRadio, itemConstraints);
			
			ButtonGroup group = new ButtonGroup();
			group.add(_useDefaultOptionsRadio);
			group.add(_useRuleSpecificOptionsRadio);
			
			
			
			// Orientation 0 is SwingConstants.HORIZONTAL, giving a horizontal rule between the
			// source choice and the option panels.
			JSeparator separator = new JSeparator(0);
			separatorConstraints = new GridBagConstraints();
			separatorConstraints.gridx = 0;
			separatorConstraints.gridy = countY++;
			separatorConstraints.weightx = 0;
			separatorConstraints.weighty = 0;
			separatorConstraints.gridwidth = 2;
			separatorConstraints.anchor = GridBagConstraints.NORTHWEST;
			separatorConstraints.fill = GridBagConstraints.HORIZONTAL;
			separatorConstraints.insets = RmaInsets.INSETS5505;
			// JDialog.add forwards to the content pane, so this and the getContentPane().add calls
			// target the same GridBagLayout.
			add(separator, separatorConstraints);
			
			
			//Attenuation panel
			_attenuationPanel = new EnabledJPanel(new GridBagLayout());
			layoutConstraints = new GridBagConstraints();
			_attenuationPanel.setBorder(new TitledBorder("Correct for Attenuation"));
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = countY++;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 0;
			layoutConstraints.gridwidth = 2;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.BOTH;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			// Inside the attenuation panel the four correction choices sit in rows 0 to 3: no
			// correction, lagged space, predictor corrector, then PEST. Each has its own
			// sub-panel.
			getContentPane().add(_attenuationPanel, layoutConstraints);
			
			
			
							
			//No correction panel
			JPanel attenuationRadioPanel3 = new JPanel(new GridBagLayout());
			layoutConstraints = new GridBagConstraints();
			
			
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = 0;
			layoutConstraints.weightx = 1;
			// Weights of 1 on the first and last sub-panels, with 0 on the two middle ones, decide
			// where spare height inside the attenuation panel goes.
			layoutConstraints.weighty = 1;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.BOTH;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			_attenuationPanel.add(attenuationRadioPanel3, layoutConstraints);
								
			_option3Radio = new JRadioButton("No Correction");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 0;
			itemConstraints.weightx = 1;
			itemConstraints.weighty = 1;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS5505;
			attenuationRadioPanel3.add(_option3Radio, itemConstraints);				
									
			//option 1 radio button
			JPanel attenuationRadioPanel = new JPanel(new GridBagLayout());
			layoutConstraints = new GridBagConstraints();
			
			
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = 1;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 0;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.BOTH;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			_attenuationPanel.add(attenuationRadioPanel, layoutConstraints);
			
			_option1Radio = new JRadioButton("Option 1 (Lagged Space Adjustment)");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 0;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS0505;
			attenuationRadioPanel.add(_option1Radio, itemConstraints);
						
			JLabel label1 = new JLabel("   Max Iterations:");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 1;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.NONE;
			itemConstraints.insets = RmaInsets.INSETS5505;
			attenuationRadioPanel.add(label1, itemConstraints);
			
			
			_lagSpaceMaxIterations = new RmaJIntegerField();
			label1.setLabelFor(_lagSpaceMaxIterations);
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 1;
			itemConstraints.gridy = 1;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS5505;
			// ipadx widens this integer field by 100 pixels beyond its preferred width; the other
			// fields in this column fill horizontally to match.
			itemConstraints.ipadx = 100;
			attenuationRadioPanel.add(_lagSpaceMaxIterations, itemConstraints);
			
			
			
			RmaJLabel label2 = new RmaJLabel("   Absolute Flow Tolerance (%S):");
			// The label and the tolerance field both get the client unit system, while the value
			// is built and read back in the workspace unit system, so what is shown and what is
			// stored can use different units.
			label2.setDisplayUnitsSystem(AppDaddy.getApp().getClientUnitSystem());
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 2;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.NONE;
			itemConstraints.insets = RmaInsets.INSETS5505;
			attenuationRadioPanel.add(label2, itemConstraints);
			
			_lagSpaceAbsFlowTol = new RmaJDecimalField();
			_lagSpaceAbsFlowTol.setDisplayUnitsSystem(AppDaddy.getApp().getClientUnitSystem());
			label2.setLabelFor(_lagSpaceAbsFlowTol);
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 1;
			itemConstraints.gridy = 2;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS5505;
			attenuationRadioPanel.add(_lagSpaceAbsFlowTol, itemConstraints);
			
			
			
			
			JLabel label3 = new JLabel("   Tolerance Fraction of Limit (%):");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 3;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.NONE;
			itemConstraints.insets = RmaInsets.INSETS5505;
			attenuationRadioPanel.add(label3, itemConstraints);
			
			_lagSpaceFractionLimit = new RmaJDecimalField();
			// The limit is entered as a percentage from 0 to 100; fill methods multiply the stored
			// fraction by 100, and saveForm divides by 100.
			_lagSpaceFractionLimit.setMinValue(0);
			_lagSpaceFractionLimit.setMaxValue(100);
			label3.setLabelFor(_lagSpaceFractionLimit);
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 1;
			itemConstraints.gridy = 3;
			itemConstraints.weightx = 1;
			itemConstraints.weighty = 1;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS5505;			
			attenuationRadioPanel.add(_lagSpaceFractionLimit, itemConstraints);
			
			
			
			//Predictor corrector panel
			JPanel attenuationRadioPanel2 = new JPanel(new GridBagLayout());
			layoutConstraints = new GridBagConstraints();
			
			
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = 2;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 0;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.BOTH;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			_attenuationPanel.add(attenuationRadioPanel2, layoutConstraints);
			
			_option2Radio = new JRadioButton("Option 2 (Predictor Corrector)");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 0;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS5505;			
			attenuationRadioPanel2.add(_option2Radio, itemConstraints);
			
						
			JLabel label5 = new JLabel("   Max Iterations");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 1;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.NONE;
			itemConstraints.insets = RmaInsets.INSETS5505;
			attenuationRadioPanel2.add(label5, itemConstraints);
			
			
			
			_predictorMaxIterations = new RmaJIntegerField();
			label5.setLabelFor(_predictorMaxIterations);
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 1;
			itemConstraints.gridy = 1;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS5505;			
			attenuationRadioPanel2.add(_predictorMaxIterations, itemConstraints);
			
			
			JLabel label6 = new JLabel("   Correction Factor (0.0-1.0):");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 2;
			itemConstraints.weightx = 0;
			itemConstraints.weighty = 0;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.NONE;
			itemConstraints.insets = RmaInsets.INSETS5505;
			attenuationRadioPanel2.add(label6, itemConstraints);
			
			
			_predictionCorrectionFactor = new RmaJDecimalField();
			// The correction factor is limited to 0 to 1, the same range given in its label.
			_predictionCorrectionFactor.setMaxValue(1);
			_predictionCorrectionFactor.setMinValue(0);
			label6.setLabelFor(_predictionCorrectionFactor);
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 1;
			itemConstraints.gridy = 2;
			itemConstraints.weightx = 1;
			itemConstraints.weighty = 1;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS5505;			
			attenuationRadioPanel2.add(_predictionCorrectionFactor, itemConstraints);
			
			
			
			//PEST panel
			JPanel attenuationRadioPanel4 = new JPanel(new GridBagLayout());
			layoutConstraints = new GridBagConstraints();
			
			
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = 3;
			layoutConstraints.weightx = 1;
			layoutConstraints.weighty = 1;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.BOTH;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			_attenuationPanel.add(attenuationRadioPanel4, layoutConstraints);
								
			_option4Radio = new JRadioButton("Option 3 (PEST Correction)");
			itemConstraints = new GridBagConstraints();
			itemConstraints.gridx = 0;
			itemConstraints.gridy = 0;
			itemConstraints.weightx = 1;
			itemConstraints.weighty = 1;
			itemConstraints.anchor = GridBagConstraints.NORTHWEST;
			itemConstraints.fill = GridBagConstraints.HORIZONTAL;
			itemConstraints.insets = RmaInsets.INSETS5505;
			attenuationRadioPanel4.add(_option4Radio, itemConstraints);
									
			
			
			
			
			// Keeps the correction options exclusive, so updateSpaceAdjustmentControls sees at most one of
			// them selected.
			ButtonGroup group2 = new ButtonGroup();
			group2.add(_option1Radio);
			group2.add(_option2Radio);
			group2.add(_option3Radio);
			group2.add(_option4Radio);
			
			
			

			
			//Rate of change panel
			_rocPanel = new EnabledJPanel(new GridBagLayout());
			layoutConstraints = new GridBagConstraints();
			_rocPanel.setBorder(new TitledBorder("Rate of Change Constraints"));
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = countY++;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 0;
			layoutConstraints.gridwidth = 2;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.BOTH;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			// The ROC and RTW panels are EnabledJPanel instances like the attenuation panel, and
			// useOptionAction toggles all three together.
			add(_rocPanel, layoutConstraints);
			
			
			this._considerROCCheckbox = new RmaJCheckBox("Consider ROC Constraints");
			layoutConstraints = new GridBagConstraints();
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = 0;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 0;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			_rocPanel.add(_considerROCCheckbox, layoutConstraints);
						
						
			JLabel label7 = new JLabel("Max Lookahead for ROC (Number of Time Steps):");
			layoutConstraints = new GridBagConstraints();
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = 1;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 0;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.NONE;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			_rocPanel.add(label7, layoutConstraints);
			
			
			// The lookahead, in time steps, is enabled only while the ROC checkbox is checked;
			// updateRocControls applies this.
			this._rocMaxLookahead = new RmaJIntegerField();
			
			label7.setLabelFor(_rocMaxLookahead);
			layoutConstraints = new GridBagConstraints();
			layoutConstraints.gridx = 1;
			layoutConstraints.gridy = 1;
			layoutConstraints.weightx = 1;
			layoutConstraints.weighty = 0;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
			layoutConstraints.insets = RmaInsets.INSETS5555;			
			_rocPanel.add(_rocMaxLookahead, layoutConstraints);
					
			
			
			//Routing time window panel
			_rtwPanel = new EnabledJPanel(new GridBagLayout());
			layoutConstraints = new GridBagConstraints();
			_rtwPanel.setBorder(new TitledBorder("Routing Time Window"));
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = countY++;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 1;
			layoutConstraints.gridwidth = 2;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.BOTH;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			add(_rtwPanel, layoutConstraints);
			
			
			this._considerRTWCheckbox = new RmaJCheckBox("Limit look ahead time window for downstream control");
			layoutConstraints = new GridBagConstraints();
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = 0;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 0;
			layoutConstraints.gridwidth = 2;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			_rtwPanel.add(_considerRTWCheckbox, layoutConstraints);
						
						
			// As the label states, look ahead = (1 + multiplier) × routing lag; for example, a
			// multiplier of 0.5 with a lag of 4 steps gives 6 steps.
			JLabel label8 = new JLabel("<html>Multiplier on estimated routing lag:<br>(look ahead=(1+multiplier)*routing lag):</html>");
			layoutConstraints = new GridBagConstraints();
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = 1;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 0;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.NONE;
			layoutConstraints.insets = RmaInsets.INSETS5505;
			_rtwPanel.add(label8, layoutConstraints);
			
			
			this._rtwMultiplier = new RmaJDecimalField();
			// Only a lower bound is set, so the multiplier is zero or positive with no upper limit
			// here.
			this._rtwMultiplier.setMinValue(0);
			
			label8.setLabelFor(_rtwMultiplier);
			layoutConstraints = new GridBagConstraints();
			layoutConstraints.gridx = 1;
			layoutConstraints.gridy = 1;
			layoutConstraints.weightx = 1;
			layoutConstraints.weighty = 1;
			layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
			layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
			layoutConstraints.insets = RmaInsets.INSETS5555;			
			_rtwPanel.add(_rtwMultiplier, layoutConstraints);
			
			this._resetDefaultsButton =  new RmaJButton("Reset Parameters");
			// This reuses the constraints object from the multiplier field instead of a new one.
			// That is fine because GridBagLayout keeps a copy at add time; gridwidth stays 1, so
			// the button takes column 0 only.
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = countY;
			layoutConstraints.weightx = 0;
			layoutConstraints.weighty = 0;
			layoutConstraints.anchor = GridBagConstraints.SOUTHWEST;
			layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
			layoutConstraints.insets = new Insets(5, 10, 5, 0);	
			getContentPane().add(_resetDefaultsButton, layoutConstraints);
			
			
			
			// The command panel takes column 1 of the same row, reusing the constraints again; its
			// weightx of 1 gives it the spare width.
			this._cmdPanel = new ButtonCmdPanel(12);
			layoutConstraints.gridx = 1;
			layoutConstraints.gridy = countY;
			layoutConstraints.weightx = 1;
			layoutConstraints.weighty = 0;
			layoutConstraints.anchor = GridBagConstraints.SOUTHWEST;
			layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
			layoutConstraints.insets = RmaInsets.INSETS5555;
			getContentPane().add(this._cmdPanel, layoutConstraints);
		}
		
		
		/**
		 * Each listener receives this dialog. One SpaceAdjustmentListener serves all four
		 * correction radios, and one OptionSourceListener serves both source radios.
		 */
		private void addListeners()
		{
			
			this._editDefaultsButton.addActionListener(new EditDefaultsListener(this));
			
			this._considerROCCheckbox.addActionListener(new ConsiderRocListener(this));
			
			this._considerRTWCheckbox.addActionListener(new ConsiderRtwListener(this));
			
			this._resetDefaultsButton.addActionListener(new ResetDefaultsListener(this));
		
			// One shared instance works because the response does not depend on which radio fired:
			// updateSpaceAdjustmentControls reads the state of all four.
			SpaceAdjustmentListener spaceAdjChange = new SpaceAdjustmentListener(this);
			this._option1Radio.addActionListener(spaceAdjChange);
			this._option2Radio.addActionListener(spaceAdjChange);
			this._option3Radio.addActionListener(spaceAdjChange);
			this._option4Radio.addActionListener(spaceAdjChange);
			
			OptionSourceListener optionChange = new OptionSourceListener(this);
			this._useDefaultOptionsRadio.addActionListener(optionChange);
			this._useRuleSpecificOptionsRadio.addActionListener(optionChange);
			
			// The OK/Cancel style commands go through the command panel listener, not through
			// separate buttons.
			this._cmdPanel.addCmdPanelListener(new CmdPanelHandler(this));
		}

		
		/**
		 * Opens the defaults editor on _defaultOps, then disposes of it. The form is reloaded only
		 * when the editor was not canceled and global options are in use, since with rule-specific
		 * options the fields are not showing defaults.
		 */
		void editDefaultOptions() 
		{
		  DefaultDownstreamOptionsEditor editor = new DefaultDownstreamOptionsEditor(this, _defaultOps, true);
		  editor.setLocationRelativeTo(this);
		  editor.setVisible(true);
		  // The editor's canceled state is read right after setVisible returns, so this check
		  // relies on the editor being shown in a way that blocks until it closes.
		  if (!editor.isCanceled() && this._useDefaultOptionsRadio.isSelected()) 
		  {
			  useOptionAction();
		  }
		  editor.dispose();
		}
		
		/**
		 * Enables the ROC lookahead field exactly when the ROC checkbox is checked.
		 */
		void updateRocControls() 
		{
			if (this._considerROCCheckbox.isSelected())
				this._rocMaxLookahead.setEnabled(true);
			else
				this._rocMaxLookahead.setEnabled(false);
		}
		
	
		/**
		 * Enables the RTW multiplier field exactly when the RTW checkbox is checked.
		 */
		void updateRtwControls() 
		{
			if (this._considerRTWCheckbox.isSelected())
				this._rtwMultiplier.setEnabled(true);
			else
				this._rtwMultiplier.setEnabled(false);
		}
		
		/**
		 * Enables only the fields of the selected correction: three lag fields for option 1, two
		 * predictor fields for option 2, and none for no correction or PEST. Every branch calls
		 * setModified(true), so any call marks the dialog modified, including the one during the
		 * first load.
		 */
		void updateSpaceAdjustmentControls() {
			  if (this._option1Radio.isSelected()) 
			  {
			    this._lagSpaceAbsFlowTol.setEnabled(true);
			    this._lagSpaceFractionLimit.setEnabled(true);
			    this._lagSpaceMaxIterations.setEnabled(true);
			    this._predictionCorrectionFactor.setEnabled(false);
			    this._predictorMaxIterations.setEnabled(false);
			    setModified(true);
			  }
			  else if (this._option2Radio.isSelected())
			  {
			    this._lagSpaceAbsFlowTol.setEnabled(false);
			    this._lagSpaceFractionLimit.setEnabled(false);
			    this._lagSpaceMaxIterations.setEnabled(false);
			    this._predictionCorrectionFactor.setEnabled(true);
			    this._predictorMaxIterations.setEnabled(true);
			    setModified(true);
			  }
			  else
			  {
				    this._lagSpaceAbsFlowTol.setEnabled(false);
				    this._lagSpaceFractionLimit.setEnabled(false);
				    this._lagSpaceMaxIterations.setEnabled(false);
				    this._predictionCorrectionFactor.setEnabled(false);
				    this._predictorMaxIterations.setEnabled(false);
				    setModified(true);
			  }
		  }

		/**
		 * Resets the rule-specific options in place and reloads the form. If global options are
		 * selected, the reload shows the defaults and the reset values are not seen until the user
		 * switches to rule-specific options.
		 */
		protected void resetStaticDefaultsAction()
		{
			this._ruleSpecificOps.resetDefaults();
			this.useOptionAction();
			
		}
	
	/**
	 * Loads the form from the source chosen by the radios. For global options the fields are
	 * filled and the three option panels are disabled. For rule-specific options the panels are
	 * enabled, the fields are filled, and then the enablement inside each panel is set.
	 */
	protected void useOptionAction()
	{
		if (this._useDefaultOptionsRadio.isSelected()) {
			this.fillWithDefaults();
			this._attenuationPanel.setEnabled(false);
			this._rocPanel.setEnabled(false);
			this._rtwPanel.setEnabled(false);
			
		}
		else
		{
			this._attenuationPanel.setEnabled(true);
			this._rocPanel.setEnabled(true);
			this._rtwPanel.setEnabled(true);
			this.fillWithRuleSpecific();
			// These updates must follow fillWithRuleSpecific because they read the radio and
			// checkbox states it has just set.
			this.updateSpaceAdjustmentControls();
			this.updateRocControls();
			this.updateRtwControls();
		}		


	}
	
	
	/**
	 * Copies every global option into the form, converting the fraction limit to a percentage, for
	 * example 0.05 becomes 5. It picks one correction radio by precedence: lagged space, then
	 * predictor, then PEST, otherwise no correction.
	 */
	public void fillWithDefaults() 
	{

		// The flow tolerance is wrapped as a flow parameter in the workspace unit system, so the
		// field can show it in its own display units.
		this._lagSpaceAbsFlowTol.setValue(new ParamDouble(_defaultOps.getLagFlowTolerance(),Parameter.PARAMID_FLOW,ClientApp.app().Workspace().getUnitSystem()));
		this._lagSpaceFractionLimit.setValue(_defaultOps.getLagFractionLimit() * 100);
		this._lagSpaceMaxIterations.setValue(_defaultOps.getLagMaxIterations());
		this._predictionCorrectionFactor.setValue(_defaultOps.getPredictorCorrectionFactor());
		this._predictorMaxIterations.setValue(_defaultOps.getPredictorMaxIterations());
		   
		this._rocMaxLookahead.setValue(_defaultOps.getMaxLookaheadROC());
		
		
		this._rtwMultiplier.setValue(_defaultOps.getMultiplierRTW());

	
		// Checked in this order, so if several flags are true, the lagged space choice wins over
		// predictor, and predictor wins over PEST.
		if (_defaultOps.getUseLaggedSpaceAdj()) 
		{
			this._option1Radio.setSelected(true);
		}
		else if (_defaultOps.getUsePredictor())
		{
			this._option2Radio.setSelected(true);
		}
		else if (_defaultOps.getUsePESTAdj())
		{
			this._option4Radio.setSelected(true);
		}
		else
		{
			this._option3Radio.setSelected(true);
		}
		
		if (_defaultOps.getUseConsiderROC())
			this._considerROCCheckbox.setSelected(true);
		else
			this._considerROCCheckbox.setSelected(false);
								
		if (_defaultOps.getUseConsiderRTW())
			this._considerRTWCheckbox.setSelected(true);
		else
			this._considerRTWCheckbox.setSelected(false);	
		
			
		// Unlike fillWithRuleSpecific, this ends by marking the dialog modified. The rule-specific
		// path gets the same result from updateSpaceAdjustmentControls in useOptionAction.
		setModified(true);
	}
	

	
	/**
	 * Same mapping as fillWithDefaults but reads from _ruleSpecificOps and does not mark the
	 * dialog modified itself.
	 */
	public void fillWithRuleSpecific() 
	{


		this._lagSpaceAbsFlowTol.setValue(new ParamDouble(_ruleSpecificOps.getLagFlowTolerance(),Parameter.PARAMID_FLOW,ClientApp.app().Workspace().getUnitSystem()));
		this._lagSpaceFractionLimit.setValue(_ruleSpecificOps.getLagFractionLimit() * 100);
		this._lagSpaceMaxIterations.setValue(_ruleSpecificOps.getLagMaxIterations());
		this._predictionCorrectionFactor.setValue(_ruleSpecificOps.getPredictorCorrectionFactor());
		this._predictorMaxIterations.setValue(_ruleSpecificOps.getPredictorMaxIterations());
		   
		this._rocMaxLookahead.setValue(_ruleSpecificOps.getMaxLookaheadROC());
		
		
		this._rtwMultiplier.setValue(_ruleSpecificOps.getMultiplierRTW());
	
		// Same precedence as the defaults path: lagged space, then predictor, then PEST, otherwise
		// no correction.
		if (_ruleSpecificOps.getUseLaggedSpaceAdj()) 
		{
			this._option1Radio.setSelected(true);
		}
		else if (_ruleSpecificOps.getUsePredictor())
		{
			this._option2Radio.setSelected(true);
		}
		else if (_ruleSpecificOps.getUsePESTAdj())
		{
			this._option4Radio.setSelected(true);
		}
		else
		{
			this._option3Radio.setSelected(true);
		}
		
		if (_ruleSpecificOps.getUseConsiderROC())
			this._considerROCCheckbox.setSelected(true);
		else
			this._considerROCCheckbox.setSelected(false);
								
		if (_ruleSpecificOps.getUseConsiderRTW())
			this._considerRTWCheckbox.setSelected(true);
		else
			this._considerRTWCheckbox.setSelected(false);	
	}

	
	/**
	 * Writes every field into _ruleSpecificOps whichever source radio is selected, then sets the
	 * source flag and both option objects on the rule.
	 */
	protected void saveForm() 
	{

		
		
		// The flow tolerance is read back converted to the workspace unit system.
		_ruleSpecificOps.setLagFlowTolerance(_lagSpaceAbsFlowTol.getParamValue().convertToUnitSystem(ClientApp.app().Workspace().getUnitSystem()));
		
		// Converts the percentage back to a fraction, for example 25 is stored as 0.25; a value of
		// 0 is stored unchanged, which is also 0 as a fraction.
		if (_lagSpaceFractionLimit.getValue() > 0)
			_ruleSpecificOps.setLagFractionLimit(_lagSpaceFractionLimit.getValue() / 100);	
		else _ruleSpecificOps.setLagFractionLimit(_lagSpaceFractionLimit.getValue());	
		_ruleSpecificOps.setLagMaxIterations(_lagSpaceMaxIterations.getValue());
		_ruleSpecificOps.setPredictorCorrectionFactor(_predictionCorrectionFactor.getValue());
		_ruleSpecificOps.setPredictorMaxIterations(_predictorMaxIterations.getValue());
	
	
		
      _ruleSpecificOps.setMaxLookaheadROC(_rocMaxLookahead.getValue());
   
      _ruleSpecificOps.setMultiplierRTW(_rtwMultiplier.getValue());
	
      // Maps the correction radios to the space adjustment type: lagged space is 1, predictor is
      // 2, PEST is 3, and no correction is 0. The fill methods read these back through separate
      // boolean getters.
      if (_option1Radio.isSelected()) 
      {
    	  _ruleSpecificOps.setSpaceAdjType(1);
      }
      else if (_option2Radio.isSelected())
      {
    	  _ruleSpecificOps.setSpaceAdjType(2);
      }
      else if (_option4Radio.isSelected())
      {
    	  _ruleSpecificOps.setSpaceAdjType(3);
      }
      else
	  {
    	  _ruleSpecificOps.setSpaceAdjType(0);
      }
      
      if (this._considerROCCheckbox.isSelected())
      {
    	  _ruleSpecificOps.setUseConsiderROC(true);
      } else 
      {
    	  _ruleSpecificOps.setUseConsiderROC(false);
      }
      
      if (this._considerRTWCheckbox.isSelected()) 
      {
    	  _ruleSpecificOps.setUseConsiderRTW(true);
      }
      else 
      {
    	  _ruleSpecificOps.setUseConsiderRTW(false);
      }
      
      // True here means the rule uses the global options; selectOptionSource reads the same flag
      // through useDefaultDSOptions when the dialog opens.
      _rule.setUseDefaultDSOptions(this._useDefaultOptionsRadio.isSelected());
      _rule.setDownStreamOptions(_ruleSpecificOps);
      // The defaults object is set back on the rule so changes made through the Edit button are
      // kept with it.
      _rule.setDefaultDownstreamOptions(_defaultOps);


	}
	
	/**
	 * Selects the source radio that matches the rule's flag. It then calls useOptionAction
	 * directly, because setSelected fires no ActionEvent to the OptionSourceListener.
	 */
	private void selectOptionSource()
	{
		if (_rule.useDefaultDSOptions()) 
		{
			this._useDefaultOptionsRadio.setSelected(true);
			useOptionAction();
		}
		else
		{
			this._useRuleSpecificOptionsRadio.setSelected(true);
			useOptionAction();
		}
	}
	
	/**
	 * Reports _canceled, so callers can tell a canceled dialog from one that was saved.
	 */
	public boolean wasCanceled()
	{
		return this._canceled;
	}
	
	
	
}
