/*
 * Varies one parameter of a reservoir operating rule across Monte Carlo realizations.
 * initInputVariable finds the rule by reservoir index, controller ID and rule ID, binds it to
 * _rules and keeps the original lag, period, seasonal record or paired values, together with a
 * reference value. applyRealization draws a variate from the clipped distribution at the given
 * probability and writes it into the rule. Lag and period are set directly, and seasonal data is
 * scaled by a ratio to an original value. restoreInputVariable reinstalls the kept originals, so
 * initInputVariable must run before apply and restore, and restore belongs between realizations.
 */
package hec.rss.plugins.montecarlo.model;

import hec.heclib.util.HecTime;
import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;
import hec.rss.model.IndependentVariable;
import hec.rss.model.OpController;
import hec.rss.model.OpRule;
import hec.rss.model.ReleaseFuncOpRule;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirOp;
import hec.rss.model.RssAlt;
import hec.rss.model.TandemOpRule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Vector;

import rma.stats.ClipDist;
import rma.util.RMAIO;

public class MCInputResRuleVariable extends MCInputClippedDataVariable
{
	//configure file labels
	protected static final String RESERVOIR_ID = "ReserviorID";
	/**
	 * Each label is written as "label:value" by writeParameters and matched exactly by
	 * readParameter, so renaming one stops existing files from loading.
	 */
	protected static final String RULE_ID = "RuleID";
	protected static final String PARAMETER_TYPE = "ParamType";
	protected static final String CONTROLLER_OP_ID = "ControllerOpID";
	
	
	/**
	 * Compared with ReservoirElement.getIndex(), not with a position in the element vector.
	 */
	private int _reservoirID;
	private int _ruleID;
	private int _controllerOpID;
	/**
	 * Any value other than 2 or 3 means the rule's seasonal data is scaled instead, chosen by the
	 * independent variable's type.
	 */
	private int _paramType;// 2 for time series lag; 3 for time series period
	/**
	 * Holds a clone taken in initInputVariable; getAbsoluteDist treats a non-null time array as
	 * proof that a snapshot exists.
	 */
	private SeasonalRecord _ruleOldRecs;//for seasonal data storage
	private SeasonalPairedValues _ruleOldPVs;//for seasonal data storage
	/**
	 * Starts as a plain OpRule, so every instanceof ReleaseFuncOpRule test fails until
	 * initInputVariable binds a matching rule.
	 */
	private OpRule _rules;
	/**
	 * Original lag, period or largest seasonal value; used as the divisor when scaling and in
	 * getRelativeValue.
	 */
	double _ruleOldVals;

	public MCInputResRuleVariable(String location, String param, int distributionType)
	{
		super(location,param,distributionType);
		_type = 1;
		_ruleOldRecs = new SeasonalRecord();
		_ruleOldPVs = new SeasonalPairedValues();
		_rules = new OpRule();
	}
	
	@Override
	public MCInputResRuleVariable clone()
	{
		// Only the four locating IDs are set on the clone, so a later initInputVariable on it
		// finds the same rule.
		MCInputResRuleVariable newData = (MCInputResRuleVariable)super.clone();
		newData.setReserviorID(_reservoirID);
		newData.setRuleID(_ruleID);
		newData.setParamType(_paramType);
		newData.setControllerOpID(_controllerOpID);
		return newData;
	}
	
	@Override
    public String getClassName()
    {
	    return "MCInputResRuleVariable";
    }

	public void setReserviorID(int id)
	{
		_reservoirID = id;
	}
	
	public int getParamType()
	{
		return _paramType;
	}

	public void setParamType(int type)
	{
		_paramType = type;
	}

	public void setControllerOpID(int id)
	{
		_controllerOpID = id;
	}

	public int getControllerOpID()
	{
		return _controllerOpID ;
	}
	
	public void setRuleID(int id)
	{
		_ruleID = id;
	}
	
	public int getReserviorID()
	{
		return _reservoirID;
	}
	
	public int getRuleID()
	{
		return _ruleID;
	}

	/**
	 * writes this object's contents to an open file
	 * reservoir, rule IDs; parameter
	 * @param writer - an open file writer
	 */
	@Override
    public void writeParameters(BufferedWriter writer)
	{
		// The superclass parameters follow these four lines; readParameter dispatches by label, so
		// reading does not depend on this order.
		RMAIO.fout(writer,RESERVOIR_ID + ":" + getReserviorID());
		RMAIO.fout(writer,RULE_ID + ":" + getRuleID());
		RMAIO.fout(writer,PARAMETER_TYPE + ":" + getParamType());
		RMAIO.fout(writer,CONTROLLER_OP_ID + ":" + getControllerOpID());
		super.writeParameters(writer);
	}

	/**
	 * reads in and set this object's parameter
	 * @param type - type of the parameter
	 * @param param - parameter in a string
	 * @param reader - an open file reader
	 */
	@Override
    protected boolean  readParameter(String type, String param, BufferedReader reader)
	{
		// Labels known to the superclass are handled there first. Integer.parseInt throws
		// NumberFormatException on a non-integer value, and this method does not catch it.
		if(super.readParameter(type, param, reader))
		{
			return true;
		}
		if(type.equals(RESERVOIR_ID))
		{
			setReserviorID(Integer.parseInt(param));
		}
		else if(type.equals(RULE_ID))
		{
			setRuleID(Integer.parseInt(param));
		}
		else if(type.equals(PARAMETER_TYPE))
		{
			setParamType(Integer.parseInt(param));
		}
		else if(type.equals(CONTROLLER_OP_ID))
		{
			setControllerOpID(Integer.parseInt(param));
		}
		else
		{
			// False tells the caller that neither this class nor its parent knows the label.
			return false;
		}
		return true;
	}
	/**
	 * finds the reservoir rule in the given alternative and stores its original values
	 * @param alt - alt to be initialized
	 */
	@Override
    public boolean initInputVariable(RssAlt alt)
	{
		// _alt is stored even when no rule is found, because applyRealization and getAbsoluteDist
		// read it later.
		_alt = alt;
		Vector<?> resVector = alt.getSystem().getElementVectorByClass(ReservoirElement.class);
		try
		{
			if(resVector == null)
			{
				return false;
			}

			for(int j=0; j<resVector.size(); j++)
			{
				ReservoirElement resElmt = (ReservoirElement)resVector.get(j);
				// The first element with a matching index whose rule passes the checks and has an
				// independent variable ends the search with true.
				if(resElmt != null && resElmt.getIndex() == getReserviorID())
				{
					ReservoirOp resOp = resElmt.getReservoirOp();
					if(resOp != null)
					{
						OpController opCont = resOp.getController(getControllerOpID());
						if(opCont != null)
						{
							OpRule opRule = opCont.getRule(getRuleID());
							// Accepts downstream rules or release-function rules, and always
							// excludes tandem rules.
							if(opRule != null && 
								(opRule.isDnstrmRule() || opRule instanceof ReleaseFuncOpRule)
								&& !(opRule instanceof TandemOpRule))
							{
								// Bound before the independent-variable check. If that variable is
								// null, nothing is kept and the loop goes on to the next element.
								_rules = opRule;
								IndependentVariable indVar = ((ReleaseFuncOpRule)opRule).getIndependentVariable();
								if(indVar != null)
								{
									if(getParamType()==2)
									{
										_ruleOldVals = indVar.getTimeSeriesLag();
									}
									else if(getParamType()==3)
									{
										_ruleOldVals  = indVar.getTimeSeriesPeriod();
									}
									else
									{
										// Types 0 and 1 keep the seasonal record, and types 2 to 4
										// keep the paired function-release values. Any other type
										// keeps nothing and leaves _ruleOldVals as it was.
										switch(indVar.getType())
										{
											case 0:
											case 1:
											{	
												SeasonalRecord sRec = ((ReleaseFuncOpRule)opRule).getSeasonalRecord();
												if(sRec != null)
												{
													// A clone is stored, not the rule's own record, so
													// the in-place scaling in applyRealization acts on a
													// separate object.
													_ruleOldRecs = (SeasonalRecord)sRec.clone();
													// The largest value is the reference for scaling.
													// For example, a largest value of 500 and a variate
													// of 600 multiply every value by 1.2.
													_ruleOldVals = sRec.getLargestValue();
												}
												break;
											}
											case 2:
											case 3:
											case 4:
											{
												SeasonalPairedValues sPV = ((ReleaseFuncOpRule)opRule).getFunctionRelease();
												if(sPV != null)
												{
													_ruleOldPVs = (SeasonalPairedValues)sPV.clone();
													_ruleOldVals = sPV.getLargestValue();
												}
												break;
											}
											default:
												break;
										}
									}
									return true;
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("Could not initialize the rule parameter. " + e.getMessage());
	        e.printStackTrace();
			return false;
		}
		// Also reached when no element matches; only a null vector or an exception returns false.
		return true;
	}
	/**
	 * applies a realization to the given alternative
	 * @param prb - probability for the applied Quantile
	 * @return true if the realization is scuuessfully applied, false otherwise
	 */
	@Override
    public boolean applyRealization(double prb)
	{
		// The run's start time positions a seasonal distribution and is the point at which the
		// seasonal record is interpolated.
		HecTime startTime = _alt.getSystem().getRssRun().getRunTimeWindow().getStartTime();
		// Dependent variables update the distribution parameters before the draw, so the variate
		// reflects them.
		if(!_dependentVariableNames.isEmpty())
		{
			setDependentDistParams(_alt);
		}
		ClipDist contClipD;
		// A relative distribution is rebuilt around the original values through getAbsoluteDist,
		// which re-runs initInputVariable. An absolute one is cloned so that setStartTime leaves
		// the stored distribution unchanged.
		if(isRelative())
			contClipD = getAbsoluteDist();
		else
		{
			contClipD = (ClipDist) getClipDist().clone();
		}
		if(contClipD instanceof SeasonalContinuousDistribution)
			((SeasonalContinuousDistribution)contClipD).setStartTime(startTime);
		// Inverse CDF of the clipped distribution; a prb of 0.5 gives its median.
		double cVariate = contClipD.invCDF(prb);
		setVariate(cVariate);
		
		// Without a bound release-function rule, the variate is recorded but the model is left
		// unchanged, and the method returns true.
		if(_rules instanceof ReleaseFuncOpRule)
		{
			IndependentVariable indVar = ((ReleaseFuncOpRule)_rules).getIndependentVariable();
			if(indVar != null)
			{
				if(getParamType()==2)
				{
					indVar.setTimeSeriesLag(cVariate);
				}
				else if(getParamType()==3)
				{
					indVar.setTimeSeriesPeriod(cVariate);
				}
				else
				{
					try
					{
						switch(indVar.getType())
						{
							case 0:
							case 1:
							{	
								SeasonalRecord sRec = ((ReleaseFuncOpRule)_rules).getSeasonalRecord();
								if(sRec != null)
								{
									// The rule's record is scaled in place by the variate over its
									// value at the start time, so that value becomes the variate.
									// For example, 200 at the start and a variate of 250 give a
									// factor of 1.25.
									if(contClipD instanceof SeasonalContinuousDistribution)
									{
										//scale the data not change the distribution
										sRec.scaleValues(cVariate/((ReleaseFuncOpRule)_rules).getSeasonalRecord().interpolate(startTime));
									}
									else
									{
										// The scaled clone replaces the rule's record, and the
										// step is skipped when the original is 0 so there is no
										// division by zero. The factor applies to the rule's
										// current record, so without a restore between
										// realizations the factors compound.
										sRec = (SeasonalRecord) sRec.clone();
										if(sRec != null)
											if(_ruleOldVals != 0)
											{
												((ReleaseFuncOpRule)_rules).setSeasonalRecord(sRec);
												sRec.scaleValues(cVariate/_ruleOldVals);
											}
									}
								}
								break;
							}
							case 2:
							case 3:
							case 4:
							{
								SeasonalPairedValues sPV = ((ReleaseFuncOpRule)_rules).getFunctionRelease();
								if(sPV != null)
								{
									// The in-place start-time scaling is used only when a seasonal
									// record exists to interpolate. Otherwise the paired values
									// are scaled by the variate over the original largest value.
									if(contClipD instanceof SeasonalContinuousDistribution && ((ReleaseFuncOpRule)_rules).getSeasonalRecord() != null)
									{
										((ReleaseFuncOpRule)_rules).setFunctionRelease(sPV);
										sPV.scaleValues(cVariate/((ReleaseFuncOpRule)_rules).getSeasonalRecord().interpolate(startTime));
										//scale the data not change the distribution
									}
									else
									{
										sPV = (SeasonalPairedValues) sPV.clone();
										if(sPV != null)
											if(_ruleOldVals != 0)
											{
												((ReleaseFuncOpRule)_rules).setFunctionRelease(sPV);
												sPV.scaleValues(cVariate/_ruleOldVals);
											}
									}
								}
								break;
							}
							default:
								break;
						}
					}
					catch(Exception e)
					{
						System.out.println("Failed to assign randomized Reservoir Rule seasonal Data. " + e.getMessage());
				        e.printStackTrace();
						return false;
					}
				}
			}
		}
		return true;
	}
	/**
    * restores a reservoir's rule data
    * @param params - unused
    * @return true - if the retore call was success
    */
   @Override
   public boolean restoreInputVariable(Object... params)
   {
	   // False when initInputVariable never bound a release-function rule.
	   if(!(_rules instanceof ReleaseFuncOpRule))
		   return false;
	   try
	   {
		   IndependentVariable indVar = ((ReleaseFuncOpRule)_rules).getIndependentVariable();
			if(indVar != null)
			{
				if(getParamType()==2)
				{
					indVar.setTimeSeriesLag(_ruleOldVals);
				}
				else if(getParamType()==3)
				{
					indVar.setTimeSeriesPeriod(_ruleOldVals);
				}
				else
				{
					// Each case installs a clone of its snapshot, so the snapshot stays intact for
					// later restores. If nothing was kept, the default-constructed objects from
					// the constructor are installed.
					switch(indVar.getType())
					{
						case 0:
						case 1:
						{	
							((ReleaseFuncOpRule)_rules).setSeasonalRecord((SeasonalRecord)_ruleOldRecs.clone());
							break;
						}
						case 2:
						case 3:
						case 4:
						{
							((ReleaseFuncOpRule)_rules).setFunctionRelease((SeasonalPairedValues)_ruleOldPVs.clone());
							break;
						}
						default:
							break;
					}
				}
			}
			return true;
		}
	   catch(Exception e)
	   {
		   System.out.println("Failed to restore Reservoir Rule seasonal Data. " + e.getMessage());
		   e.printStackTrace();
		   return false;
	   }
   
   }
   
   @Override
   public boolean checkErrors(String[] error)
   {
	   return super.checkErrors(error);
   }
   
	@Override
	public boolean checkWarnings(String[] warning, RssAlt alt)
	{
		// Re-initializing reads the rule's current values, which are then compared against the
		// distribution.
		initInputVariable(alt);
		super.checkWarnings(warning, alt);
		ClipDist dist;
		if(isRelative())
			dist = getAbsoluteDist();
		else
		{
			dist = (ClipDist) getClipDist().clone();
		}
		// cdfVal stays 0 when no value is sampled, and that 0 is what checkDistribution receives.
		double sampledValue = 0;
		double cdfVal = 0;
		if(!(_rules instanceof ReleaseFuncOpRule))
		{
			return checkDistribution(cdfVal, warning, getParameter(), getLocation());
		}
		IndependentVariable indVar = ((ReleaseFuncOpRule)_rules).getIndependentVariable();
		if(getParamType()==2)
		{
			sampledValue = indVar.getTimeSeriesLag();
			if(getClipDist() instanceof SeasonalContinuousDistribution)
			{
				// The single lag value becomes a two-point record with equal values, giving a
				// constant seasonal record that the seasonal CDF can accept.
				SeasonalRecord sRec = new SeasonalRecord();
				sRec.setArrays(new int[]{1440, 525600}, new double[]{sampledValue, sampledValue});
				
				cdfVal = ((SeasonalContinuousDistribution)dist).getCDF(sRec);
			}
			else
			{
				cdfVal = dist.getCDF(sampledValue);
			}
		}
		else if(getParamType()==3)
		{
			sampledValue = indVar.getTimeSeriesPeriod();
			if(getClipDist() instanceof SeasonalContinuousDistribution)
			{
				SeasonalRecord sRec = new SeasonalRecord();
				sRec.setArrays(new int[]{1440, 525600}, new double[]{sampledValue, sampledValue});
				
				cdfVal =  ((SeasonalContinuousDistribution)dist).getCDF(sRec);
			}
			else
			{
				cdfVal = dist.getCDF(sampledValue);
			}
		}
		else
		{
			switch(indVar.getType())
			{
				case 0:
				case 1:
				{	
					// Types 0 and 1 are checked only when the original value is nonzero. A
					// seasonal distribution takes the CDF of the whole record; otherwise the
					// record's largest value is used.
					SeasonalRecord sRec = ((ReleaseFuncOpRule)_rules).getSeasonalRecord();
					if(sRec != null)
					{
						if(sRec != null)
							if(_ruleOldVals != 0)							
								if(getClipDist() instanceof SeasonalContinuousDistribution)
								{
									cdfVal = ((SeasonalContinuousDistribution)dist).getCDF(sRec);
								}
								else
								{
									sampledValue = sRec.getLargestValue();
									cdfVal = dist.getCDF(sampledValue);
								}
					}
					break;
				}
				case 2:
				case 3:
				case 4:
				{
					SeasonalPairedValues sPV = ((ReleaseFuncOpRule)_rules).getFunctionRelease();
					if(sPV != null)
					{
						if(sPV != null)
							if(_ruleOldVals != 0)
							{
								((ReleaseFuncOpRule)_rules).setFunctionRelease(sPV);
								// A seasonal distribution needs one value per time, so the paired
								// values are reduced to a record of per-time maxima.
								if(getClipDist() instanceof SeasonalContinuousDistribution)
								{		
									//find the max
									SeasonalRecord sRec = getMaxRecord(sPV);
									cdfVal = ((SeasonalContinuousDistribution)dist).getCDF(sRec);
								}
								else
								{
									sampledValue = sPV.getLargestValue();
									cdfVal = dist.getCDF(sampledValue);
								}
							}
					}
					break;
				}
				default:
					break;
			}
		}
	
		String variableName = getParameter();
		String location = getLocation();
		
		return checkDistribution(cdfVal, warning, variableName, location);
	}

	/**
	 * For each time index, takes the maximum over that row of Y data. For example, times [10, 200]
	 * with rows [3, 7] and [5, 2] give [7, 5]. Because the maximum starts at 0, a row of negative
	 * values gives 0, and every row is read to the length of row 0.
	 */
	private SeasonalRecord getMaxRecord(SeasonalPairedValues sPV)
	{
		SeasonalRecord maxRec = new SeasonalRecord();
		sPV = sPV.clone();
		int[] timeArray = sPV.getTimeArray();
		double[] dataArray = new double[timeArray.length];
		for(int i = 0; i<dataArray.length;i++)
		{
			for(int j = 0; j<sPV.getYData()[0].length;j++)
			{
				if(dataArray[i] < sPV.getYData()[i][j])
				{
					dataArray[i] = sPV.getYData()[i][j];
				}
			}
		}
		// A record with one time point gets a second point at 525600 with the same value, so the
		// result always has at least two points.
		if(timeArray.length == 1)
		{
			int[] newTimeArray = new int[timeArray.length + 1];
			double[] newDataArray = new double[timeArray.length + 1];
			for(int i = 0; i< dataArray.length; i++)
			{
				newTimeArray[i] = timeArray[i];
				newDataArray[i] = dataArray[i];
			}
			newTimeArray[timeArray.length] = 525600;
			newDataArray[timeArray.length] = dataArray[0];
			timeArray = newTimeArray;
			dataArray = newDataArray;
		}
		maxRec.setArrays(timeArray, dataArray);
		return maxRec;
	}
	
	private SeasonalPairedValues scaleRecord(SeasonalRecord sampled, SeasonalPairedValues sPV)
	{
		SeasonalRecord maxRec = getMaxRecord(sPV);
		int[] timeArray = sampled.getTimeArray();
		double[][] dataArray = sPV.getYData();
		for(int i = 0; i<dataArray.length;i++)
		{
			for(int j = 0; j<dataArray[0].length;j++)
			{
				//now scale each array
				double sampledInterp = sampled.interpolateStepValue(timeArray[i]);
				double maxInterp = maxRec.interpolateStepValue(timeArray[i]);
				dataArray[i][j] = sampledInterp/maxInterp * dataArray[i][j];
			}
		}
		SeasonalPairedValues scaled = new SeasonalPairedValues();
		scaled.setArrays(sPV.getXArray(), dataArray, timeArray);
		
		return scaled;
	}

	/**
	 * Re-initializes when an alternative is known, so the distribution is built around the rule's
	 * current originals.
	 */
	@Override
	public ClipDist getAbsoluteDist() 
	{
		if(_alt!=null)
		{
			initInputVariable(_alt);
		}
		if(isSeasonal())
		{
			//seasonal paired values
			if(_ruleOldPVs.getTimeArray()!=null)
			{
				return getAbsoluteDist(getMaxRecord(_ruleOldPVs));
			}
			else
			{
				//regular SeasonalRecord
				if(_ruleOldRecs.getTimeArray()!=null)
				{
					return getAbsoluteDist(_ruleOldRecs);
				}
				else
				{
					//single value
					SeasonalRecord sRec = new SeasonalRecord();
					sRec.setArrays(new int[]{1440, 525600}, new double[]{_ruleOldVals, _ruleOldVals});
					return getAbsoluteDist(sRec);
				}
			}
		}
		else
		{
			return getAbsoluteDist(new Double[]{_ruleOldVals});
		}
	}

	@Override
	public Double getRelativeValue(Double sampledValue, RssAlt alt)
	{
		initInputVariable(alt);
		// Percentage of the original value, for example 150 over an original of 120 gives 125.0.
		// An original of 0 yields infinity or NaN from double division instead of throwing.
		return (sampledValue/_ruleOldVals * 100.00);
	}
}
