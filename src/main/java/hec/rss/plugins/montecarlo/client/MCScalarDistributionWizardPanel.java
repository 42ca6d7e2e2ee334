/*
 * A wizard panel that turns the distribution picked in its inherited editor sub-panels into Monte
 * Carlo input variables, and loads such variables back into those sub-panels for editing.
 * getInputVariable parses each selected parameter name, chooses a lookback, reservoir-rule or
 * time-series multiplier variable from text in that name, and attaches the chosen clipped
 * distribution with a numeric type code that fillEditPanel later reads to reverse the process.
 * getDates and getDefaultValues look up reservoir rules in an alternative to supply the seasonal
 * dates and starting values for a parameter. The reservoir-rule panel reached through _parent is
 * shared state: its selected indices must already line up with the order of the names passed in.
 */
package hec.rss.plugins.montecarlo.client;

import hec.heclib.util.HecTime;
import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;
import hec.rss.model.DownstreamCntrlOpRule;
import hec.rss.model.IndependentVariable;
import hec.rss.model.OpController;
import hec.rss.model.OpRule;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseFuncOpRule;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirOp;
import hec.rss.model.RssAlt;
import hec.rss.model.TandemOpRule;
import hec.rss.plugins.montecarlo.model.MCInputClippedDataVariable;
import hec.rss.plugins.montecarlo.model.MCInputLookbackVariable;
import hec.rss.plugins.montecarlo.model.MCInputResRuleVariable;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;
import hec.rss.plugins.montecarlo.model.MCInputTSMultiplierVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariable;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import rma.stats.AbstractContDist;
import rma.stats.ClipDist;
import rma.stats.EmpiricalClipDist;
import rma.stats.EmpiricalDist;
import rma.stats.GammaDist;
import rma.stats.Log10NormalB17BDist;
import rma.stats.LogNormalDist;
import rma.stats.NormalDist;
import rma.stats.TriangDist;
import rma.stats.UnifDist;

public class MCScalarDistributionWizardPanel extends
		MCContinuousDistributionWizardPanelImpl
{
	private static final long serialVersionUID = 8618443046314322718L;
	
	/**
	 * Returned by getPanelName as this panel's identifier.
	 */
	public static final String PANEL_NAME  = "LookbackDistribution";

	/**
	 * The parent is kept in _parent because the reservoir-rule methods below read the dialog's
	 * rule panel through it.
	 */
	public MCScalarDistributionWizardPanel(MCVariableWizardDialog parent) {
		super(parent);
		_parent = parent;
	}

	@Override
	public String getPanelName(){
		return PANEL_NAME;
	}

	/**
	 * The panel never blocks the wizard from moving on.
	 */
	@Override
	public boolean isValidPanel(){
		return true;
	}
	
	/**
	 * Maps the distribution in the selected sub-panel to a numeric code: normal 1, uniform 2,
	 * triangular 3, log-normal 4, gamma 5, linear empirical 6, Log10NormalB17B 7, and 0 for
	 * anything else.
	 */
	public int getDistributionType() {
		
		String disName = (String) _distributionType.getSelectedItem();
		AbstractContDist dist = _distMap.get(disName).getDistribution();
		// A seasonal wrapper is unwrapped so the code reflects the distribution it holds.
		if(dist instanceof hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution){
			dist = ((hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution)dist).getDist();
		}
		if(dist instanceof NormalDist){
			return 1;
		}else if(dist instanceof UnifDist){
			return 2;
		}else if(dist instanceof TriangDist){
			return 3;
		}else if(dist instanceof LogNormalDist){
			return 4;
		}else if(dist instanceof Log10NormalB17BDist){
			return 7;		
		}else if(dist instanceof GammaDist){
			return 5;
		}else if(dist instanceof EmpiricalDist){
			if((((EmpiricalDist)dist).getInterpType() == EmpiricalDist.InterpType.LINEAR)){
				return 6;
			}
		}
		
		return 0;
	}
	
	/**
	 * Builds one variable per name, in the same order, so the result's length always equals
	 * varNames.size(); every entry shares the currently selected distribution.
	 */
	public MCInputVariable[] getInputVariable(List<String> varNames) {
		MCInputClippedDataVariable[] variableArray = new MCInputClippedDataVariable[varNames.size()];
		int varIndex = -1;
		
		for(String fullName : varNames){
			varIndex++;
			/*
			 * Expects names of the form: Prefix - VarName : VarID[ : ...]
			 */
			String body = fullName;
			// For "Lookback - Pool : 12 : 3.5" the body is " Pool : 12 : 3.5", varName becomes
			// "Pool" and varID "12". With no "-", indexOf gives -1 and the whole name is kept;
			// with no ":", the substring call throws StringIndexOutOfBoundsException.
			body = body.substring(body.indexOf("-") + 1, body.length());
			String varName = body.substring(0, body.indexOf(":"));
			varName = varName.trim();
			String varID = body.substring(body.indexOf(":") + 1, body.length());
			if(varID.contains(":")){
				varID = varID.substring(0, varID.indexOf(":"));
			}
			varID = varID.trim();
			varID = varID.trim();
			MCInputClippedDataVariable variable;
			// "Lookback" is tested first, so a name containing both words becomes a lookback
			// variable.
			if(fullName.contains("Lookback")){
				variable = new MCInputLookbackVariable(varName, varID, getDistributionType());
			}else if(fullName.contains("Reservoir")){
				// For reservoir names only the part before the first comma is used as the ID.
				if(varID.contains(",")){
					varID = varID.substring(0, varID.indexOf(','));
				}
				// Assumes the rule panel's selected indices are in the same order as varNames;
				// fewer selections than names throws ArrayIndexOutOfBoundsException.
				int index = _parent.getMCResRulePanel().getSelectedIndices()[varIndex];
				variable = new MCInputResRuleVariable(varName, varID, getDistributionType());
				((MCInputResRuleVariable)variable).setReserviorID(_parent.getMCResRulePanel().getReserviorID(index));
				((MCInputResRuleVariable)variable).setRuleID(_parent.getMCResRulePanel().getRuleID(index));
				((MCInputResRuleVariable)variable).setParamType(_parent.getMCResRulePanel().getParamType(index));
				((MCInputResRuleVariable)variable).setControllerOpID(_parent.getMCResRulePanel().getControllerOpID(index));
			}else{
				variable = new MCInputTSMultiplierVariable(varName, varID, getDistributionType());
			}
			variable.setParamId(_paramID);
			variable.setParameterEqualString(fullName);

			String type = (String) _distributionType.getSelectedItem();
			// The combo box holds sub-panel names, so the branch is chosen by comparing the
			// selected text with each sub-panel's name, and the type code set here must match the
			// codes fillEditPanel dispatches on.
			if (type.equals(_normalPanel.getName())) {
				variable.setClipDist(((ClipDist) _normalPanel.getDistribution()));
				variable.setDistributionType(1);
				variable.setDependentVariableNames(_normalPanel.getDependentVariableNames());
			} else if (type.equals(_uniformPanel.getName())) {
				variable.setClipDist(((ClipDist) _uniformPanel.getDistribution()));
				variable.setDistributionType(2);
				variable.setDependentVariableNames(_uniformPanel.getDependentVariableNames());
			} else if (type.equals(_logNormal10Panel.getName())) {
				variable.setClipDist(((ClipDist) _logNormal10Panel.getDistribution()));
				variable.setDistributionType(7);
				variable.setDependentVariableNames(_logNormal10Panel.getDependentVariableNames());
			}else if (type.equals(_triangularPanel.getName())) {
				variable.setClipDist(((ClipDist) _triangularPanel.getDistribution()));
				variable.setDistributionType(3);
				variable.setDependentVariableNames(_triangularPanel.getDependentVariableNames());
			}else if (type.equals(_logNormalPanel.getName())) {
				variable.setClipDist(((ClipDist) _logNormalPanel.getDistribution()));
				variable.setDistributionType(4);
				variable.setDependentVariableNames(_logNormalPanel.getDependentVariableNames());
			}else if (type.equals(_gammaPanel.getName())) {
				variable.setClipDist(((ClipDist) _gammaPanel.getDistribution()));
				variable.setDistributionType(5);
				variable.setDependentVariableNames(_gammaPanel.getDependentVariableNames());
			} else if (type.equals(_empiricalPanel.getName())) {
				// A seasonal distribution is stored as is; a plain EmpiricalDist is copied field
				// by field into a new EmpiricalClipDist so the variable receives a clipped
				// distribution.
				if(_empiricalPanel.getDistribution() instanceof SeasonalContinuousDistribution){
					variable.setClipDist(((SeasonalContinuousDistribution) _empiricalPanel.getDistribution()));
					variable.setDistributionType(6);
				}else{
					EmpiricalDist empDist = (EmpiricalDist) _empiricalPanel.getDistribution();
					EmpiricalClipDist empClipDist = new EmpiricalClipDist();
					empClipDist.setInterpType(empDist.getInterpType());
					empClipDist.setCumProbs(empDist.getCumProbs());
					empClipDist.setValues(empDist.getValues());
					
				
					variable.setClipDist(empClipDist);
					variable.setDistributionType(6);
				}
			} else if (type.equals(_discretePanel.getName())) {
				if(_discretePanel.getDistribution() instanceof SeasonalContinuousDistribution){
					variable.setClipDist(((SeasonalContinuousDistribution) _discretePanel.getDistribution()));
					variable.setDistributionType(6);
				}else{
					EmpiricalDist empDist = (EmpiricalDist) _discretePanel.getDistribution();
					EmpiricalClipDist empClipDist = new EmpiricalClipDist();
					empClipDist.setInterpType(empDist.getInterpType());
					empClipDist.setCumProbs(empDist.getCumProbs());
					empClipDist.setValues(empDist.getValues());
					
					variable.setClipDist(empClipDist);
					variable.setDistributionType(6);
				}
			}
			
			variable.setReference(_isRelative);
			variable.setSeasonality(isSeasonal());
			// With several variables the group number is the integer after the first ":" in the
			// name field, so "Group:3" gives 3; text that is not an integer there throws
			// NumberFormatException. A single variable always gets group 0.
			if(variableArray.length > 1){
				variable.setGroupNumber(Integer.valueOf(_variableNameField.getText().substring(_variableNameField.getText().indexOf(":")+1, _variableNameField.getText().length())));
			}else{
				variable.setGroupNumber(0);
			}
			variableArray[varIndex] = variable;
		}
		
		return variableArray;
	}
	
	/**
	 * Restores the editor from a saved variable: the name field is always set, but the
	 * distribution controls only change for clipped variables.
	 */
	public void fillEditPanel(MCInputStochasticVariableImpl variable,
			String paramEqualString) {
		_variableNameField.setText(paramEqualString);

		if (variable == null || !(variable instanceof MCInputClippedDataVariable)) {
			return;
		}
		MCInputClippedDataVariable clipped = (MCInputClippedDataVariable) variable;
		_paramID = clipped.getParamId();
		
		// Reservoir, rule and controller IDs are pushed back into the rule panel; the parameter
		// type is not.
		if(variable instanceof MCInputResRuleVariable){
			_parent.getMCResRulePanel().setRuleID(((MCInputResRuleVariable)variable).getRuleID());
			_parent.getMCResRulePanel().setReserviorID(((MCInputResRuleVariable)variable).getReserviorID());
			_parent.getMCResRulePanel().setControllerOpID(((MCInputResRuleVariable)variable).getControllerOpID());
		}

		// Each code selects the matching sub-panel in the combo box and fills it with the stored
		// distribution, parameter ID and input variable names.
		if (variable.getDistributionType() == 1) {
			_distributionType.setSelectedItem(_normalPanel.getName());
			_normalPanel.fillPanel((AbstractContDist) clipped.getClipDist(),
					clipped.getParamId(), clipped.getInputVariableNames());
		} else if (variable.getDistributionType() == 2) {
			_distributionType.setSelectedItem(_uniformPanel.getName());
			_uniformPanel.fillPanel((AbstractContDist) clipped.getClipDist(),
					clipped.getParamId(), clipped.getInputVariableNames());
		} else if (variable.getDistributionType() == 3) {
			_distributionType.setSelectedItem(_triangularPanel.getName());
			_triangularPanel.fillPanel(
					(AbstractContDist) clipped.getClipDist(), clipped.getParamId(), clipped.getInputVariableNames());
		} else if (variable.getDistributionType() == 7) {
			_distributionType.setSelectedItem(_logNormal10Panel.getName());
			_logNormal10Panel.fillPanel(
					(AbstractContDist) clipped.getClipDist(), clipped.getParamId(), clipped.getInputVariableNames());
		} else if (variable.getDistributionType() == 4) {
			_distributionType.setSelectedItem(_logNormalPanel.getName());
			_logNormalPanel.fillPanel(
					(AbstractContDist) clipped.getClipDist(), clipped.getParamId(), clipped.getInputVariableNames());
		} else if (variable.getDistributionType() == 5) {
			_distributionType.setSelectedItem(_gammaPanel.getName());
			_gammaPanel.fillPanel((AbstractContDist) clipped.getClipDist(),
					clipped.getParamId(), clipped.getInputVariableNames());
		} else if (variable.getDistributionType() == 6) {
			
			// Code 6 covers both empirical and discrete input; LINEAR interpolation goes to the
			// empirical panel, anything else to the discrete panel.
			if(variable.getDist() instanceof SeasonalContinuousDistribution){
				if((((EmpiricalDist)((SeasonalContinuousDistribution)variable.getDist()).getDist()).getInterpType() == EmpiricalDist.InterpType.LINEAR)){
				_empiricalPanel.fillPanel( variable.getDist(), variable.getParamId(), new HashMap<>());
				_distributionType.setSelectedItem(_empiricalPanel.getName());				
				}else{
					_discretePanel.fillPanel( variable.getDist(), variable.getParamId(), new HashMap<>());
					_distributionType.setSelectedItem(_discretePanel.getName());				
				}
			}else{
				if(((EmpiricalDist)variable.getDist()).getInterpType() == EmpiricalDist.InterpType.LINEAR){
					_distributionType.setSelectedItem(_empiricalPanel.getName());
					EmpiricalDist inputDist = (EmpiricalDist)variable.getDist();
					// The stored distribution's interpolation, probabilities and values are copied
					// into a new EmpiricalDist before filling the panel, and an empty map is
					// passed in place of the stored input variable names.
					EmpiricalDist newDist = new EmpiricalDist();
					newDist.setInterpType(inputDist.getInterpType());
					newDist.setCumProbs(inputDist.getCumProbs());
					newDist.setValues(inputDist.getValues());
					_empiricalPanel.fillPanel( newDist, variable.getParamId(), new HashMap<>());
				}else{
					_distributionType.setSelectedItem(_discretePanel.getName());
					EmpiricalDist inputDist = (EmpiricalDist)variable.getDist();
					EmpiricalDist newDist = new EmpiricalDist();
					newDist.setInterpType(inputDist.getInterpType());
					newDist.setCumProbs(inputDist.getCumProbs());
					newDist.setValues(inputDist.getValues());
					_discretePanel.fillPanel( newDist, variable.getParamId(), new HashMap<>());
				}
			}

		} 
	}
	
	/**
	 * Returns the distinct day-and-month dates at which a seasonal value is needed, based only on
	 * the first name in the list.
	 */
	public HecTime[] getDates(List<String> variableNames, RssAlt alt){
		HecTime[] dates = null;
		
		String fullName = variableNames.get(0);
		/*
		 * Expects names of the form: Prefix - VarName : VarID[ : ...]
		 */
		String body = fullName;
		body = body.substring(body.indexOf("-") + 1, body.length());
		String varName = body.substring(0, body.indexOf(":"));
		varName = varName.trim();
		String varID = body.substring(body.indexOf(":") + 1, body.length());
		if(varID.contains(":")){
			varID = varID.substring(0, varID.indexOf(":"));
		}
		varID = varID.trim();
		// Unlike the other parsers, this one also drops anything from "=" onward in the ID.
		if(varID.contains("=")){
			varID = varID.substring(0, varID.indexOf('='));
		}
		varID = varID.trim();
		if(fullName.contains("Lookback")){
			// Lookback and multiplier variables get a single fixed date; reservoir variables start
			// with it and keep it unless a matching rule supplies a time array.
			dates = new HecTime[]{new HecTime(1440, 11)};
		}else if(fullName.contains("Reservoir")){
			dates = new HecTime[]{new HecTime(1440, 11)};
			Vector<?> resVector = alt.getSystem().getElementVectorByClass(ReservoirElement.class);
			// Only the first selected rule-panel entry is used to find the reservoir, controller
			// and rule.
			int index = _parent.getMCResRulePanel().getSelectedIndices()[0];

			for(int j = 0; j < resVector.size(); j++){
				ReservoirElement resElmt = (ReservoirElement)resVector.get(j);
				if (resElmt != null){
					// The reservoir is matched by its index against the rule panel's reservoir ID.
					if( resElmt.getIndex() == _parent.getMCResRulePanel().getReserviorID(index)){
						ReservoirOp resOp = resElmt.getReservoirOp();
						if(resOp != null){
							OpController opCont = resOp.getController(_parent.getMCResRulePanel().getControllerOpID(index));
							if(opCont != null){
								OpRule opRule = opCont.getRule(_parent.getMCResRulePanel().getRuleID(index));
								if(opRule != null){
									// Only downstream-control or release-function rules that are
									// not tandem rules and have an independent variable can
									// replace the default date.
									if(opRule.isDnstrmRule() || opRule instanceof ReleaseFuncOpRule){
										if ( !(opRule instanceof TandemOpRule)) {
											IndependentVariable indVar = opRule.isDnstrmRule() ? ((DownstreamCntrlOpRule) opRule).getIndependentVariable() : ((ReleaseFuncOpRule) opRule).getIndependentVariable();
											if (indVar != null) {
	
												// Parameter types 2 and 3 leave the single default
												// date in place and stop the search.
												if( _parent.getMCResRulePanel().getParamType(index) == 2 ||
													_parent.getMCResRulePanel().getParamType(index) == 3){
													break;
												}else{
													// Types 0 and 1 take their dates from the seasonal
													// record, types 2 to 4 from the seasonal
													// paired-value function; any other type keeps the
													// default date.
													switch (indVar.getType()) {
													case 0:
													case 1:{
														SeasonalRecord sRec = opRule.isDnstrmRule() ? ((DownstreamCntrlOpRule)opRule).getSeasonalRecord() : ((ReleaseFuncOpRule)opRule).getSeasonalRecord();
														dates = new HecTime[sRec.getTimeArray().length];
														for(int i = 0; i < sRec.getTimeArray().length; i ++){
															dates[i] = new HecTime(sRec.getTimeArray()[i], 11);
														}
														break;
													}
													case 2:
													case 3:
													case 4:{
														SeasonalPairedValues sPV = opRule.isDnstrmRule() ? ((DownstreamCntrlOpRule)opRule).getFunctionRelease() : ((ReleaseFuncOpRule)opRule).getFunctionRelease();
														dates = new HecTime[sPV.getTimeArray().length];
														for(int i = 0; i < sPV.getTimeArray().length; i ++){
															dates[i] = new HecTime(sPV.getTimeArray()[i], 11);
														}
														break;
													}
													}
												// This break leaves the reservoir loop once the
												// matching rule has been handled.
												break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

		}else{
			dates = new HecTime[]{new HecTime(1440, 11)};
		}
		// drop dates that repeat an already kept day and month
		List<HecTime> edittedDates = new ArrayList<HecTime>();
		// The flag is recomputed against every kept date; it starts false so the first date is
		// always kept.
		boolean exists = false;
		// Keeps the first date for each day and month, so times of Jan 1 in two different years
		// collapse into one entry.
		for(int i = 0; i < dates.length; i ++){
			for(int j = 0; j < edittedDates.size(); j++){
				if((dates[i].day() == edittedDates.get(j).day()) && ((dates[i].month() == edittedDates.get(j).month()))){
					exists = true;
					break;
				}else{
					exists = false;
				}
			}
			if(!exists){
				edittedDates.add(dates[i]);
			}
		}
		dates = new HecTime[edittedDates.size()];
		for(int i = 0; i < edittedDates.size(); i++){
			dates[i] = edittedDates.get(i);	
			// The flag is set on the kept HecTime objects themselves, not on copies.
			dates[i].showTimeAsBeginningOfDay(true);
		}
		
		return dates;
	}

	/**
	 * Returns one starting value per date for the named parameter, or a single value for lookback
	 * and multiplier names; the result can be null when no reservoir rule matches.
	 */
	public Double[] getDefaultValues(String name, RssAlt alt, HecTime[] dates) {
		Double[] defaultValues = null;
		String fullName = name;
		/*
		 * Expects names of the form: Prefix - VarName : VarID[ : ...]
		 */
		String body = fullName;
		body = body.substring(body.indexOf("-") + 1, body.length());
		String varName = body.substring(0, body.indexOf(":"));
		varName = varName.trim();
		String varID = body.substring(body.indexOf(":") + 1, body.length());
		if(varID.contains(":")){
			varID = varID.substring(0, varID.indexOf(":"));
		}
		varID = varID.trim();
		varID = varID.trim();
		if(fullName.contains("Lookback")){
			// The value is the text after the second ":", so "Lookback - Pool : 12 : 3.5" gives
			// 3.5; with only one ":" the ID text itself is parsed instead.
			String valueStr = body.substring(body.indexOf(":") + 1, body.length());
			valueStr = valueStr.substring(valueStr.indexOf(":") + 1, valueStr.length());
			valueStr = valueStr.trim();

			defaultValues = new Double[]{Double.valueOf(valueStr)};
		}else if(fullName.contains("Reservoir")){
			Vector<?> resVector = alt.getSystem().getElementVectorByClass(ReservoirElement.class);
			// The rule-panel entry is found by the full name here, unlike getInputVariable and
			// getDates, which use positional indices.
			int index = _parent.getMCResRulePanel().getIndexByName(name);

			for(int j = 0; j < resVector.size(); j++){
				ReservoirElement resElmt = (ReservoirElement)resVector.get(j);
				if (resElmt != null){
					// The reservoir is matched by name here, not by index as in getDates.
					if( resElmt.getName().equals(varName)){

						// The operation set is taken from the alternative held by the parent
						// dialog, not from the alt argument.
						int opSetID  = _parent._alt.getResOpSetSelection( resElmt._index);
						OpSet opSet = resElmt.getReservoirOp().getOperationSet( opSetID);
						// Without an operation set the rule list stays empty and no value is
						// produced for this reservoir.
						List rules = new ArrayList();
						if( opSet != null){
							opSet.getRules( rules);

						}
						
						OpRule opRule = null;
						IndependentVariable indVar = null;
						// Stops at the first rule whose name equals the ID and that has an
						// independent variable; without a match, opRule is left as the last rule
						// in the list.
						for(int k = 0; k < rules.size(); k++){
							opRule = (OpRule)rules.get(k);
							if(opRule.isDnstrmRule()){
								 indVar = ((DownstreamCntrlOpRule) opRule).getIndependentVariable();
							}
							else if ( opRule instanceof ReleaseFuncOpRule) {
								 indVar = ((ReleaseFuncOpRule) opRule).getIndependentVariable();
							}else{
								indVar = null;
							}
							if (indVar != null) {
								if(varID.equals(opRule.getName())){
									break;
								}
							}
						}
						// The name is rechecked because the loop can end on a last rule that did
						// not match.
						if(opRule != null && varID.equals(opRule.getName())){
							if(opRule.isDnstrmRule() || opRule instanceof ReleaseFuncOpRule){
								if ( !(opRule instanceof TandemOpRule)) {
									if (indVar != null) {
										// Parameter types 2 and 3 both fill every date with the
										// independent variable's time-series lag.
										if( _parent.getMCResRulePanel().getParamType(index) == 2){
											defaultValues = new Double[dates.length];
											for(int i = 0; i < dates.length; i ++){
												defaultValues[i] = indVar.getTimeSeriesLag();
											}
											return defaultValues;
										}else if( _parent.getMCResRulePanel().getParamType(index) == 3){
											defaultValues = new Double[dates.length];
											for(int i = 0; i < dates.length; i ++){
												defaultValues[i] = indVar.getTimeSeriesLag();
											}
											return defaultValues;
										}else{
											// Types 0 and 1 interpolate the seasonal record at
											// each date; types 2 to 4 use the paired-value
											// function; any other type falls through and the
											// method returns null.
											switch (indVar.getType()) {
											case 0:
											case 1:{
												SeasonalRecord sRec;
												if(opRule.isDnstrmRule()){
													sRec = ((DownstreamCntrlOpRule)opRule).getSeasonalRecord();
												}else{
													sRec = ((ReleaseFuncOpRule)opRule).getSeasonalRecord();
												}
												defaultValues = new Double[dates.length];
												for(int i = 0; i < dates.length; i ++){
													defaultValues[i] = sRec.interpolate(dates[i]);
												}
												return defaultValues;
											}
											case 2:
											case 3:
											case 4:{
												SeasonalPairedValues sPV;
												if(opRule.isDnstrmRule()){
													sPV = ((DownstreamCntrlOpRule)opRule).getFunctionRelease();
												}else{
													sPV = ((ReleaseFuncOpRule)opRule).getFunctionRelease();
												}
												defaultValues = new Double[dates.length];
												
												// The number of function columns is taken from the
												// length of the first row of the Y data.
												double[][] yData = sPV.getYData();
												
												// largest release over all function columns for each date
												for(int i = 0; i < dates.length; i ++){
													// If there are no columns, the value for that date
													// stays at negative infinity.
													double max = Double.NEGATIVE_INFINITY;
													for(int k = 0; k < yData[0].length; k++){
														if(max < sPV.interpolate(dates[i], sPV.getXValue(k))){
															max = sPV.interpolate(dates[i], sPV.getXValue(k));
														}
													}
													defaultValues[i] = max;
												}
												return defaultValues;
											}
											}
	
										}
									}
								}
							}
						}
					}
				}
			}

		}else{
			// Any other name is a time-series multiplier, whose default is 1.
			defaultValues = new Double[]{Double.valueOf(1)};
		}
		
		return defaultValues;
	}

}
