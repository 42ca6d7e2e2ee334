/*
 * Builds the discrete-distribution step of the random variable wizard and converts between its
 * controls and an MCInputTSVariable. buildPanel clears the panel, creates either a seasonal or a
 * constant discrete editor, shows it as the only card of a CardLayout and records the choice in
 * _isSeasonal. getInputVariable, fillEditPanel and isTotalWeightZero then cast the editor to the
 * class that matches _isSeasonal. buildPanel must therefore run before them, and the flag must not
 * change without rebuilding. fillEditPanel rebuilds from the variable's own seasonal flag before
 * loading its distribution.
 */
package hec.rss.plugins.montecarlo.client;

import hec.client.AbstractTimeSeriesPanel;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.model.MCInputTSVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariable;
import hec.rss.plugins.montecarlo.model.SeasonalDiscreteDistribution;

import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

/**
 * Random variable wizard distribution panel that is used to describe
 * discrete distribution data.  The discrete distribution panel is composed
 * of a discrete constant panel and a discrete seasonal panel, depending on 
 * whether the variable is constant or seasonal, respectively.
 */

public class MCDiscreteDistributionWizardPanel extends MCVariableDistributionWizardPanelImpl{


	private static final long serialVersionUID = 433078009678785300L;
	public static final String PANEL_NAME = "Distribution";
	/**
	 * Index of "Discrete" in the distribution-type combo box; it is also the distribution type
	 * code passed to new variables and compared in fillEditPanel.
	 */
	public static final int DISCRETE = 0;

	private RmaJComboBox _distributionType;
	private AbstractTimeSeriesPanel _discretePanel;
	private JPanel _cardPanel;
	/**
	 * Selects which editor class _discretePanel holds; the casts in the methods below rely on this
	 * staying in step with the last build.
	 */
	private boolean _isSeasonal;
	private RssAlt _alt;

	/**
	 * Constructor
	 */
	public MCDiscreteDistributionWizardPanel(RssAlt alt){
		_alt = alt;
	}

	/**
	 * Build all controls for this panel.
	 */
	public void buildPanel(boolean isSeasonal) {
		// Controls are dropped first so that calling buildPanel again, as fillEditPanel does,
		// replaces the layout instead of adding a second copy.
		removeAll();
		setSeasonal(isSeasonal);
		if(isSeasonal()) {
			_discretePanel = new DiscreteSeasonalPanel();
		} else {
			_discretePanel = new DiscreteConstantPanel(this);
		}

		JLabel label = new JLabel("Select Distribution Parameters");
		label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		add(label, gbc);

		JPanel variableNamePanel = new JPanel(new GridBagLayout());
		
		// add the variable name panel
		gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(variableNamePanel, gbc);		

		label = new JLabel("Variable");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		variableNamePanel.add(label, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		variableNamePanel.add(_variableNameField, gbc);
		// The name field is read-only here; its text is set by fillEditPanel or by the wizard, and
		// getInputVariable parses it.
		_variableNameField.setEnabled(false);
		
		JPanel panel = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		add(panel, gbc);
  	

		label = new JLabel("Distribution Type");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		panel.add(label, gbc);
		// The combo box has one entry, so getDistributionType returns 0 (DISCRETE) once an item is
		// selected.
		_distributionType = new RmaJComboBox(new String[] {"Discrete"});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		panel.add(_distributionType, gbc);


		_cardPanel = new JPanel();
		_cardPanel.setLayout(new CardLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.INSETS0000;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		add(_cardPanel, gbc);

		// The editor's own name is used as the card key, so show() finds the card just added.
		_cardPanel.add(_discretePanel.getName(), _discretePanel);
		((CardLayout)_cardPanel.getLayout()).show(_cardPanel, _discretePanel.getName());			

	}

	public String getPanelName(){
		return PANEL_NAME;
	}

	@SuppressWarnings("static-access")
	public boolean isValidPanel(){
		return true;
	}	

	/**
	 * Gets the integer distribution type.
	 * 
	 * @return the integer distribution type.
	 */
	public int getDistributionType() {
		return _distributionType.getSelectedIndex();
	}

	/**
	 * Creates and returns a discrete input variable, based on the user
	 * defined input.
	 * 
	 * @return the discrete input variable.
	 */
	public MCInputVariable getInputVariable(){
		
		String text = _variableNameField.getText();
		// Keeps the text after the first '-'; if there is no '-', indexOf gives -1 and the whole
		// text is kept. For example, "A-Pool:7" becomes "Pool:7".
		text = text.substring(text.indexOf('-')+1, text.length());    	
		// The name is the trimmed part before the first ':' and the ID is the rest, so "Pool:7"
		// gives "Pool" and "7". The text must contain a ':' or substring throws.
		String varName = text.substring(0,text.indexOf(":")).trim();
		String varID = text.substring(text.indexOf(":")+1, text.length());	

		// The editor fills the new variable's distribution in place; the cast matches the editor
		// type chosen in buildPanel.
		MCInputVariable variable = new MCInputTSVariable(varName, varID,  DISCRETE,isSeasonal());
		if(isSeasonal()) {
			((DiscreteSeasonalPanel)_discretePanel).getDistributions((MCInputTSVariable)variable);
		}
		else {
			((DiscreteConstantPanel)_discretePanel).getDistributions((MCInputTSVariable)variable);
		}
		// The full, unparsed name text is stored so that fillEditPanel can put it back into the
		// field unchanged.
		variable.setParameterEqualString(_variableNameField.getText());
		return variable;
	}
	

	/**
	 * Fills the edit panel with the discrete distribution properties
	 * of the input variable.
	 * 
	 * @param variable the variable used to fill the edit panel.
	 */
	public void fillEditPanel(MCInputTSVariable variable) {
		if(variable == null) {
			return;
		}
		// Variables of any other distribution type leave the panel as it is.
		if(variable.getDistributionType() == DISCRETE) {
			buildPanel(variable.isSeasonal());
			_distributionType.setSelectedIndex(DISCRETE);
			if(isSeasonal()) {
				((DiscreteSeasonalPanel)_discretePanel).setDiscreteDis((SeasonalDiscreteDistribution)variable.getDiscreteDist());
			}
			else {
				((DiscreteConstantPanel)_discretePanel).setDiscreteDis(variable.getDiscreteDist());

			}
			_variableNameField.setText(variable.getParameterEqualString());
		}
	}	
	
	/**
	 * Delegates to the current editor, cast by _isSeasonal, so it needs buildPanel to have run
	 * first.
	 */
	public boolean isTotalWeightZero() {
		if (isSeasonal()) {
			return ((DiscreteSeasonalPanel)_discretePanel).isWeightZero();
	    } 
	    else {
		    return ((DiscreteConstantPanel)_discretePanel).isWeightZero();
	    }
	}
	
	public boolean isSeasonal() {
		return _isSeasonal;
	}

	public void setSeasonal(boolean isSeasonal) {
		_isSeasonal = isSeasonal;
	}
}
