/*
 * Builds a wizard page where the user picks a probability distribution for one variable and edits
 * its parameters. buildPanel clears the page, records the relative, seasonal and parameter-id
 * settings, and creates one DistributionPanel per distribution kind, seeding its parameters from
 * the default value. It registers a subset of these panels in a name-keyed map and fills a combo
 * box from the map's keys. It also adds each registered panel as a card in a CardLayout panel, and
 * choosing a combo item shows the matching card. For a non-relative page, setDefaultValue must run
 * before buildPanel, because the defaults are read only during the build.
 */
package hec.rss.plugins.montecarlo.client;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.stats.EmpiricalDist;
import rma.stats.GammaClipDist;
import rma.stats.Log10NormalB17BClipDist;
import rma.stats.LogNormalClipDist;
import rma.stats.NormalClipDist;
import rma.stats.TriangClipDist;
import rma.stats.UnifClipDist;
import rma.swing.RmaJTextField;

/**
 * Subclasses decide which distributions are offered: a MCScalarDistributionWizardPanel gets the
 * full set, and any other subclass gets only normal and triangular.
 */
public abstract class MCContinuousDistributionWizardPanelImpl extends MCVariableDistributionWizardPanelImpl {

	private static final long serialVersionUID = -2554741908464208289L;

	protected JComboBox<String> _distributionType;

	protected DistributionPanel _normalPanel;
	protected DistributionPanel _uniformPanel;
	protected DistributionPanel _triangularPanel;
	protected DistributionPanel _logNormalPanel;
	/**
	 * Keys are each panel's getName(), and the same strings serve as combo items and card names,
	 * so one string links all three.
	 */
	Map<String, DistributionPanel> _distMap;

	protected JPanel _cardPanel;
	protected int _paramID;
	protected MCVariableWizardDialog _parent;
	protected DistributionPanel _gammaPanel;
	protected DistributionPanel _empiricalPanel;
	protected boolean _isRelative = false;
	/**
	 * Seeds every distribution's starting parameters. It stays 0 unless set beforehand or the page
	 * is relative, in which case buildPanel forces it to 100.
	 */
	protected double _defaultValue;
	private boolean _isSeasonal;
	protected DistributionPanel _discretePanel;
	protected DistributionPanel _logNormal10Panel;

	/**
	 * Only stores the dialog; no components exist until buildPanel runs.
	 */
	public MCContinuousDistributionWizardPanelImpl(MCVariableWizardDialog dg) {
		super();
		_parent = dg;
	}



	protected void buildPanel(boolean isRelative, boolean isSeasonal, int paramId) {
		// Clearing first lets buildPanel be called again without stacking a second copy of every
		// component.
		this.removeAll();
		setRelative(isRelative);
		_paramID = paramId;

		//relative distributions default to a value of 100
		if (isRelative())
			setDefaultValue(100.0);

		setSeasonal(isSeasonal);

		JLabel label = new JLabel("Select Distribution Parameters");
		label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));

		// label for the panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		this.add(label, gbc);

		// label and box for the variable name
		JPanel variableNamePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		this.add(variableNamePanel, gbc);

		// label for the Variable Name
		label = new JLabel("Variable");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		variableNamePanel.add(label, gbc);
		
		// name for the Variable (read-only)
		_variableNameField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		variableNamePanel.add(_variableNameField, gbc);
		// Disabled so the name can be shown but not edited on this page.
		_variableNameField.setEnabled(false);

		// each of the concrete distribution classes goes here
		_normalPanel = new DistributionPanel(new NormalClipDist(_defaultValue, 1.0), _parent, isRelative(), isSeasonal(),
				_paramID, this);

		// The bounds are the default plus or minus half. For example, a default of 100 gives 50 to
		// 150, and a default of 0 collapses both bounds to 0.
		_uniformPanel = new DistributionPanel(
				new UnifClipDist(_defaultValue - _defaultValue * 0.5f, _defaultValue + _defaultValue * 0.5f), _parent,
				isRelative(), isSeasonal(), _paramID, this);

		// Minimum, mode and maximum follow the same rule, so a default of 100 gives 50, 100 and
		// 150.
		_triangularPanel = new DistributionPanel(new TriangClipDist(_defaultValue - _defaultValue * 0.5f, _defaultValue,
				_defaultValue + _defaultValue * 0.5f), _parent, isRelative(), isSeasonal(), _paramID, this);
		
		// When the default is zero or negative, both log-normal panels get fixed small parameters
		// instead of values derived from the default.
		if(_defaultValue <= 0.f) {
			LogNormalClipDist dist = new LogNormalClipDist();
			dist.setParametrizationNumber(1);
			dist.setParams2(new double[] { 0.001, 0.001 });
			_logNormalPanel = new DistributionPanel(dist, _parent, isRelative(), isSeasonal(), _paramID, this);
			
			Log10NormalB17BClipDist dist10 = new Log10NormalB17BClipDist();
			dist10.setParametrizationNumber(1);
			dist10.setParams2(new double[] { 0.001, 0.001 });
			_logNormal10Panel = new DistributionPanel(dist10, _parent, isRelative(), isSeasonal(), _paramID, this);
		}
		else {
			LogNormalClipDist dist = new LogNormalClipDist();
			dist.setParametrizationNumber(1);
			// A default of 100 gives the parameter pair 100 and 50.
			dist.setParams2(new double[] { _defaultValue, _defaultValue * 0.5f });
			_logNormalPanel = new DistributionPanel(dist, _parent, isRelative(), isSeasonal(), _paramID, this);
			
			Log10NormalB17BClipDist dist10 = new Log10NormalB17BClipDist();
			dist10.setParametrizationNumber(1);
			dist10.setParams2(new double[] { _defaultValue, _defaultValue * 0.5f });
			_logNormal10Panel = new DistributionPanel(dist10, _parent, isRelative(), isSeasonal(), _paramID, this);
		}

		// A default of 100 gives 2 and 50.
		_gammaPanel = new DistributionPanel(new GammaClipDist(2, _defaultValue / 2.), _parent, isRelative(), isSeasonal(), _paramID,
				this);
		
		// Linear interpolation between points, whereas the discrete panel below uses the same
		// class with step interpolation.
		_empiricalPanel = new DistributionPanel(new EmpiricalDist(EmpiricalDist.InterpType.LINEAR), _parent, isRelative(), 
				isSeasonal(), _paramID, this);

		_discretePanel = new DistributionPanel(new EmpiricalDist(EmpiricalDist.InterpType.STEP), _parent, isRelative(), 
				isSeasonal(), _paramID, this);

		
		
		// Every panel is built, but only the ones registered here reach the combo box, the cards
		// and checkWarnings. Two panels with the same name would leave only the later one.
		_distMap = new HashMap<>();
		_distMap.put(_normalPanel.getName(), _normalPanel);
		
		if (this instanceof MCScalarDistributionWizardPanel) {
			_distMap.put(_uniformPanel.getName(), _uniformPanel);
		}
		_distMap.put(_triangularPanel.getName(), _triangularPanel);
		
		if (this instanceof MCScalarDistributionWizardPanel) { 
			_distMap.put(_logNormalPanel.getName(), _logNormalPanel);
			_distMap.put(_logNormal10Panel.getName(), _logNormal10Panel);
			_distMap.put(_gammaPanel.getName() , _gammaPanel);
			_distMap.put(_empiricalPanel.getName() , _empiricalPanel);
			_distMap.put(_discretePanel.getName() , _discretePanel);
		}
		
		

		// Distribution type panel
		JPanel panel = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5500;
		this.add(panel, gbc);

		// label for the combo box
		label = new JLabel("Distribution Type");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS0000;
		panel.add(label, gbc);
		
		// combo box of valid distribution types
		_distributionType = new JComboBox<>(_distMap.keySet().toArray(new String[_distMap.size()]));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5500;
		panel.add(_distributionType, gbc);

		// CardLayout shows the first card added. The loop below adds cards in the same keySet
		// order used to fill the combo box, so the visible card matches the initial selection.
		_cardPanel = new JPanel(new java.awt.CardLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = rma.swing.RmaInsets.INSETS0000;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		this.add(_cardPanel, gbc);

		for (String distName : _distMap.keySet()) {
			 _cardPanel.add(distName, _distMap.get(distName));
			_distMap.get((String) _distributionType.getSelectedItem()).updateDistribution();
		}

		// show the card of the chosen distribution type
		_distributionType.addActionListener(new ActionListener() {

			// Switches the visible card to the selected name, then refreshes that panel's
			// distribution.
			public void actionPerformed(ActionEvent e) {
				((java.awt.CardLayout) _cardPanel.getLayout()).show(_cardPanel,
						(String) _distributionType.getSelectedItem());
				_distMap.get((String) _distributionType.getSelectedItem()).updateDistribution();
			}
		});

	}

	protected void setSeasonal(boolean isSeasonal) {
		_isSeasonal = isSeasonal;
	}

	protected boolean isSeasonal() {
		return _isSeasonal;
	}

	public boolean isRelative() {
		return _isRelative;
	}

	public void setRelative(boolean isRelative) {
		_isRelative = isRelative;
	}

	/**
	 * Autoboxes the primitive field, so the result is never null.
	 */
	public Double getDefaultValue() {
		return _defaultValue;
	}

	public void setDefaultValue(double _defaultValue) {
		this._defaultValue = _defaultValue;
	}
	
	/**
	 * Only the first element is used. An empty array throws ArrayIndexOutOfBoundsException, and a
	 * null array throws NullPointerException.
	 */
	public void setDefaultValue(Double [] _defaultValue) {
		this._defaultValue = _defaultValue[0];
	}

	/**
	 * Does nothing before buildPanel has created the map. Afterwards it refreshes warnings only on
	 * the registered panels.
	 */
	public void checkWarnings() {
		if (_distMap != null) {
			for (String distName : _distMap.keySet()) {
				_distMap.get(distName).refreshWarnings();
			}
		}

	}

}
