/*
 * A wizard step where the user picks the kind of Monte Carlo random variable to define and the
 * uncertainty class it belongs to. The constructor builds the layout and then wires the listeners.
 * Each variable-type radio button routes to one handler, which sets the read-only name prefix,
 * names the next wizard panel, and tells the owning dialog how many steps the wizard has before
 * asking it to refresh its buttons. Selections leave as integer codes through getType and
 * getUncertaintyType, and setSelectedInput maps a code back onto the buttons.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;

public class MCVariableTypeWizardPanel extends WizardPanel {
	private static final long serialVersionUID = 7187310523435560163L;
	public final static String PANEL_NAME = "Variable Type";
	private RmaJRadioButton _inputTSButton;
	private RmaJRadioButton _ruleParamButton;
	private RmaJRadioButton _lookbackButton;
	private RmaJTextField _variableNameField;
	/**
	 * Owning dialog, used only by radioButtonAction to set the step count and refresh the dialog's
	 * buttons after a type change.
	 */
	private MCVariableWizardDialog _parent;
	private RmaJRadioButton _ratingCurveButton;
	private RmaJPanel _variableTypePanel;
	private RmaJRadioButton _tsMultiplierButton;
	private RmaJPanel _uncertaintyTypePanel;
	private RmaJRadioButton _knowledgeUncertaintyButton;
	private RmaJRadioButton _naturalVariabilityButton;
	private RmaJPanel _scriptPanel;
	private RmaJRadioButton _scriptButton;
	
	/**
	 * Constructor.
	 */
	public MCVariableTypeWizardPanel(MCVariableWizardDialog parent){
		super(new GridBagLayout());
		_parent = parent;
		// buildPanel creates every radio button, so it must run before addActionListeners; in the
		// other order the listener setup would dereference null fields and throw a
		// NullPointerException.
		buildPanel();
		addActionListeners();
	}
	
	public void buildPanel(){
		JLabel label = new JLabel("Select Variable Type");
		label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5,5,0,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(label, gbc);
		
		JPanel variableNamePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc =  new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(variableNamePanel, gbc);
		
		label = new JLabel("Variable");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5,5,0,0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		variableNamePanel.add(label, gbc);
		
		_variableNameField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.insets = new Insets(5,5,0,5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		variableNamePanel.add(_variableNameField, gbc);
		// Disabled so the user cannot edit it. The initial text matches the default Time Series
		// Multiplier selection and stays until radioButtonAction first runs and replaces it.
		_variableNameField.setEnabled(false);
		_variableNameField.setText("Time Series Multiplier - ");
		
		_variableTypePanel = new RmaJPanel(new GridBagLayout());
		_variableTypePanel.setBorder(BorderFactory.createTitledBorder("Random Variable Type"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(_variableTypePanel, gbc);
		
		_tsMultiplierButton = new RmaJRadioButton("Time Series Multipliers");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_variableTypePanel.add(_tsMultiplierButton, gbc);
		// setSelected does not fire an ActionEvent, so this default does not run
		// radioButtonAction. The next panel name and step count are set only after a click or a
		// call to setSelectedInput.
		_tsMultiplierButton.setSelected(true);
		
		_inputTSButton = new RmaJRadioButton("Input Time Series");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_variableTypePanel.add(_inputTSButton, gbc);		

		_ruleParamButton = new RmaJRadioButton("Reservoir Rule Parameter");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_variableTypePanel.add(_ruleParamButton, gbc);
		
		_lookbackButton = new RmaJRadioButton("Lookback Value");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_variableTypePanel.add(_lookbackButton, gbc);
		
		_ratingCurveButton = new RmaJRadioButton("Rating Curve");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// A vertical weight on the last row only takes the spare height, so the five type buttons
		// stay packed at the top of their bordered panel.
		gbc.weighty = 1;
		gbc.insets = RmaInsets.INSETS0000;
		_variableTypePanel.add(_ratingCurveButton, gbc);
		
		
		_scriptPanel = new RmaJPanel(new GridBagLayout());
		_scriptPanel.setBorder(BorderFactory.createTitledBorder("Script Variable"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(_scriptPanel, gbc);
		
		// The trailing spaces widen the button's preferred size, which in turn widens the Script
		// Variable panel.
		_scriptButton = new RmaJRadioButton("Script                                      ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weighty = 1;
		gbc.insets = RmaInsets.INSETS0000;
		_scriptPanel.add(_scriptButton, gbc);				
		
		// All six type buttons share one group, even though the script button sits in a separate
		// bordered panel. Choosing Script therefore clears whichever type button was selected, and
		// the reverse.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_tsMultiplierButton);
		bg.add(_inputTSButton);
		bg.add(_ruleParamButton);
		bg.add(_lookbackButton);
		bg.add(_ratingCurveButton);
		bg.add(_scriptButton);
		
		// Placed at column 1 of row 2, beside the variable-type panel. Its horizontal weight of 1
		// lets this column take the extra width.
		_uncertaintyTypePanel = new RmaJPanel(new GridBagLayout());
		_uncertaintyTypePanel.setBorder(BorderFactory.createTitledBorder("Uncertainty Type (for WAT-FRA run)"));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(_uncertaintyTypePanel, gbc);
		
		_naturalVariabilityButton = new RmaJRadioButton("Natural Variability (aleatoric)");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_uncertaintyTypePanel.add(_naturalVariabilityButton, gbc);
		_naturalVariabilityButton.setSelected(true);
		
		_knowledgeUncertaintyButton = new RmaJRadioButton("Knowledge Uncertainty (epistemic)");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_uncertaintyTypePanel.add(_knowledgeUncertaintyButton, gbc);		
		
		// A separate group, so the uncertainty choice is independent of the variable-type choice.
		ButtonGroup uncertiantyBG = new ButtonGroup();
		uncertiantyBG.add(_naturalVariabilityButton);
		uncertiantyBG.add(_knowledgeUncertaintyButton);
	}	
	
	/**
	 * Maps the selected button to a code: TS multiplier 4, input time series 0, rule parameter 1,
	 * lookback 2, rating curve 3, script 5. For example, selecting Lookback Value gives 2. The
	 * method returns -1 only when no button in the group is selected. setSelectedInput uses the
	 * same codes.
	 */
	public int getType(){
		if (_tsMultiplierButton.isSelected()){
			return 4;
		}else if (_inputTSButton.isSelected()){
			return 0;
		}else if (_ruleParamButton.isSelected()){
			return 1;
		}else if (_lookbackButton.isSelected()){
			return 2;
		}else if (_ratingCurveButton.isSelected()){
			return 3;
		}else if (_scriptButton.isSelected()){
			return 5;
		}
		return -1;
	}
	
	/**
	 * Returns 1 for natural variability (aleatoric) and 0 otherwise, which means knowledge
	 * uncertainty (epistemic) is selected.
	 */
	public int getUncertaintyType(){
		if (_naturalVariabilityButton.isSelected()){
			return 1;
		}
		return 0;
	}

	
	/**
	 * Every type button gets the same handler, so all of the follow-up logic lives in
	 * radioButtonAction. An ActionEvent fires on a user click, not on a programmatic setSelected.
	 */
	private void addActionListeners(){
		_tsMultiplierButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonAction();
			}
		});
		
		_inputTSButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonAction();
			}
		});
		
		_ruleParamButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonAction();
			}
		});
		
		_lookbackButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonAction();
			}
		});
		
		_ratingCurveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonAction();
			}
		});
		
		_scriptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radioButtonAction();
			}
		});
	}
	
	/**
	 * The checks run in the same order as getType. The final else covers Script, and it also
	 * covers the case where no button is selected. Script sets three wizard steps and every other
	 * type sets four. For example, choosing Rating Curve sets the prefix to "Rating Curve -", the
	 * next panel to "Rating Curve Location", and the step count to 4.
	 */
	private void radioButtonAction(){
		if (_tsMultiplierButton.isSelected()){
			_variableNameField.setText("Time Series Multipler -");
			setNextPanelName("TS Multiplier Location and Parameter");
			_parent.setNumberOfSteps(4);
		}
		else if (_inputTSButton.isSelected()){
			_variableNameField.setText("Time Series -");
			setNextPanelName("TS Location and Parameter");
			_parent.setNumberOfSteps(4);
		}else if (_ruleParamButton.isSelected()){
			_variableNameField.setText("Rule Parameter -");
			setNextPanelName("Reservior Rule Parameter");
			_parent.setNumberOfSteps(4);
		}else if (_lookbackButton.isSelected()){
			_variableNameField.setText("Lookback Value -");
			setNextPanelName("Lookback Location and Parameter");
			_parent.setNumberOfSteps(4);
		}else if(_ratingCurveButton.isSelected()){
			_variableNameField.setText("Rating Curve -");
			setNextPanelName("Rating Curve Location");
			_parent.setNumberOfSteps(4);
		}else{
			_variableNameField.setText("Script -");
			setNextPanelName("Script Location");
			_parent.setNumberOfSteps(3);
		}
		// Runs after the step count changes, so the dialog refreshes its buttons against the new
		// step count.
		_parent.setButtonState();
	}
	
	/**
	 * Codes match getType. A code outside 0 to 5 leaves the selection unchanged. radioButtonAction
	 * still runs afterwards and applies whatever is selected, which is how a preloaded variable
	 * gets its prefix, next panel and step count. For example, setSelectedInput(5) gives "Script
	 * -", "Script Location" and three steps.
	 */
	public void setSelectedInput(int type){
		if (type == 4){
			_tsMultiplierButton.setSelected(true);
		}else if (type == 0){
			_inputTSButton.setSelected(true);
		}else if (type == 1){
			_ruleParamButton.setSelected(true);
		}else if (type == 2){
			_lookbackButton.setSelected(true);
		}else if (type == 3){
			_ratingCurveButton.setSelected(true);
		}else if (type == 5){
			_scriptButton.setSelected(true);
		}
		radioButtonAction();
	}
	
	public String getPanelName(){
		return PANEL_NAME;
	}

	/**
	 * Accepts any state without checking a field. The ButtonGroups keep one choice selected once
	 * the user has picked one, and the constructor selects a default in each group.
	 */
	public boolean isValidPanel() {
		return true;
	}
	
	/**
	 * Exposes the epistemic button itself, so callers can read or change it directly instead of
	 * going through getUncertaintyType.
	 */
	public RmaJRadioButton getEpistemicUncertaintyRadioButton(){
		return _knowledgeUncertaintyButton;
	}
	
	/**
	 * Exposes the aleatoric button, which is the default selection in the uncertainty group.
	 */
	public RmaJRadioButton getAleatoricUncertaintyRadioButton(){
		return _naturalVariabilityButton;
	}
	
}
