/*
 * Holds a Monte Carlo input variable whose sampling distribution is a clipped continuous
 * distribution with optional minimum and maximum limits. The distribution class is chosen when a
 * ClipDistStart entry is read, and it is written back as that class name followed by the
 * distribution's own data. When the variable is relative, parameters and clip limits are stored as
 * percentages of an expected value. convertToRelative, convertToAbsolute and getAbsoluteDist
 * rescale them by rebuilding the distribution reflectively through its public constructor that
 * takes the parameter values. Seasonal distributions skip that path and are scaled through their
 * own applyFactor and removeFactor.
 */
package hec.rss.plugins.montecarlo.model;

import hec.model.SeasonalRecord;
import hec.rss.model.RssAlt;
import hec.rss.plugins.factories.AltPluginDataFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import rma.stats.AbstractContDist;
import rma.stats.ClipData;
import rma.stats.ClipDist;
import rma.stats.EmpiricalClipDist;
import rma.stats.EmpiricalDist;
import rma.stats.GammaClipDist;
import rma.stats.Log10NormalB17BClipDist;
import rma.stats.LogNormalClipDist;
import rma.stats.LogNormalDist;
import rma.stats.MultiParametrizadDist;
import rma.stats.NormalClipDist;
import rma.stats.TriangClipDist;
import rma.stats.UnifClipDist;
import rma.util.RMAIO;

public class MCInputClippedDataVariable extends MCInputStochasticVariableImpl
{
	/**
	 * Key that marks a clipped distribution in a parameter file. writeParameters emits it as key,
	 * colon and class name, and readParameter matches on it to pick the class.
	 */
	protected static final String CLIP_DIST_START = "ClipDistStart";
	
	
	/**
	 * Kind code for the variable. It is -1 here, and subclasses set their own value; the lookback
	 * variable uses 2.
	 */
	protected int _type; //TODO - move this to parent class? And use an Enum?
    /**
     * The clipped distribution. getDist returns this same object cast to AbstractContDist, so
     * replacing it changes what both accessors return.
     */
    private ClipDist _clipDist;
    
    public MCInputClippedDataVariable(String location, String param, int distributionType)
    {
    	super(location, param, -1, distributionType);
    	_type = -1;
    }


    public int getType(){
    	return _type;
    }
    
	/**
	 * Lets the parent handle its keys first, and handles only a ClipDistStart entry here. The
	 * class is picked by testing whether each class's name text contains param, in the order
	 * listed, so the first match wins. The new distribution then reads its own data from the same
	 * reader.
	 */
	protected boolean readParameter(String type, String param, BufferedReader reader)
    {
    	if (super.readParameter(type, param, reader))
    	{
    		return true;
    	}
    	if (type.equals(CLIP_DIST_START))
        {
    		if(NormalClipDist.class.getName().contains(param)){
    			_clipDist = new NormalClipDist();
    		}
    		else if (UnifClipDist.class.toString().contains(param))
            {
                _clipDist = new UnifClipDist();
            }
            else if (TriangClipDist.class.toString().contains(param))
            {
                _clipDist = new TriangClipDist();
            }
            else if (LogNormalClipDist.class.toString().contains(param))
            {
                _clipDist = new LogNormalClipDist();
            }
            else if (Log10NormalB17BClipDist.class.toString().contains(param))
            {
                _clipDist = new Log10NormalB17BClipDist();
            }
            else if (GammaClipDist.class.toString().contains(param))
            {
                _clipDist = new GammaClipDist();
            }
            else if (EmpiricalClipDist.class.toString().contains(param))
            {
            	_clipDist = new EmpiricalClipDist();
            }
            else if (SeasonalContinuousDistribution.class.toString().contains(param))
            {
                _clipDist = new SeasonalContinuousDistribution();
            }
            // The distribution reads from the lines that follow the ClipDistStart entry, so the
            // reader must be positioned just after that entry.
            _clipDist.read(reader);
            return true;
        }
    	return false;
    }
    
    /**
     * Writes the parent's parameters, then the ClipDistStart line, then the distribution's data,
     * in the order readParameter reads them back.
     */
    public void writeParameters(BufferedWriter writer)
    {
    	super.writeParameters(writer);
        RMAIO.fout(writer, CLIP_DIST_START + ":" + _clipDist.getClass().getName());	
		 _clipDist.write(writer);
    }
    
	
    public MCInputClippedDataVariable clone()
    {
    	
    	MCInputClippedDataVariable newData = (MCInputClippedDataVariable)super.clone();
    	// Gives the copy the distribution's own clone in place of the reference left by the
    	// parent's clone.
    	newData._clipDist = (ClipDist)_clipDist.clone();
    	return newData;
    }


    public ClipDist getClipDist()
    {
        return _clipDist;
    }


    @Override
    public AbstractContDist getDist()
    {
        return (AbstractContDist)_clipDist;
    }
    
    /**
     * Sets both _clipDist and the parent's _dist, so parent code that reads _dist sees the same
     * object. dist must also be an AbstractContDist, or the cast throws.
     */
    public void setClipDist(ClipDist dist){
    	_clipDist = dist;
    	_dist = (AbstractContDist)dist;
    }
    
	@Override
	public String getClassName() {
		return "MCInputLookbackVariable";
	}


	@Override
	public boolean applyRealization(double prob) {
		
		return true;
	}


	@Override
	public boolean initInputVariable(RssAlt alt) {
		return false;
	}


	@Override
	public boolean checkWarnings(String[] warning, RssAlt alt) {
		return true;
	}
	
	
	/**
	 * Rescales an absolute-unit distribution into percentages of EV, in place. The clip limits are
	 * saved, and the old distribution's limits are opened to infinity before the new distribution
	 * gets the rescaled limits. Parameters whose names contain Shape, Skew or Freedom are left
	 * unscaled. Empirical values are scaled, and their cumulative probabilities are passed on
	 * unchanged.
	 */
	@Override
	public void convertToRelative(Double EV){
		if(isSeasonal()){
			((SeasonalContinuousDistribution)_clipDist).removeFactor(EV);
		}
		else{
	    
	    String[] paramNames = getClipDist().getParamNames();
	    double[] paramValues;
	    if (getDist() instanceof EmpiricalDist){
	    	paramValues = ((EmpiricalDist)getDist()).getValues();
	    	// Empirical values have no names, so blank names let every value pass the
	    	// Shape/Skew/Freedom test below and be scaled.
	    	paramNames = new String[paramValues.length];
	    	for (int i=0; i<paramNames.length; i++){
	    		paramNames[i] = "";
	    	}
	    }
	    else{
	    	paramValues=getDist().getParamVals();
	    }
	    Class[] paramsClass = new Class[paramValues.length];
	    Object[] args = new Object[paramValues.length];
	    ClipData cd = _clipDist.getClipData();
	       double maxVal = cd.getMaxVal();
	       double minVal = cd.getMinVal();
	       cd.setMaxVal(Double.POSITIVE_INFINITY);
	       cd.setMinVal(Double.NEGATIVE_INFINITY);
	    
	    //get distribution parameters
        double factor=100;
        if (getDist() instanceof LogNormalDist){
        	EV=Math.log(EV);
        	factor=Math.log(100);
        }
        // This expresses a value as a percentage of EV. For example, with EV 200 a limit of 50
        // becomes 50/200*100 = 25. For LogNormalDist both are taken on the log scale: EV becomes
        // ln(EV) and the factor ln(100), about 4.605, as convertToAbsolute expects.
        maxVal=maxVal/EV*factor;
        minVal=minVal/EV*factor;
        for (int i=0; i< paramValues.length; i++){
        	//don't change those params
        	if (!paramNames[i].contains("Shape") && !paramNames[i].contains("Skew") && !paramNames[i].contains("Freedom")){
                paramValues[i]=paramValues[i]/EV*factor;
            }
            // Each parameter becomes one double argument, so the class needs a public constructor
            // taking exactly that many doubles, in getParamVals order.
            paramsClass[i] = double.class;
            args[i] = paramValues[i];
        }
        // Empirical distributions are rebuilt through a (double[], double[]) constructor of
        // cumulative probabilities and scaled values, not through one double per value.
        if (getDist() instanceof EmpiricalDist){
        	args = new Object[2];
            args[0] = ((EmpiricalDist)getDist()).getCumProbs();
            args[1] = paramValues;
        	paramsClass = new Class[2];
        	paramsClass[0] = double[].class;
        	paramsClass[1] = double[].class;
        }
        
        //try to create a distribution object
        Class<? extends AbstractContDist> cla = getDist().getClass();
        try
        {
        	// getConstructor finds only public constructors with exactly these parameter types. If
        	// the lookup or the construction throws, the stack trace is printed and the method
        	// returns without rethrowing.
        	Constructor cnstr = cla.getConstructor(paramsClass);
        	// _dist and _clipDist become separate objects built from the same arguments; getDist
        	// in this class returns the _clipDist one.
        	_dist = (AbstractContDist)cnstr.newInstance(args);
        	_clipDist = (ClipDist)cnstr.newInstance(args);
        	cd = _clipDist.getClipData();
        	cd.setMaxVal(maxVal);
        	cd.setMinVal(minVal);
        }
        catch (NoSuchMethodException | SecurityException | InstantiationException
        		| IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
			e.printStackTrace();
		} 
		}
	}
	
	/**
	 * Turns percentages back into absolute units in place, using only EV[0]. Each scaled parameter
	 * and clip limit becomes value/100*EV[0]; for example, 75 with EV[0] of 200 gives 150. For a
	 * LogNormalDist, EV[0] is overwritten in the caller's array by its natural log, and ln(100) is
	 * the factor.
	 */
	@Override
	public void convertToAbsolute(Double[] EV){
		
		if(isSeasonal()){
			((SeasonalContinuousDistribution)_clipDist).applyFactor(EV);
		}
		else{
	    
		//read the distribution
	    String[] paramNames = getDist().getParamNames();
	    double[] paramValues;
	    if (getDist() instanceof EmpiricalDist){
	    	paramValues = ((EmpiricalDist)getDist()).getValues();
	    	paramNames = new String[paramValues.length];
	    	for (int i=0; i<paramNames.length; i++){
	    		paramNames[i] = "";
	    	}
	    }
	    else{
	    	paramValues=getDist().getParamVals();
	    }
	    
	    //create variables
	    double factor=100;
	    if (getDist() instanceof LogNormalDist){
	    	EV[0]=Math.log(EV[0]);
	    	factor=Math.log(100);
	    }
	    Class[] paramsClass = new Class[paramValues.length];
	    Object[] args = new Object[paramValues.length];
	    ClipData cd = _clipDist.getClipData();
	       double maxVal = cd.getMaxVal();
	       double minVal = cd.getMinVal();
	       cd.setMaxVal(Double.POSITIVE_INFINITY);
	       cd.setMinVal(Double.NEGATIVE_INFINITY);
	    
	    //transform parameters
        maxVal=maxVal/factor*EV[0];
        minVal=minVal/factor*EV[0];
        for (int i=0; i< paramValues.length; i++){
        	//don't change those params
        	if (!paramNames[i].contains("Shape") && !paramNames[i].contains("Skew") && !paramNames[i].contains("Freedom")){
                paramValues[i]=paramValues[i]/factor*EV[0];
            }
            paramsClass[i] = double.class;
            args[i] = paramValues[i];
        }
        if (getDist() instanceof EmpiricalDist){
        	args = new Object[2];
            args[0] = ((EmpiricalDist)getDist()).getCumProbs();
            args[1] = paramValues;
        	paramsClass = new Class[2];
        	paramsClass[0] = double[].class;
        	paramsClass[1] = double[].class;
        }
        
        //try to create a distribution object
        Class<? extends AbstractContDist> cla = getDist().getClass();
        try
        {
        	Constructor cnstr = cla.getConstructor(paramsClass);
        	_dist = (AbstractContDist)cnstr.newInstance(args);
        	_clipDist = (ClipDist)cnstr.newInstance(args);
        	cd = _clipDist.getClipData();
        	cd.setMaxVal(maxVal);
        	cd.setMinVal(minVal);
        }
        catch (NoSuchMethodException | SecurityException | InstantiationException
        		| IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
			e.printStackTrace();
		} 
		}
	}
	
	/**
	 * Returns an absolute-unit distribution without changing this variable. A non-relative
	 * variable yields a clone, and a seasonal one yields a clone scaled by applyFactor(EV).
	 * Otherwise the parameters and limits are scaled as in convertToAbsolute, but with a factor of
	 * 100 for every class and EV left unchanged. Returns null if the distribution cannot be
	 * rebuilt.
	 */
	public ClipDist getAbsoluteDist(Double[] EV){
		
		if (!isRelative()){
			return (ClipDist)_clipDist.clone();
		}
		else if(isSeasonal()){
			SeasonalContinuousDistribution dist = (SeasonalContinuousDistribution)_clipDist.clone();
			((SeasonalContinuousDistribution)dist).applyFactor(EV);
			return (ClipDist)dist;
		}
		else{
		
		//read the distribution
	    String[] paramNames = getDist().getParamNames();
	    double[] paramValues;
	    if (getDist() instanceof EmpiricalDist){
	    	paramValues = ((EmpiricalDist)getDist()).getValues();
	    	paramNames = new String[paramValues.length];
	    	for (int i=0; i<paramNames.length; i++){
	    		paramNames[i] = "";
	    	}
	    }
	    else if(getDist() instanceof MultiParametrizadDist){
	    	// Distributions with several parametrizations are read through getParams2. The
	    	// parametrization number is copied onto the new distribution after it is built.
	    	paramValues=((MultiParametrizadDist)getDist()).getParams2();
	    }
	    else{
	    	paramValues=getDist().getParamVals();
	    }
	    
	    //create variables
	    double factor=100;
	    Class[] paramsClass = new Class[paramValues.length];
	    Object[] args = new Object[paramValues.length];
	    // The clip data is cloned first, so opening its limits to infinity does not touch this
	    // variable's distribution.
	    ClipData cd = (ClipData)_clipDist.getClipData().clone();
	       double maxVal = cd.getMaxVal();
	       double minVal = cd.getMinVal();
	       cd.setMaxVal(Double.POSITIVE_INFINITY);
	       cd.setMinVal(Double.NEGATIVE_INFINITY);
	    
	    //transform parameters
        maxVal=maxVal/factor*EV[0];
        minVal=minVal/factor*EV[0];
        for (int i=0; i< paramValues.length; i++){
        	//don't change those params
        	if (!paramNames[i].contains("Shape") && !paramNames[i].contains("Skew") && !paramNames[i].contains("Freedom")){
                paramValues[i]=paramValues[i]/factor*EV[0];
            }
            paramsClass[i] = double.class;
            args[i] = paramValues[i];
        }
        if (getDist() instanceof EmpiricalDist){
        	args = new Object[2];
            args[0] = ((EmpiricalDist)getDist()).getCumProbs();
            args[1] = paramValues;
        	paramsClass = new Class[2];
        	paramsClass[0] = double[].class;
        	paramsClass[1] = double[].class;
        }
        
        //try to create a distribution object
        Class<? extends AbstractContDist> cla = getDist().getClass();
        ClipDist clipDist;
        try
        {
        	Constructor<? extends AbstractContDist> cnstr = cla.getConstructor(paramsClass);
        	 clipDist = (ClipDist)cnstr.newInstance(args);
        	 
        	 if (getDist() instanceof MultiParametrizadDist){
        		 for (int i=0; i< paramValues.length; i++){
        			 paramValues[i] = (Double)args[i];
        		 }
        		 ((MultiParametrizadDist)clipDist).setParams2(paramValues);
        		 ((MultiParametrizadDist)clipDist).setParametrizationNumber(((MultiParametrizadDist)getDist()).getParametrizationNumber());
        	 }
        	 cd = clipDist.getClipData();
        	 // The new distribution's clip data starts from its own defaults, so the clip-on flags
        	 // are copied from the current distribution alongside the scaled limits.
        	 cd.setMaxClip(_clipDist.getClipData().hasMaxClip());
        	cd.setMaxVal(maxVal);
        	cd.setMinClip(_clipDist.getClipData().hasMinClip());
        	cd.setMinVal(minVal);
        	
        	// Step interpolation is not a constructor argument, so it is set again on the new
        	// empirical distribution.
        	if (getDist() instanceof EmpiricalDist && ((EmpiricalDist)getDist()).getInterpType() == EmpiricalDist.InterpType.STEP){
        		 ((EmpiricalClipDist)clipDist).setInterpType(EmpiricalDist.InterpType.STEP);
        	 }
        	 
        	 return clipDist;
        }
        catch (NoSuchMethodException | SecurityException | InstantiationException
        		| IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
			e.printStackTrace();
		} 
		}
		return null;
	}
	
	
	/**
	 * Seasonal forms: these cast _clipDist to SeasonalContinuousDistribution and scale it by a
	 * seasonal record, either in place or on a clone.
	 */
	protected void convertToAbsolute(SeasonalRecord sRec)
    {
        ((SeasonalContinuousDistribution)_clipDist).applyFactor(sRec);
    }
	
	/**
	 * Non-relative variables get a plain clone. Otherwise the clone is scaled by sRec, and this
	 * variable's distribution is left as it was.
	 */
	protected ClipDist getAbsoluteDist(SeasonalRecord sRec){
		if (!isRelative()){
			return (ClipDist)_clipDist.clone();
		}
    	ClipDist dist = (ClipDist)_clipDist.clone();
    	((SeasonalContinuousDistribution)dist).applyFactor(sRec);
    	return dist;
    }
	
	protected void convertToRelative(SeasonalRecord sRec)
    {
        ((SeasonalContinuousDistribution)_clipDist).removeFactor(sRec);
    }
		
	@Override
	public ClipDist getAbsoluteDist() {
		return null;
	}

	
	public Double getRelativeValue(Double sampledValue, RssAlt alt){
		return null;
		
	}


	/**
	 * Rebuilds the distribution so that parameter positions listed in _dependentVariableNames take
	 * the current variate of the named input variable from the alternative's Monte Carlo data. A
	 * parameter keeps its own value when no variate is found. Clip flags and limits are copied
	 * unchanged, and seasonal variables are left as they are.
	 */
	@Override
	public void setDependentDistParams(RssAlt alt) {
		MCAltPluginData data = (MCAltPluginData)alt.getAltPluginData(AltPluginDataFactory.MC);
		if(isSeasonal()){
			return;
		}
		double[] paramValues;
		if(getDist() instanceof MultiParametrizadDist){
			paramValues = ((MultiParametrizadDist)getDist()).getParams2();
		}
		else{
			paramValues=getDist().getParamVals();
		}
		Class<?>[] paramsClass = new Class<?>[paramValues.length];
	    Object[] args = new Object[paramValues.length];
	    for(int i=0; i<paramValues.length; i++){
	    	paramsClass[i] = double.class;
	    	// Keys are parameter indexes, so a dependent entry at index 0 replaces only the first
	    	// constructor argument.
	    	if(_dependentVariableNames.keySet().contains(i)){
	    		args[i] = getDependentVariate(data.getInputVariables(), _dependentVariableNames.get(i));
	    		if (args[i] == null) args[i] = paramValues[i]; //If couldn't find the dependent variate
	    	}
	    	else{
	    		args[i] = paramValues[i];
	    	}
	    }
	    
	    Class<? extends AbstractContDist> cla = getDist().getClass();
        ClipDist clipDist;
        try
        {
        	Constructor<? extends AbstractContDist> cnstr = cla.getConstructor(paramsClass);
        	 clipDist = (ClipDist)cnstr.newInstance(args);
        	 
        	 if (getDist() instanceof MultiParametrizadDist){
        		 for (int i=0; i< paramValues.length; i++){
        			 paramValues[i] = (Double)args[i];
        		 }
        		 ((MultiParametrizadDist)clipDist).setParams2(paramValues);
        		 ((MultiParametrizadDist)clipDist).setParametrizationNumber(((MultiParametrizadDist)getDist()).getParametrizationNumber());
        	 }
        	  clipDist.getClipData().setMaxClip(_clipDist.getClipData().hasMaxClip());
        	  clipDist.getClipData().setMaxVal(_clipDist.getClipData().getMaxVal());
        	  clipDist.getClipData().setMinClip(_clipDist.getClipData().hasMinClip());
        	  clipDist.getClipData().setMinVal(_clipDist.getClipData().getMinVal());
        	 // Only _clipDist is replaced. Because getDist reads _clipDist, later sampling through
        	 // getDist uses the new parameters.
        	 _clipDist = clipDist;
        	 
        	 
        }
        catch (NoSuchMethodException | SecurityException | InstantiationException
        		| IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
			e.printStackTrace();
		} 
	    
	}

}
