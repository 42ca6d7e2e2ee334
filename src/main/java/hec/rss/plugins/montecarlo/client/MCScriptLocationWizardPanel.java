/*
 * Lets the user define a Monte Carlo script variable by entering a script description and picking
 * a location and a parameter from two linked combo boxes. fillCurrentPanel reads the alternative's
 * system and fills both combos. It keeps two maps that group location names by kind (rating-curve
 * junctions, reaches, reservoirs, time-series locations) and parameter names by kind (rating,
 * rule, lookback, time-series). Choosing a location narrows the parameter list to the kinds that
 * fit it, and choosing a parameter narrows the location list the same way. Every change rebuilds
 * the read-only variable name and rechecks whether the panel is valid. The narrowing listeners do
 * nothing until fillCurrentPanel has built the maps.
 */
package hec.rss.plugins.montecarlo.client;

import hec.lang.NamedType;
import hec.model.TSRecordProxy;
import hec.rss.model.HindcastData;
import hec.rss.model.Junction;
import hec.rss.model.OpRule;
import hec.rss.model.OpSet;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCInputRatingCurveVariable;
import hec.rss.plugins.montecarlo.model.MCInputScriptVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

public class MCScriptLocationWizardPanel extends MCVariableLocationWizardPanelImpl
{
	private static final long serialVersionUID = 626692974696165680L;
	public static final String PANEL_NAME = "Script Location";
	
	int _paramID;
	/**
	 * Text field whose text is the script description; getDescription returns it and the
	 * uniqueness check compares it.
	 */
	private RmaJTextField _variableTypeField;
	private RmaJComboBox _variableLocationField;
	private RmaJComboBox _variableParameterField;
    /**
     * Location names keyed by kind: "junctions", "reaches", "reservoirs" and "tsLocations"; the
     * update methods look up exactly these keys.
     */
    private HashMap<String, List<String>> _locationsMap;
    /**
     * Parameter names keyed by kind: "ratingPars", "rulePars", "lookbackPars" and
     * "timeSeriesPars".
     */
    private Map<String, List<String>> _parametersMap;
	private MCVariableWizardDialog _parent;
	/**
	 * The variable passed to fillCurrentPanel, or null; isUniqueDescription uses it so that
	 * editing a variable does not clash with its own description.
	 */
	private MCInputVariableImpl _variable;

	/**
	 * buildPanel must run before addActionListeners, because the listeners attach to the fields
	 * that buildPanel creates.
	 */
	public MCScriptLocationWizardPanel(MCInputPanel panel, MCVariableWizardDialog parent)
	{		
		super(panel, parent);
		
		_parent = parent;	
		buildPanel();
		addActionListeners();
	}
	
	private void buildPanel()
	{
		//set _variableTable to be not null
		_variableTable = new RmaJTable();
		_variableTable.clear();
		JLabel panelLabel;
		
		panelLabel = new JLabel("Select Location and Parameter");
		panelLabel.setFont(new Font(panelLabel.getFont().getName(), Font.BOLD , panelLabel.getFont().getSize()));		
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.insets = new Insets(5,5,0,0);	
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(panelLabel, gbc);
		
		
		// Row 1 spans two columns and takes the horizontal slack, so the name field stretches
		// across the panel width.
		JPanel variableNamePanel = new JPanel( new GridBagLayout() );
		
		gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(variableNamePanel, gbc);
		
		panelLabel = new JLabel("Variable");
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.insets = new Insets(5,5,0,0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		variableNamePanel.add(panelLabel, gbc);
		
		_variableNameField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,5,0,5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;		
		variableNamePanel.add(_variableNameField, gbc);
		// The name is never typed by the user; only resetVariableName sets it, from the other
		// three fields.
		_variableNameField.setEnabled(false);
		

		panelLabel = new JLabel("Script");
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 2;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(panelLabel, gbc);
		
		RmaJPanel fieldPanel = new RmaJPanel(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 3;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5500;
		// weighty 1.0 lets this field panel take the vertical slack, so the heading rows stay at
		// the top.
		add(fieldPanel, gbc);
		
		Component variableType = new RmaJLabel("Script Name:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(5,5,0,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		fieldPanel.add(variableType, gbc);
		
		_variableTypeField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,5,0,5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		fieldPanel.add(_variableTypeField,gbc);
		
		RmaJLabel locationLabel = new RmaJLabel("Location:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(5,5,0,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;		
		fieldPanel.add(locationLabel, gbc);
		
		_variableLocationField = new RmaJComboBox();
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 1;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,5,0,5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		fieldPanel.add(_variableLocationField, gbc);

		RmaJLabel variableLabel = new RmaJLabel("Parameter:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 2;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(5,5,0,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		fieldPanel.add(variableLabel, gbc);	
		
		_variableParameterField = new RmaJComboBox();
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 2;
		// Giving the last row weighty 1.0 pushes the three field rows to the top of fieldPanel.
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,5,0,5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		fieldPanel.add(_variableParameterField, gbc);

	}

	private void addActionListeners()
	{
		// The name and validity update only when the description field loses focus, not on each
		// keystroke.
		_variableTypeField.addFocusListener( new FocusListener() {
			public void focusLost(FocusEvent e) {
				resetVariableName();
				checkValidity();
			}
			public void focusGained(FocusEvent e) {}
		});
		
		// A new location first narrows the parameter list, and only then are the name and validity
		// rebuilt, so they read the final parameter selection.
		_variableLocationField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateParameterComboBox();
				resetVariableName();
				checkValidity();
			}
		});	
		
		// Mirror of the location listener: a new parameter narrows the location list first.
		_variableParameterField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateLocationComboBox();
				resetVariableName();
				checkValidity();
			}
		});
	}
	
	private void checkValidity( )
	{
		// Valid only when the parameter, location and description are all non-null and non-empty
		// and the description is unique; the blank "" combo entry therefore counts as no
		// selection.
		if (getVariableParameter() == null || getVariableParameter().equals("") ||
			getVariableLocation() == null || getVariableLocation().equals("") ||
			getDescription() == null || getDescription().equals("") || 
			!isUniqueDescription(getDescription()) )
		{
			_isValid = false;
		}
		else
		{
			_isValid = true;
		}
		if (!_isValid) {}
		_parent.setValidPanelControlsNextButton(true);
	}
	
	private boolean isUniqueDescription(String description)
	{
		boolean isUnique = true;
		// Assumes the alternative carries "Monte Carlo" plugin data of type MCAltPluginData, and
		// reads every input variable from it.
		List<MCInputVariableImpl> variables = ((MCAltPluginData)_parent._alt.getAltPluginData("Monte Carlo")).getInputVariables();
		// Only script variables are compared. A match is ignored whenever the variable being
		// edited already has this same description, so keeping an edited variable's description
		// unchanged passes.
		for (MCInputVariableImpl variable : variables) {	
			// a match with the variable being edited does not count as a duplicate
			if ( variable instanceof MCInputScriptVariable && 
				 	((MCInputScriptVariable) variable).getDescription().equals(description) && 
					!(_variable instanceof MCInputScriptVariable && ((MCInputScriptVariable) _variable).getDescription().equals(description)) )				
					isUnique = false;
		}
		return isUnique;
	}
	
	/**
	 * Builds the name from the three fields; for example "Flow", "Res A" and "Pool" give "Script -
	 * Flow:Res A:Pool", and a null combo selection appears as "null".
	 */
	private void resetVariableName( )
	{
		// Update variable name based on data fields
		String varName = "Script - " +  _variableTypeField.getText() + ":" + _variableLocationField.getSelectedItem() + ":" + _variableParameterField.getSelectedItem() ; 
		setVariableName(varName);
	}
	
	/**
	 * Rebuilds the parameter combo from the kind of the selected location, keeping the current
	 * parameter when it is still offered.
	 */
	private void updateParameterComboBox()
	{
		String location = (String)_variableLocationField.getSelectedItem();
		String parameter = (String)_variableParameterField.getSelectedItem();
		String locationType = null;
		
		// The maps are null until fillCurrentPanel runs, so events fired while the panel is being
		// set up are ignored.
		if (_locationsMap == null || _parametersMap == null)
			return;
		

		// The first kind whose list contains the name wins. HashMap order is unspecified, so a
		// name listed under two kinds may resolve to either one. The blank entry matches no kind.
		for (String key : _locationsMap.keySet() )
		{
			if (_locationsMap.get(key).contains(location))
			{
				locationType = key;
				break;
			}
		}

		Set<String> keySet = new HashSet<String>();
		
		if (locationType != null)
		{
			// Junctions offer rating parameters, reservoirs offer rule and lookback parameters,
			// time-series locations offer time-series parameters, and reaches add no kind, which
			// leaves only the blank entry.
			if (locationType.equals("junctions"))
			{	
				keySet.add("ratingPars");
			}
			else if (locationType.equals("reaches"))
			{
			}
			else if (locationType.equals("reservoirs"))
			{
				keySet.add("rulePars");
				keySet.add("lookbackPars");
			}
			else if (locationType.equals("tsLocations"))
			{
				keySet.add("timeSeriesPars");
			}
			

			// The list starts with "" so that no parameter can be selected.
			_variableParameterField.removeAllItems();
			_variableParameterField.addItem("");
			for (String key : keySet)
			{
				for (String par : _parametersMap.get(key) )
				{
					_variableParameterField.addItem(par);
				}
			}
			
			// JComboBox selects only an item that is in its list, so a parameter outside the
			// narrowed list is not reselected.
			_variableParameterField.setSelectedItem(parameter);
			return;
		}

		// No kind was found, for example when the blank location is selected, so every parameter
		// kind is offered again.
		keySet.add("rulePars");
		keySet.add("lookbackPars");
		keySet.add("timeSeriesPars");
		keySet.add("ratingPars");
		
		_variableParameterField.removeAllItems();
		_variableParameterField.addItem("");
		for (String key : keySet)
		{
			for (String par : _parametersMap.get(key) )
			{
				_variableParameterField.addItem(par);
			}
		}
		
		_variableParameterField.setSelectedItem(parameter);
		
	}
	
	/**
	 * Reverse of updateParameterComboBox: narrows the location combo to the kinds that fit the
	 * selected parameter.
	 */
	private void updateLocationComboBox()
	{
		String parameter = (String)_variableParameterField.getSelectedItem();
		String location = (String)_variableLocationField.getSelectedItem();
		String parameterType = null;
		
		if (_parametersMap == null || _locationsMap == null)
			return;
		
		for (String key : _parametersMap.keySet() )
		{
			if (_parametersMap.get(key).contains(parameter))
			{
				parameterType = key;
				break;
			}
		}
		
		
		Set<String> keySet = new HashSet<String>();
		
		// "ratingPars" maps to junctions, "rulePars" and "lookbackPars" map to reservoirs, and
		// "timeSeriesPars" maps to time-series locations. A chosen parameter therefore never
		// offers reaches, because no parameter kind maps to them.
		if (parameterType != null)
		{
			if (parameterType.equals("ratingPars"))
			{	
				keySet.add("junctions");
			}
			else if (parameterType.equals("rulePars") || parameterType.equals("lookbackPars"))
			{
				keySet.add("reservoirs");
			}
			else if (parameterType.equals("timeSeriesPars"))
			{
				keySet.add("tsLocations");
			}
	
			_variableLocationField.removeAllItems();
			_variableLocationField.addItem("");
			for (String key : keySet)
			{
				for (String loc : _locationsMap.get(key) )
				{
					_variableLocationField.addItem(loc);
				}
			}
			
			_variableLocationField.setSelectedItem(location);
			return;
		}

		// The blank or an unmatched parameter restores all four location kinds.
		keySet.add("junctions");
		keySet.add("reservoirs");
		keySet.add("tsLocations");
		keySet.add("reaches");
		
		_variableLocationField.removeAllItems();
		_variableLocationField.addItem("");
		for (String key : keySet)
		{
			for (String loc : _locationsMap.get(key) )
			{
				_variableLocationField.addItem(loc);
			}
		}
		
		_variableLocationField.setSelectedItem(location);
	}
	
	@Override
	public String getPanelName()
	{
		return PANEL_NAME;
	}
	
	/**
	 * Does nothing; this panel is filled through fillCurrentPanel.
	 */
	public void fillPanel (NamedType dobj)
	{
		return;
	}

	public int getParamID ()
	{
		return _paramID;
	}

	/**
	 * Loads both combos from the alternative and, when an existing script variable is given, shows
	 * its description, location and parameter. Returns false in that editing case and true
	 * otherwise.
	 */
	@Override
	public boolean fillCurrentPanel(RssAlt alt, MCInputVariableImpl[] variable)
	{
		// A non-null array must hold at least one element; only element 0 is used.
		if (variable != null)
		{
			_variable = variable[0];
		}
		else
		{
			_variable = null;
		}
		
        _locationsMap = getLocations(alt);
        // Items are appended without clearing, after a leading "" entry, and the lists come
        // straight from the freshly built maps.
        _variableLocationField.addItem("");
        for (String key : _locationsMap.keySet() )
        {
        	for (String loc : _locationsMap.get(key) )
        	{
        		_variableLocationField.addItem(loc);
        	}
        }
		
        _parametersMap = getParameters(alt);
        _variableParameterField.addItem("");
        for (String key : _parametersMap.keySet() )
        {
        	for (String par : _parametersMap.get(key) )
        	{
				_variableParameterField.addItem(par);
        	}
        }
		
		// Selecting the stored location and parameter fires the combo listeners, which narrow the
		// lists now that both maps exist.
		if (variable != null && variable[0] != null && variable[0] instanceof MCInputScriptVariable)
		{
			_variableTypeField.setText(((MCInputScriptVariable) variable[0]).getDescription());
			_variableLocationField.setSelectedItem(variable[0].getLocation());
			_variableParameterField.setSelectedItem(variable[0].getParameter());
		}
		
		// An existing script variable is being edited
		if (variable != null && variable[0] != null && variable[0] instanceof MCInputScriptVariable)
			return false;

		return true;
	}

	/**
	 * Collects parameter names per kind from the alternative. The lists are not de-duplicated, so
	 * a repeated name appears more than once in the combo.
	 */
	private Map<String, List<String>> getParameters(RssAlt alt)
	{
		List<String> rulePars = new ArrayList<String>();
		Vector reservoirNames = alt.getSystem().getElementVectorByClass("hec.rss.model.ReservoirElement");
		for (int i=0; i<reservoirNames.size(); ++i)
		{
			if (reservoirNames.get(i) instanceof ReservoirElement)
			{
				ReservoirElement reservoir = (ReservoirElement)reservoirNames.get(i);
				// Rule names come only from the operation set selected for each reservoir in this
				// alternative; a reservoir with no such set adds nothing.
				int opSetID = alt.getResOpSetSelection(reservoir._index);
				OpSet opSet = reservoir.getReservoirOp().getOperationSet(opSetID);
				List rules = new ArrayList();
				if (opSet != null)
				{
					opSet.getRules(rules);
					
					for (int j=0; j<rules.size(); ++j)
						rulePars.add(((OpRule)rules.get(j)).getDisplayName());
				}
			}
		}
		
		List<String> ratingPars = new ArrayList<String>();
		List<Junction> juncsWithRC = MCInputRatingCurveVariable.getJunctionsWithRatingCurves(alt.getSystem());
		// The only rating parameter is "Stage", and it is offered only if at least one junction
		// has a rating curve.
		if (juncsWithRC.size() > 0)
			ratingPars.add("Stage");
		
		List<String> lookbackPars = new ArrayList<String>();
		Vector hindcastVec = alt.getHindcastData();
		if (hindcastVec != null)
		{
			int imax = hindcastVec.size();
			for (int i = 0; i < imax; i++) {
				HindcastData hcd = (HindcastData) hindcastVec.elementAt(i);
				// Only hindcast entries whose type is 1 contribute lookback parameters, listed by
				// their variable name.
				if (hcd.getType() == 1)
				{
					lookbackPars.add(RssModelVariableSet.getVariableName(hcd.getVariableId()));
				}
			}
		}

		List<String> timeSeriesPars = new ArrayList<String>();
		// Null proxies are skipped here; each remaining proxy adds the name of its variable.
		Vector reqTSProxyVec = alt.getSystem().getActiveTSProxies(null,1);   				
		if (reqTSProxyVec != null) {
			for (int i = 0; i < reqTSProxyVec.size(); i++) {
				TSRecordProxy tsr = (TSRecordProxy) reqTSProxyVec.elementAt(i);
				if (tsr != null)
					timeSeriesPars.add(RssModelVariableSet.getVariableName(tsr.getVariableId()));
			}
		}
		
		 // These keys must match the strings compared in updateParameterComboBox and
		 // updateLocationComboBox.
		 Map<String, List<String>> parameters = new HashMap<String, List<String>>();  
		 parameters.put("ratingPars", ratingPars);
		 parameters.put("rulePars", rulePars);
		 parameters.put("lookbackPars", lookbackPars);
		 parameters.put("timeSeriesPars", timeSeriesPars);

		 
		 return parameters;
	}

	/**
	 * Collects location names per kind from the system of the alternative, using the same proxy
	 * query as getParameters for time-series locations.
	 */
	private HashMap<String, List<String>> getLocations(RssAlt alt)
	{
		List<String> juncList = new ArrayList<String>();
		// Only junctions that have rating curves are offered, the same set that decides whether
		// "Stage" is offered.
		List<Junction> juncsWithRC = MCInputRatingCurveVariable.getJunctionsWithRatingCurves(alt.getSystem());
		for (Junction junction : juncsWithRC)
				juncList.add(junction.getName());
		
		String[] reaches = alt.getSystem().getReachNames();
		List<String> reachesList = new ArrayList<String>();
		for (int i=0; i<reaches.length; ++i)
		{
			reachesList.add(reaches[i]);
		}
		
		String[] reservoirs = alt.getSystem().getReservoirNames();
		List<String> reservoirsList = new ArrayList<String>();
		for (int i=0; i<reservoirs.length; ++i)
		{
			reservoirsList.add(reservoirs[i]);
		}
		
		List<String> timeSeriesLocations = new ArrayList<String>();
		Vector reqTSProxyVec = alt.getSystem().getActiveTSProxies(null,1);   				
		if (reqTSProxyVec != null) {
			for (int i = 0; i < reqTSProxyVec.size(); i++) {
				TSRecordProxy tsr = (TSRecordProxy) reqTSProxyVec.elementAt(i);
				// Time-series locations use the proxy's name, while getParameters uses the proxy's
				// variable for the parameter list.
				timeSeriesLocations.add(tsr.getName());
			}
		}
		
		 HashMap<String, List<String>> locations = new HashMap<String, List<String>>();  
		 locations.put("junctions", juncList);
		 locations.put("reaches", reachesList);
		 locations.put("reservoirs", reservoirsList);
		 locations.put("tsLocations", timeSeriesLocations);

		 return locations;
	}

	/**
	 * Does nothing.
	 */
	public void fillEditPanel (MCInputVariable variable, String paramEqualString)
	{
	}
	
	/**
	 * This panel reports no current location, parameter or default value; these four overrides
	 * return null.
	 */
	@Override
	public String getCurrentVariableLocation() {
		return null;
	}

	@Override
	public String getCurrentVariableParameter() {
		return null;
	}

	@Override
	public Double[] getDefaultValue() {
		return null;
	}

	@Override
	public Double[] getDefaultValue(String Location, String Param) {
		return null;
	}
		
	/**
	 * Returns the selected item, which is "" when the blank entry is chosen.
	 */
	public String getVariableParameter() {
		return (String)_variableParameterField.getSelectedItem();
	}

	public String getVariableLocation() {
		return (String)_variableLocationField.getSelectedItem();
	}
	
	/**
	 * The script description typed by the user, used in the variable name and in the uniqueness
	 * check.
	 */
	public String getDescription( )
	{
		return _variableTypeField.getText();
	}
}
