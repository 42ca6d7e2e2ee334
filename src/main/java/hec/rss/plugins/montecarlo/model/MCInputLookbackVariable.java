/*
 * Monte Carlo input variable that samples a value and writes it into the matching hindcast entry
 * of an alternative. initInputVariable finds the hindcast entry whose location and variable name
 * match this variable and keeps its value in _hcOldValue. For relative variables, that value is
 * the expected value used to turn percentages into absolute units. applyRealization writes a
 * sample into the entry, and restoreInputVariable puts the kept value back. checkWarnings stores
 * the alternative in _alt, which applyRealization and getAbsoluteDist use later.
 */
package hec.rss.plugins.montecarlo.model;

import hec.rss.model.HindcastData;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssSystem;

import java.util.Vector;

import rma.stats.ClipDist;

public class MCInputLookbackVariable extends MCInputClippedDataVariable{
	
	/**
	 * Hindcast entry that sampled values are written to. It is a fresh, unlinked entry until
	 * initInputVariable finds a match.
	 */
	private HindcastData _hcDatas; 
	/**
	 * Value of the matched hindcast entry before sampling, or 0 when none matched. It is the
	 * expected value for relative scaling and the value that restoreInputVariable puts back.
	 */
	private double _hcOldValue;
	
	

	public MCInputLookbackVariable(String location, String param, int distributionType)
	{
		super(location, param, distributionType);
		assignValue(new HindcastData());
		_type = 2;
	}
	
    
    @Override
	public MCInputLookbackVariable clone()
    {
    	
    	MCInputLookbackVariable newData = (MCInputLookbackVariable) super.clone();
        return newData;
    }
    
    @Override
	public String getClassName(){
		return "MCInputLookbackVariable";
	}
	
	@Override
	public boolean initInputVariable(RssAlt alt){
		
			
		//get the location of interest 
	    Vector<?> hcVector = alt.getHindcastData();
	    RssSystem system = alt.getSystem();
	    _hcOldValue = 0.;

	    try
	    {
	        for (int j = 0; j < hcVector.size(); j++)
	        {
	            HindcastData hcData = (HindcastData)hcVector.elementAt(j);

	            //search the right location
	            if (hcData != null && system.getNameForKeyString(hcData.getObjectKey()).equals(getLocation()) && RssModelVariableSet.getVariableName(hcData.getVariableId()).equals(this.getParameter()))
	            {
	            	this.assignValue(hcData);
	            	_hcOldValue = getHCData().getValue();
	                return true;
	            }
	        }
	        
	        // If no hindcast entry matches, this returns false, with _hcOldValue set to 0 and
	        // a fresh hindcast object in place of the previous one.
	        this.assignValue(new HindcastData());
	        return false;

	    }
	    catch (Exception e)
	    {
	        System.out.println("Could not initialize the hindcast data for the lookback variable. " + e.getMessage());
	        e.printStackTrace();
	        return false;
	    }
		
	}
	
	
	public HindcastData getHCData()
    {
        return _hcDatas;
    }
	
	public boolean applyRealization(double prb)
    {
		
		//first check if the parameter is dependent on another
		if(!_dependentVariableNames.isEmpty()){
			setDependentDistParams(_alt);
		}
		
		ClipDist contClipD;
		// Relative distributions are scaled against the current hindcast value. Others are cloned
		// so that the stored distribution is not changed.
		if (isRelative()){
			 contClipD = getAbsoluteDist();
		}
		else{
			contClipD = (ClipDist)getClipDist().clone();
		}
		if(contClipD instanceof SeasonalContinuousDistribution){
			((SeasonalContinuousDistribution)contClipD).setStartTime(_alt.getSystem().getRssRun().getRunTimeWindow().getStartTime());
		}
		// invCDF maps the probability to a value; for example, prb 0.5 gives the distribution's
		// median.
		double cVariate = contClipD.invCDF(prb);

		setVariate(cVariate);
		_hcDatas.setValue(cVariate);
		
		
        return true;
    }
	
	/**
	 * Re-runs initInputVariable so that _hcOldValue and _hcDatas reflect the alternative's current
	 * hindcast entry before scaling. With no alternative set, the last kept value is used.
	 */
	public ClipDist getAbsoluteDist(){
		if(_alt!=null){
			initInputVariable(_alt);
		}
		return super.getAbsoluteDist(new Double[]{_hcOldValue});
	}
	
	public boolean assignValue(HindcastData hcData){
		
		_hcDatas = hcData;
	  	return true;
	}
	
	
    public boolean restoreInputVariable(Object ... par)
    {
    	_hcDatas.setValue(_hcOldValue);
    	return true;
    }
    
    
    public boolean checkErrors(String[] error)
    {
    	return super.checkErrors(error);
    }
    
    public boolean checkWarnings(String[] warning, RssAlt alt){
    	
    		_alt = alt;
    	super.checkWarnings(warning, alt);
		initInputVariable(alt);

 		ClipDist dist;
 		if(isRelative()){
 			dist = getAbsoluteDist();
 		}
 		else{
 			dist = (ClipDist)getClipDist().clone();
 		}
 		String variableName = RssModelVariableSet.getVariableName(getHCData().getVariableId());
 		String location = getLocation();
 		double sampledValue = getHCData().getValue();
 		// Starting at 0.5 means that, for seasonal distributions, the season whose CDF of the
 		// hindcast value lies furthest from 0.5 is the one checked.
 		double cdfVal0 = 0.5;
 		if(isSeasonal()){
 			int numSeasons = ((SeasonalContinuousDistribution)dist).getHecTimes().size();
 			for(int i=0; i<numSeasons; i++){
 	 			double cdf = ((SeasonalContinuousDistribution)dist).getDist(i).getCDF(sampledValue);
 	 			if(Math.abs(0.5-cdf)>Math.abs(0.5-cdfVal0)){
 	 				cdfVal0 = cdf;
 	 			}
 	 		}
 		}
 		else{
 			cdfVal0 = dist.getCDF(sampledValue);
 		}
 		return checkDistribution(cdfVal0, warning, variableName, location);
 		
    }
    public Double getRelativeValue(Double sampledValue, RssAlt alt){
		initInputVariable(alt);
		// Expresses sampledValue as a percentage of the hindcast value: 150 against 200 gives 75.
		// If no entry matched, _hcOldValue is 0, and the division gives infinity or NaN.
		return (sampledValue/_hcOldValue*100.);
	}
   

}
