/*
 * Models a continuous probability distribution whose parameters change with the day of the year.
 * It takes distributions tied to dates and sorts them. If no 12/31 date is given, it appends one
 * that copies the earliest entry, then turns each parameter and each clip bound into a
 * SeasonalRecord over year-1900 times. The shared `_runTime` step chooses the current day:
 * `getParams` interpolates every record at that step, and `buildDistribution` uses reflection on
 * the template's class to build a concrete distribution for PDF, CDF and inverse-CDF calls.
 * `initialize` (called by the list constructors or `read`) must run before any of these, because
 * it sets the type, records and run step they read. `read` and `write` use a nested text block,
 * and the `applyFactor`/`removeFactor` pairs rescale stored values as percentages.
 */
package hec.rss.plugins.montecarlo.model;

import hec.heclib.util.HecTime;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.model.SeasonalRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import rma.stats.AbstractContDist;
import rma.stats.ClipData;
import rma.stats.ClipDist;
import rma.stats.EmpiricalClipDist;
import rma.stats.EmpiricalDist;
import rma.stats.GammaClipDist;
import rma.stats.GammaDist;
import rma.stats.LinearMoments;
import rma.stats.Log10NormalB17BClipDist;
import rma.stats.Log10NormalClipDist;
import rma.stats.LogNormalClipDist;
import rma.stats.LogNormalDist;
import rma.stats.MultiParametrizadDist;
import rma.stats.NormalClipDist;
import rma.stats.NormalDist;
import rma.stats.ProductMoments;
import rma.stats.TriangClipDist;
import rma.stats.TriangDist;
import rma.stats.UnifClipDist;
import rma.stats.UnifDist;
import rma.util.RMAIO;

public class SeasonalContinuousDistribution extends AbstractContDist implements ClipDist{

	/**
	 * One record per distribution parameter, or per row for empirical distributions. All records
	 * share one time array, and index i of each data array belongs to the i-th sorted date.
	 */
	private List<SeasonalRecord> 		_params						= new ArrayList<SeasonalRecord>();		// List of arrays for interpolating the parameters
	/**
	 * Template distribution: its class is the one built by reflection, and its interpolation type
	 * and cumulative probabilities feed the empirical branches.
	 */
	private AbstractContDist 						_dist;											
	/**
	 * Day selector shared by every interpolating call; setStep, setTime and the factor methods
	 * move it.
	 */
	private RunTimeStep 					_runTime 					= null;
	private String[]						_paramNames;									// Names of the distribution parameters
	private String							_type;											// String containing the variable type name
	/**
	 * The caller's own date list, reordered in place by checkList and possibly holding an appended
	 * 12/31 entry.
	 */
	private List<HecTime>					_dates;
	/**
	 * Stays false when the last column's parameters equal the first column's. In that case
	 * getHecTimes and getCDF(SeasonalRecord) hide that last column.
	 */
	private boolean 						doesDec31Exist				= false;
	/**
	 * Seasonal clip bounds; null unless the first given distribution is a ClipDist.
	 */
	protected SeasonalClipData				_clip; 

	/**
	 * Class Constructor -- Empty Class
	 */
	public SeasonalContinuousDistribution() {
	}

	/**
	 * Main Class Constructor 
	 * @param times
	 * @param dist
	 */
	public SeasonalContinuousDistribution(List<HecTime> times, List<AbstractContDist> dist) {
		// Builds all records and a default one-year run step from the paired lists.
		initialize(times, dist);
	}

	/**
	 * Main Class Constructor 
	 * @param times
	 * @param dist
	 * @param rts
	 */
	public SeasonalContinuousDistribution(List<HecTime> times, List<AbstractContDist> dist, RunTimeStep rts) {
		// initialize creates a default run step, which the given one then replaces.
		initialize(times, dist);
		setRunTimeStep(rts);
	}
	/**
	 * Main Initialization Routine 
	 * @param times
	 * @param dist
	 */
	public void initialize(List<HecTime> times, List<AbstractContDist> dist) {
		// The two lists must be the same length and mutable, because checkList removes and re-adds
		// their elements.
		SeasonalRecord currRecord;
		// Taken before checkList sorts, so the template is the first entry as passed in, not
		// necessarily the earliest date.
		_dist = (dist.get(0));
		_dates = times;
		// Every loop below relies on the lists being sorted and padded to end on 12/31.
		checkList(times, dist);

		int[] timeArray = new int[times.size()];
		for(int i = 0; i < times.size(); i++) {
			// Only month and day are kept. Each date becomes the julian day of that month/day in
			// 1900, times 1440, so dates from different years fall on one shared yearly axis.
			timeArray[i] = HecTime.iymdjl(1900, times.get(i).month(),times.get(i).day()) * 1440;
		}
		//get num of parameters
		int numPars;
		// The first distribution fixes the record count; every other distribution must supply at
		// least that many values.
		if (dist.get(0) instanceof EmpiricalDist) {
			numPars = ((EmpiricalDist)dist.get(0)).getNumRows();
		}else{
			numPars = dist.get(0).getParamVals().length;
		}
		// Transposes the input: record i holds parameter i across all dates, in sorted order.
		for (int i = 0; i < numPars; i++){
			double[] dataArray = new double[times.size()];
			for(int j = 0; j < times.size(); j++) {
				if (dist.get(j) instanceof EmpiricalDist) {
					// For empirical distributions the i-th row value is interpolated instead of a
					// named parameter.
					dataArray[j] = ((EmpiricalDist) dist.get(j)).getValue(i);
				} else {
					dataArray[j] = dist.get(j).getParamVals()[i];
				}
			}
			currRecord = new SeasonalRecord();
			currRecord.setArrays(timeArray, dataArray);
			// All records and both clip records use the same interpolation type.
			currRecord.setInterpolationType(2);
			_params.add(currRecord);
		}
		// Multi-parametrized distributions report only the names of their active parametrization.
		if (dist.get(0) instanceof MultiParametrizadDist) {
			_paramNames = ((MultiParametrizadDist)dist.get(0)).getActiveParamNames();
		}else{
			_paramNames = dist.get(0).getParamNames();
		}

		_type = dist.get(0).getType();
		// An empirical distribution with STEP interpolation is labelled "Discrete", and the
		// getParams branches choose on that label.
		if (dist.get(0) instanceof EmpiricalDist) {
			if (((EmpiricalDist)dist.get(0)).getInterpType() == EmpiricalDist.InterpType.STEP) {
				_type = "Discrete";
			}  
		}

		// Clip bounds become two more records, min and max, on the same time axis; the cast needs
		// every entry to be a ClipDist.
		if(dist.get(0) instanceof ClipDist) {
			double[] dataArray = new double[times.size()];
			for(int j = 0; j < times.size(); j++) {
				dataArray[j] = ((ClipDist) dist.get(j)).getClipData().getMinVal();
			}
			currRecord = new SeasonalRecord();
			currRecord.setArrays(timeArray, dataArray);
			currRecord.setInterpolationType(2);
			// The seasonal clip data keeps a reference to this object.
			_clip = new SeasonalClipData(this);
			_clip.setMinVal(currRecord);
			dataArray = new double[times.size()];
			for(int j = 0; j < times.size(); j++) {
				dataArray[j] = ((ClipDist) dist.get(j)).getClipData().getMaxVal();
			}
			currRecord = new SeasonalRecord();
			currRecord.setArrays(timeArray, dataArray);
			currRecord.setInterpolationType(2);
			_clip.setMaxVal(currRecord);

		}
		// Default window spanning one year, used until a caller supplies its own run step.
		RunTimeWindow rtw = new RunTimeWindow(new HecTime("01/01/00", "00:00:01"), new HecTime("12/31/00", "00:00:01"), new HecTime("01/02/00", "00:00:01"));
		rtw.setTimeStep(1,3);
		_runTime = new RunTimeStep(rtw);
		// While the flag is false, getHecTimes().size() is the index of the last column. Example:
		// four dates with none on 12/31 give five columns; column 4 is the clone of column 0, so
		// no parameter differs and the flag stays false.
		for(int i = 0; i < getDist(getHecTimes().size()).getParamVals().length; i++) {
			if( getDist(getHecTimes().size()).getParamVals()[i] != getDist(0).getParamVals()[i]){
				setDoesDec31Exist(true);
				break;
			}
		}
	}
	
	/**
	 * Main Class Constructor 
	 * @param params
	 */
	public SeasonalContinuousDistribution(AbstractContDist dist,List<SeasonalRecord> params, ClipDist clipDist, String[] paramNames, String type, RunTimeStep rts) {
		// Adopts the given objects as they are, without sorting, padding or building records; the
		// list and arrays are shared, not copied.
		_dist 			= dist;
		_params 		= params;
		_paramNames 	= paramNames;
		_type 			= type;
		_runTime 		= rts;
		// When a clip distribution is given, its clip data must be a SeasonalClipData.
		_clip 			= clipDist == null ? null : (SeasonalClipData) clipDist.getClipData();
	}

	/**
	 * Sorts the times and their distributions based on time
	 * @param times
	 * @param dist
	 */
	private void checkList(List<HecTime> times, List<AbstractContDist> dist) {
		// Selection sort by full julian date, year included: each pass moves the earliest
		// remaining date, and the distribution at the same index, into the new lists. Ties keep
		// the earlier position.
		List<HecTime> newTimes	= new ArrayList<HecTime>();
		List<AbstractContDist> newDist	= new ArrayList<AbstractContDist>();
		while(times.size()>0){
			times.get(0).showTimeAsBeginningOfDay(true);
			int min=times.get(0).julian();
			int index=0;
			for(int i=1;i<times.size();i++){
				if(min>times.get(i).julian()){
					min=times.get(i).julian();
					index=i;
				}
			}
			newTimes.add(times.get(index));
			times.remove(index);
			newDist.add(dist.get(index));
			dist.remove(index);
		}
		// Refilling the caller's emptied lists makes the sorted order visible to initialize and to
		// the caller.
		for (HecTime hecTime : newTimes) {
			times.add(hecTime);
		}
		for (AbstractContDist abstractContDist : newDist) {
			dist.add(abstractContDist);
		}
		// Without a 12/31 entry, a clone of the earliest distribution is added at 12/31/1900 so
		// that interpolation near year end returns to the start-of-year values.
		if(!doesDec31Exist(times)) {
			doesDec31Exist = false;
			times.add(new HecTime("12/31/1900"));
			
			dist.add((AbstractContDist) dist.get(0).clone());
		}
	}

	/**
	 * Check to see if the times have a 1/1 entry.
	 * @param times
	 * @return
	 */
	private boolean doesJan1Exist(List<HecTime> times) {
		// Any year counts; only month and day are compared.
		for(int i = 0; i < times.size(); i++) {
			if(times.get(i).day() == 1 && times.get(i).month() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check to see if the times have a 12/31 entry.
	 * @param times
	 * @return
	 */
	private boolean doesDec31Exist(List<HecTime> times) {
		// Any year counts; only month and day are compared.
		for(int i = 0; i < times.size(); i++) {
			if(times.get(i).day() == 31 && times.get(i).month() == 12) {
				return true;
			}
		}		
		return false;
	}

	public AbstractContDist getDist() {
		// Builds a fresh distribution for the current run step; this is null whenever the
		// reflective construction fails.
		return buildDistribution(getParams());
	}

	/**
	 * This uses the runTime class to get the current selected index. It then uses the stored
	 * doubles to create the new distribution.
	 * @return
	 */
	public Object[] getParams() {
		// Empirical and Discrete types return three items (interpolation type, the template's
		// cumulative probabilities, interpolated row values) to match a three-argument
		// constructor. Other types return one boxed Double per record.
		Object[] pars;
		if(_type.contains("Empirical")) {
			pars=new Object[3];
			// A missing interpolation type is filled in on the template itself, so the default
			// persists after this call.
			if(((EmpiricalDist)_dist).getInterpType() == null) {
				((EmpiricalDist)_dist).setInterpType(EmpiricalDist.InterpType.LINEAR);
			}
			pars[0] = (((EmpiricalDist)_dist).getInterpType());
			// A template with no values yields empty arrays instead of interpolated ones.
			if (((EmpiricalDist)_dist).getValues().length > 0){	
				pars[0] = (((EmpiricalDist)_dist).getInterpType());	
				pars[1] = (((EmpiricalDist)_dist).getCumProbs());
				double[] cumulativeArray = new double[_params.size()];
				for (int i = 0; i < _params.size(); i++) {
					// Each row value is interpolated at the shared run step.
					cumulativeArray[i] = _params.get(i).interpolate(_runTime);
				}
				pars[2] = cumulativeArray;
			} else {
				pars[1] = new double[0];
				pars[2] = new double[0];
			}
		} else if(_type.contains("Discrete")) {
			pars = new Object[3];
			// Discrete types default to STEP, unlike the LINEAR default for Empirical.
			if(((EmpiricalDist)_dist).getInterpType() == null) {
				((EmpiricalDist)_dist).setInterpType(EmpiricalDist.InterpType.STEP);
			}
			pars[0] = (((EmpiricalDist)_dist).getInterpType());
			if (((EmpiricalDist)_dist).getValues().length > 0){	
				pars[0] = (((EmpiricalDist)_dist).getInterpType());	
				pars[1] = (((EmpiricalDist)_dist).getCumProbs());
				double[] cumulativeArray = new double[_params.size()];
				for (int i = 0; i < _params.size(); i++) {
					cumulativeArray[i] = _params.get(i).interpolate(_runTime);
				}
				pars[2] = cumulativeArray;
			} else {
				pars[1] = new double[0];
				pars[2] = new double[0];
			}
		} else {
			// The order follows the records, which follows the constructor's parameter order.
			pars 	= new Object[_params.size()];
			for (int i =0; i< _params.size(); i++) {
				pars[i] = _params.get(i).interpolate(_runTime);
			}
		}
		return pars;
	}

	/**
	 * This is used to get the dist for a season given a number. This is used to create means
	 * for a graph.
	 * @param column
	 * @return
	 */
	public AbstractContDist getDist(int column) {
		// Reads stored column values with no interpolation; column must be between 0 and the
		// number of dates, padding included, minus one.
		return buildDistribution(getParams(column), column);
	}
	/**
	 * This is used to get the params for a season given a number. This is used to create means
	 * for a graph.
	 * @param column
	 * @return
	 */
	public Object[] getParams(int column) {
		// Same layout as getParams(), but reads the stored value at a column instead of
		// interpolating at the run step.
		Object[] pars;
		if(_type.contains("Empirical")) {
			pars=new Object[3];
			if(((EmpiricalDist)_dist).getInterpType() == null) {
				((EmpiricalDist)_dist).setInterpType(EmpiricalDist.InterpType.LINEAR);
			}
			pars[0] = (((EmpiricalDist)_dist).getInterpType());
			if (((EmpiricalDist)_dist).getValues().length > 0){	
				pars[1] = (((EmpiricalDist)_dist).getCumProbs());
				double[] cumulativeArray = new double[_params.size()];
				for (int i = 0; i < _params.size(); i++) {
					// Direct array read; an out-of-range column throws.
					cumulativeArray[i] = _params.get(i).getDataArray()[column];
				}
				pars[2] = cumulativeArray;
			} else {
				pars[1] = new double[0];
				pars[2] = new double[0];
			}
		} else if(_type.contains("Discrete")) {
			pars = new Object[3];
			if(((EmpiricalDist)_dist).getInterpType() == null) {
				((EmpiricalDist)_dist).setInterpType(EmpiricalDist.InterpType.STEP);
			}
			pars[0] = (((EmpiricalDist)_dist).getInterpType());
			if (((EmpiricalDist)_dist).getValues().length > 0){	
				pars[1] = (((EmpiricalDist)_dist).getCumProbs());
				double[] cumulativeArray = new double[_params.size()];
				for (int i = 0; i < _params.size(); i++) {
					cumulativeArray[i] = _params.get(i).getDataArray()[column];
				}
				pars[2] = cumulativeArray;
			} else {
				pars[1] = new double[0];
				pars[2] = new double[0];
			}
		} else {
			pars 	= new Object[_params.size()];
			for (int i =0; i< _params.size(); i++) {
				pars[i] = _params.get(i).getDataArray()[column];
			}
		}
		return pars;
	}

	/**
	 * This creates a new distribution by using varargs and reflection
	 * @param params
	 * @return
	 */
	public AbstractContDist buildDistribution(Object[] params) {
		try{
			// Boxed Doubles are matched to primitive double parameters, and every other value's
			// exact runtime class is used. Example: {10.0, 8.0} looks up a (double, double)
			// constructor.
			Class<?>[] constructorParams = new Class<?>[params.length];
			for (int i = 0; i < params.length; i++) {
				Class<? extends Object> paramClass		= params[i].getClass();
				if (paramClass.equals(Double.class)) {
					constructorParams[i] = double.class;
				} else {
					constructorParams[i] = paramClass;
				}
			}
			// The template's class is used, so the result has the template's concrete type.
			Constructor<? extends AbstractContDist> distConst = _dist.getClass().getDeclaredConstructor(constructorParams);
			AbstractContDist dist =(AbstractContDist) distConst.newInstance(params);
			// Keeps the new instance on the same parametrization as the template, so its values
			// are read in the same scheme.
			if (_dist instanceof MultiParametrizadDist) {
				((MultiParametrizadDist)dist).setParametrizationNumber(((MultiParametrizadDist)_dist).getParametrizationNumber());
			}
			// Non-empirical results get their clip values and flags from the seasonal clip at the
			// current step; this needs a non-null _clip and a built class that is a ClipDist.
			if(!(dist instanceof EmpiricalDist)) {
				ClipData cd = ((ClipDist)dist).getClipData();
				cd.setMaxVal(getClipData(_runTime).getMaxVal());
				cd.setMaxClip(getClipData(_runTime).hasMaxClip());
				cd.setMinVal(getClipData(_runTime).getMinVal());
				cd.setMinClip(getClipData(_runTime).hasMinClip());
			}
			return dist;
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			// Any reflection failure returns null instead of throwing.
			return null;
		}
	}

	/**
	 * This creates a new distribution by using varargs and reflection
	 * @param params
	 * @param column
	 * @return
	 */
	public AbstractContDist buildDistribution(Object[] params, int column) {
		// Same lookup as the single-argument version, but the clip values come from the given
		// column instead of the run step.
		try{
			Class<?>[] constructorParams = new Class<?>[params.length];
			for (int i = 0; i < params.length; i++) {
				Class<? extends Object> paramClass		= params[i].getClass();
				if (paramClass.equals(Double.class)) {
					constructorParams[i] = double.class;
				} else {
					constructorParams[i] = paramClass;
				}
			}
			Constructor<? extends AbstractContDist> distConst = _dist.getClass().getDeclaredConstructor(constructorParams);
			AbstractContDist dist =distConst.newInstance(params);
			if (_dist instanceof MultiParametrizadDist) {
				((MultiParametrizadDist)dist).setParametrizationNumber(((MultiParametrizadDist)_dist).getParametrizationNumber());
			}
			if(!(dist instanceof EmpiricalDist)) {
				ClipData cd = ((ClipDist)dist).getClipData();
				cd.setMaxVal(getClipData(column).getMaxVal());
				cd.setMaxClip(getClipData(column).hasMaxClip());
				cd.setMinVal(getClipData(column).getMinVal());
				cd.setMinClip(getClipData(column).hasMinClip());
			}
			return dist;
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			return null;
		}
	}


	/*
	 * (non-Javadoc)
	 * @see rma.stats.AbstractContDist#read(java.io.BufferedReader)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void read (BufferedReader reader) {
		// Reads "Type:param" lines until SeasonalDistEnd, then calls initialize and applies the
		// clip flags. If the stream ends first, nothing is initialized.
		List<HecTime> times = new ArrayList<HecTime>();
		List<AbstractContDist> dist = new ArrayList<AbstractContDist>();
		Object o;
		String line, type, param;
		boolean maxClip = false;
		boolean minClip = false;

		try {
			line = reader.readLine();
			while(line != null) {
				// Blank lines are skipped.
				if (line.length() == 0) {
					line = reader.readLine();
					continue;
				}
				type = RMAIO.getType(line, ":");
				param = RMAIO.getParam(line, ":");
				// initialize sorts and pads the collected lists, so Time lines may appear in any
				// order.
				if (type.equals("SeasonalDistEnd")) {
					initialize(times, dist);
					if (_clip != null) {
						_clip.setMaxClip(maxClip);
						_clip.setMinClip(minClip);
					}
					return;
				}
				else if(type.equals("Time")) {
					// A non-integer Time value throws NumberFormatException out of this method.
					times.add(new HecTime(Integer.parseInt(param),1));
				} else if(type.equals("SeasonalMaxClip")) {
					maxClip = Boolean.parseBoolean(param);
				} else if(type.equals("SeasonalMinClip")) {
					minClip = Boolean.parseBoolean(param);
				} else if (type.contains("DistBegin") && !type.contains("Seasonal")) {
					// The text before "DistBegin" names the kind, e.g. "NormalClip" from
					// "NormalClipDistBegin".
					param = type.substring(0, type.indexOf("DistBegin"));
					if (type.contains("Clip")) {
						ClipDist currDist = null;
						// The first class whose name contains the prefix wins, so the order of
						// these tests decides ambiguous prefixes. A Log10NormalClip prefix is read
						// into a Log10NormalB17BClipDist.
						if(NormalClipDist.class.getName().contains(param)) {
							currDist = new NormalClipDist();
						}else if(UnifClipDist.class.toString().contains(param)) {
							currDist = new UnifClipDist();
						}else if(TriangClipDist.class.toString().contains(param)) {
							currDist = new TriangClipDist();
						}else if(LogNormalClipDist.class.toString().contains(param)) {
							currDist = new LogNormalClipDist();
						}else if(Log10NormalClipDist.class.toString().contains(param)) {
							currDist = new Log10NormalB17BClipDist();
						}else if(GammaClipDist.class.toString().contains(param)) {
							currDist = new GammaClipDist();
						}else if(EmpiricalClipDist.class.toString().contains(param)) {
							currDist = new EmpiricalClipDist();
						}
						// The nested distribution reads its own lines through to its end marker,
						// and the loop resumes after that.
						currDist.read(reader);
						dist.add((AbstractContDist) currDist);
					} else {
						o=null;
						// Same prefix matching for names without "Clip"; the instance created is
						// not always of the class that matched.
						if(NormalDist.class.getName().contains(param)) {
							o = new NormalDist();
						}else if(UnifDist.class.toString().contains(param)) {
							o = new UnifClipDist();
						}else if(TriangDist.class.toString().contains(param)) {
							o = new TriangDist();
						}else if(LogNormalDist.class.toString().contains(param)) {
							o = new LogNormalDist();
						}else if(Log10NormalClipDist.class.toString().contains(param)) {
							o = new Log10NormalB17BClipDist();
						}else if(GammaDist.class.toString().contains(param)) {
							o = new GammaDist();
						}else if(EmpiricalDist.class.toString().contains(param)) {
							o = new EmpiricalDist();
						}
						((AbstractContDist) o).read(reader);
						dist.add((AbstractContDist) o);
					}
				}
				line = reader.readLine();
			}
		} catch(IOException e) {
			// On an IOException the trace is printed and the object is left uninitialized.
			System.out.println("Failed to read NormalClipDist Data.   " + e.getCause());
			e.printStackTrace();
		}
	}


	/*
	 * (non-Javadoc)
	 * @see rma.stats.AbstractContDist#write(java.io.BufferedWriter)
	 */
	@Override
	public void write (BufferedWriter writer) {
		// Writes the same block format that read parses.
		RMAIO.fout(writer, "SeasonalDistBegin");
		if(!_params.isEmpty()) {
			// One Time line and nested distribution per column, padded 12/31 included, so reading
			// it back finds 12/31 present and adds no padding.
			for (int i = 0; i < _params.get(0).size(); i++) {
				RMAIO.fout(writer, "Time:" + _params.get(0).getTime(i)); 
				buildDistribution(getParams(i), i).write(writer);
			}
		} else {
			// With no records, the template alone is written under a single time.
			RMAIO.fout(writer, "Time:1440"); 
			_dist.write(writer);
		}
		// Without seasonal clip data both flags are written as false.
		if (_clip == null) {
			RMAIO.fout(writer, "SeasonalMaxClip:false");
			RMAIO.fout(writer, "SeasonalMinClip:false");
			RMAIO.fout(writer, "SeasonalDistEnd");
		}else {
			RMAIO.fout(writer, "SeasonalMaxClip:" + _clip.hasMaxClip());
			RMAIO.fout(writer, "SeasonalMinClip:" + _clip.hasMinClip());
			RMAIO.fout(writer, "SeasonalDistEnd");
		}
	}

	/**
	 * Main method
	 * @param args
	 */
	public static void main(String[] args) {
		// Demonstration: loads the sample block, chooses a day, prints the built distribution's
		// first two parameters and clip bounds, then writes the block back out.
		List<HecTime> times = new ArrayList<HecTime>();
		times.add(new HecTime("09/01/00"));
		times.add(new HecTime("03/01/00"));
		times.add(new HecTime("12/01/00"));
		List<AbstractContDist> dist = new ArrayList<AbstractContDist>();
		ClipDist tempDist = new NormalClipDist(10.0,8.0);
		tempDist.getClipData().setMaxVal(20);
		tempDist.getClipData().setMinVal(0);
		dist.add((AbstractContDist) tempDist);
		ClipDist tempDist1 = new NormalClipDist(15.0,8.0);
		tempDist1.getClipData().setMaxVal(20);
		tempDist1.getClipData().setMinVal(0);
		dist.add((AbstractContDist) tempDist1);
		ClipDist tempDist2 = new NormalClipDist(5.0,8.0);
		tempDist2.getClipData().setMaxVal(20);
		tempDist2.getClipData().setMinVal(0);
		dist.add((AbstractContDist) tempDist2);
		SeasonalContinuousDistribution seasonalDist = new SeasonalContinuousDistribution();
		seasonalDist.read(new BufferedReader(new StringReader(getInputString())));
		RunTimeWindow rtw = new RunTimeWindow(new HecTime("01/01/00", "00:00:01"), new HecTime("12/31/00", "00:00:01"), new HecTime("01/02/00", "00:00:01"));
		rtw.setTimeStep(1,3);
		RunTimeStep rts = new RunTimeStep(rtw);
		rts.getHecTime();
		// Moves the run step to one day of the default yearly window before it is attached.
		rts.setStep(424);
		seasonalDist.setRunTimeStep(rts);
		// Each getDist call rebuilds the distribution by reflection.
		String outputString = seasonalDist.getDist().getParamNames()[0] + ":" + seasonalDist.getDist().getParamVals()[0] + "\n" +
				seasonalDist.getDist().getParamNames()[1] + ":" + seasonalDist.getDist().getParamVals()[1];
		if (seasonalDist.getDist() instanceof ClipDist) {
			outputString = outputString.concat(((ClipDist)seasonalDist.getDist()).getClipData().getMaxVal() + " " + ((ClipDist)seasonalDist.getDist()).getClipData().getMinVal());
		}
		System.out.println(outputString);

		// Writer wraps standard output and is flushed but not closed.
		BufferedWriter log = new BufferedWriter(new OutputStreamWriter(System.out));
		seasonalDist.write(log);
		try {
			log.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is used to set the current runtime step
	 * @param rts
	 */
	private void setRunTimeStep(RunTimeStep rts) {
		// The object is shared, not copied, so later setStep calls also move the caller's run
		// step.
		_runTime = rts;
	}

	/**
	 * This returns the input string
	 * @return
	 */
	public static String getInputString() {
		// Sample read-format block with five dated NormalClipDist entries and clip settings.
		String input = 
				"SeasonalDistBegin" + System.getProperty("line.separator") +
				"Time:1440" + System.getProperty("line.separator") + 
				"NormalClipDistBegin" + System.getProperty("line.separator") +
				"Mean:8.333333333333334" + System.getProperty("line.separator") +
				"Stdv:8.0" + System.getProperty("line.separator") +
				"ClipDataBegin" + System.getProperty("line.separator") +
				"MinClip:true" + System.getProperty("line.separator") +
				"MinVal:10.0" + System.getProperty("line.separator") +
				"MaxClip:false" + System.getProperty("line.separator") +
				"MaxVal:20.0" + System.getProperty("line.separator") +
				"ClipDataEnd" + System.getProperty("line.separator") +
				"NormalClipDistEnd" + System.getProperty("line.separator") +
				"Time:86400" + System.getProperty("line.separator") +
				"NormalClipDistBegin" + System.getProperty("line.separator") +
				"Mean:15.0" + System.getProperty("line.separator") +
				"Stdv:8.0" + System.getProperty("line.separator") +
				"ClipDataBegin" + System.getProperty("line.separator") +
				"MinClip:false" + System.getProperty("line.separator") +
				"MinVal:0.0" + System.getProperty("line.separator") +
				"MaxClip:true" + System.getProperty("line.separator") +
				"MaxVal:10.0" + System.getProperty("line.separator") +
				"ClipDataEnd" + System.getProperty("line.separator") +
				"NormalClipDistEnd" + System.getProperty("line.separator") +
				"Time:351360" + System.getProperty("line.separator") + 
				"NormalClipDistBegin" + System.getProperty("line.separator") +
				"Mean:10.0" + System.getProperty("line.separator") +
				"Stdv:1.0" + System.getProperty("line.separator") +
				"ClipDataBegin" + System.getProperty("line.separator") +
				"MinClip:false" + System.getProperty("line.separator") +
				"MinVal:0.0" + System.getProperty("line.separator") +
				"MaxClip:false" + System.getProperty("line.separator") +
				"MaxVal:20.0" + System.getProperty("line.separator") +
				"ClipDataEnd" + System.getProperty("line.separator") +
				"NormalClipDistEnd" + System.getProperty("line.separator") +
				"Time:482400" + System.getProperty("line.separator") + 
				"NormalClipDistBegin" + System.getProperty("line.separator") +
				"Mean:5.0" + System.getProperty("line.separator") +
				"Stdv:8.0" + System.getProperty("line.separator") +
				"ClipDataBegin" + System.getProperty("line.separator") +
				"MinClip:false" + System.getProperty("line.separator") +
				"MinVal:0.0" + System.getProperty("line.separator") +
				"MaxClip:false" + System.getProperty("line.separator") +
				"MaxVal:20.0" + System.getProperty("line.separator") +
				"ClipDataEnd" + System.getProperty("line.separator") +
				"NormalClipDistEnd" + System.getProperty("line.separator") +
				"Time:525600" + System.getProperty("line.separator") + 
				"NormalClipDistBegin" + System.getProperty("line.separator") +
				"Mean:8.333333333333334" + System.getProperty("line.separator") +
				"Stdv:8.0" + System.getProperty("line.separator") +
				"ClipDataBegin" + System.getProperty("line.separator") +
				"MinClip:true" + System.getProperty("line.separator") +
				"MinVal:5.0" + System.getProperty("line.separator") +
				"MaxClip:false" + System.getProperty("line.separator") +
				"MaxVal:20.0" + System.getProperty("line.separator") +
				"ClipDataEnd" + System.getProperty("line.separator") +
				"NormalClipDistEnd" + System.getProperty("line.separator") +
				"SeasonalDistEnd";
		return input;
	}

	/* (non-Javadoc)
	 * @see rma.stats.AbstractContDist#getPDF(double)
	 */
	@Override
	public double getPDF (double value) {
		// Delegates to the distribution built for the current run step; the PDF, CDF and
		// inverse-CDF methods each rebuild it per call.
		return getDist().getPDF(value);
	}

	/* (non-Javadoc)
	 * @see rma.stats.AbstractContDist#getCDF(double)
	 */
	@Override
	public double getCDF (double value) {
		return getDist().getCDF(value);
	}

	/* (non-Javadoc)
	 * @see rma.stats.AbstractContDist#invCDF(double)
	 */
	@Override
	public double invCDF (double p) {
		return getDist().invCDF(p);
	}

	/**
	 * Fitting is not supported; the false result reports no fit.
	 */
	public boolean fitSampleData (ProductMoments pm) {
		return false;
	}

	public boolean fitSampleData (LinearMoments lm) {
		return false;
	}

	/* (non-Javadoc)
	 * @see rma.stats.AbstractContDist#getType()
	 */
	@Override
	public String getType() {
		// May be "Discrete" for a step-interpolated empirical distribution, unlike the template's
		// own type.
		return _type;
	}

	/* (non-Javadoc)
	 * @see rma.stats.AbstractContDist#getParamNames()
	 */
	@Override
	public String[] getParamNames() {
		return _paramNames;
	}

	/**
	 * Does nothing; values change only through the records and the factor methods.
	 */
	public void setParamVals(double[] vals) {
	}

	/* (non-Javadoc)
	 * @see rma.stats.AbstractContDist#getParamVals()
	 */
	@Override
	public double[] getParamVals() {
		// getParams is recomputed on each access. Empirical layouts contain non-Double items, so
		// they return an empty array.
		double[] vals = new double[getParams().length];
		for (int i = 0; i < vals.length; i++) {
			if (!(getParams()[i] instanceof Double)) return new double[0];
			vals[i] = (double) getParams()[i];
		}
		return vals;
	}

	/**
	 * Always returns null.
	 */
	public Object getClipDist() {
		return null;
	}

	/* (non-Javadoc)
	 * @see rma.stats.ClipDist#getClipData()
	 */
	@Override
	public ClipData getClipData () {
		// The seasonal clip data itself, or null when the distribution is not clipped.
		return _clip;
	}

	/**
	 * Returns the clip data for the given season index
	 * @param distNum
	 * @return
	 */
	public ClipData getClipData(int distNum) {
		// Needs a non-null _clip.
		return _clip.getClipData(distNum);
	}

	/**
	 * Returns the clip data for the given runtime step
	 * @param rts
	 * @return
	 */
	public ClipData getClipData(RunTimeStep rts) {
		return _clip.getClipData(rts);
	}

	/**
	 * 
	 * 
	 * Getter Method
	 * 
	 * Returns the ClipParamNames
	 * 
	 */
	@Override
	public String[] getClipParamNames() {
		// Without clip data, falls back to the current distribution's own parameter names.
		if (_clip == null) {
			return getDist().getParamNames();
		}
		return getClipData().getClipParamNames();
	}

	/**
	 * 
	 * 
	 * Getter Method
	 * 
	 * Returns the ClipParamVals
	 * 
	 */
	@Override
	public double[] getClipParamVals() {
		// Same fallback as getClipParamNames when there are no clip bounds.
		if (_clip == null) {
			return getDist().getParamVals();
		}
		return getClipData().getClipParamVals();
	}

	/**
	 * 
	 * 
	 * Getter Method
	 * 
	 * Returns the ClipParamVals
	 * 
	 */
	public double[] getClipParamVals(RunTimeStep rts) {
		// The run-step version still falls back to the current step's distribution, not the given
		// one, when there is no clip.
		if (_clip == null) {
			return getDist().getParamVals();
		}
		return getClipData(rts).getClipParamVals();
	}

	/**
	 * 
	 * 
	 * Getter Method
	 * 
	 * This method returns the summary string for the ClipDist, with all of the parameters. 
	 * 
	 */
	@Override
	public String getSummaryClip (String format) {
		// Without clip data, the unclipped summary of the current distribution is returned.
		if (_clip == null) return getDist().getSummaryDef(format);
		return getClipData().getSummary(format);
	}

	public List<HecTime> getHecTimes() {
		// Returns copies, so callers cannot shift the stored dates.
		List<HecTime> timeList = new ArrayList<HecTime>();
		for (int i = 0; i < _dates.size(); i++) {
			// the added 12/31 entry is left out unless it was given
			if(i==_dates.size()-1&&!doesDec31Exist) {
				break;
			}
			timeList.add(new HecTime(_dates.get(i)));
		}
		return timeList;
	}
	public List<HecTime> getFullHecTimes() {
		// Includes the padded 12/31 entry, unlike getHecTimes.
		List<HecTime> timeList = new ArrayList<HecTime>();
		for (int i = 0; i < _dates.size(); i++) {
			timeList.add(new HecTime(_dates.get(i)));
		}
		return timeList;
	}
	@Override
	@SuppressWarnings("unchecked")
	public SeasonalContinuousDistribution clone() {
		// Rebuilds through the list constructor from each column's distribution and cloned dates.
		// A padded 12/31 is already present, so no second one is added.
		List<HecTime> time = new ArrayList<HecTime>();
		List<AbstractContDist> dist = new ArrayList<AbstractContDist>();
		for (int i = 0; i < _dates.size(); i++) {
			time.add((HecTime) _dates.get(i).clone());
			if(_params.size()>0) {
				dist.add((AbstractContDist) getDist(i).clone());
			}else {
				dist.add((AbstractContDist) _dist.clone());
			}
		}

		// Gets its own run step object, built from this one.
		SeasonalContinuousDistribution SeasonalDist = new SeasonalContinuousDistribution(time,dist,new RunTimeStep(_runTime));
		// Clip values and flags are copied, then the min/max records are replaced by clones so the
		// copy shares no records; this needs a non-null _clip.
		if(!(_dist instanceof EmpiricalDist)) {
			SeasonalClipData cd = (SeasonalClipData) SeasonalDist.getClipData();
			cd.setMaxVal(getClipData().getMaxVal());
			cd.setMaxClip(getClipData().hasMaxClip());
			cd.setMinVal(getClipData().getMinVal());
			cd.setMinClip(getClipData().hasMinClip());
			try {
				cd.setMaxVal((SeasonalRecord) ((SeasonalClipData)getClipData()).getMaxValRecord().clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			try {
				cd.setMinVal((SeasonalRecord) ((SeasonalClipData)getClipData()).getMinValRecord().clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}}
		return SeasonalDist;
	}

	public void setStep(int step) {
		// Only the month and day of the converted step are kept and mapped to a 1900 julian day.
		HecTime time = new HecTime(step,11);
		_runTime.getRunTimeWindow().getTimeStep();
		_runTime.setStep(HecTime.iymdjl(1900, time.month(),time.day()));

	}

	public void setStartTime(HecTime time) {
		_runTime.getRunTimeWindow().getTimeStep();
		// Uses one less than the julian day, an offset setStep does not apply.
		_runTime.setStep(HecTime.iymdjl(1900, time.month(),time.day())-1);

	}

	public void setTime(HecTime time) {
		_runTime.getRunTimeWindow().getTimeStep();
		_runTime.setStep(HecTime.iymdjl(1900, time.month(),time.day())-1);
	}

	public String getCurrentTimeString() {
		// Drops the last four characters of the formatted date of the current step.
		return _runTime.getHecTime().date(10).substring(0, _runTime.getHecTime().date(10).length()-4);
	}

	public SeasonalRecord getSeasonalRecord(double prb, int[] steps) {
		// Samples quantile prb at each given step. Each step is first moved back one day (1440)
		// and then rewritten in place in the caller's array to its 1900 minute value.
		SeasonalRecord sampledRecord = new SeasonalRecord();
		double[] values = new double[steps.length];
		for (int i = 0; i < steps.length; i++) {
			setStep(steps[i]-1440);
			HecTime time = new HecTime(steps[i],11);
			steps[i] = HecTime.iymdjl(1900, time.month(),time.day()) * 1440;
			values[i] = getDist().invCDF(prb);
		}
		sampledRecord.setArrays(steps, values);

		return sampledRecord;
	}

	public SeasonalRecord getSeasonalRecord(double prb) {
		// Quantile prb at every stored date, padding included; the run step ends on the last date.
		SeasonalRecord sampledRecord = new SeasonalRecord();
		double[] values = new double[_dates.size()];
		int[] steps = new int[_dates.size()];
		for (int i = 0; i < _dates.size(); i++) {
			steps[i] = HecTime.iymdjl(1900, _dates.get(i).month(),_dates.get(i).day()) * 1440;
			setStep(steps[i]);

			values[i] = getDist().invCDF(prb);
		}
		sampledRecord.setArrays(steps, values);
		sampledRecord.setInterpolationType(2);

		return sampledRecord;
	}

	public double getCDF(SeasonalRecord sRec) {
		// Returns the probability farthest from 0.5 across the stored dates, starting from 0.5.
		// Example: CDFs 0.3 and 0.9 give 0.9, because 0.4 exceeds 0.2. With no records the result
		// is 1.
		if (_params.isEmpty()) return 1;
		double prb 		= .5;
		double tempPrb 	= 0;
		int numSteps;
		// A hidden padded 12/31 column is left out of the search.
		if(!doesDec31Exist) {
			numSteps 	= _params.get(0).getTimeArray().length-1;
		}else {
			numSteps	= _params.get(0).getTimeArray().length;
		}
		for (int i = 0; i < numSteps; i++) {
			setStep(_params.get(0).getTimeArray()[i]);
			// A single-value record is tested against every date; otherwise it is interpolated at
			// each date.
			if (sRec.getTimeArray().length == 1 ) {
				tempPrb = getDist().getCDF(sRec.getDataArray()[0]);
			} else {
				tempPrb = getDist().getCDF(sRec.interpolate(new HecTime(_params.get(0).getTimeArray()[i],11)));
			} 
			if (Math.abs(tempPrb - .5) > Math.abs(prb - .5)) {
				prb = tempPrb;
			}
		}
		return prb;
	}

	public void setDoesDec31Exist(boolean b) {
		// getHecTimes and getCDF(SeasonalRecord) read this flag.
		doesDec31Exist = b;
	}

	protected void applyFactor(SeasonalRecord sRec) {
		// Treats stored values as percentages of a factor: at date i, each value becomes
		// factor(t_i) times value/100. Example: a stored 50 with a factor of 200 gives 100.
		// Calling it twice compounds the scaling.
		if (_params.isEmpty()) return;
		// Multi-parametrized values go through convertParamsToLinear before scaling and back
		// through convertParamsToLog after.
		if (_dist instanceof MultiParametrizadDist) {
			convertParamsToLinear();
		}
		int[] timeArray = _params.get(0).getTimeArray();
		for (int i = 0; i < timeArray.length; i++) {
			double factor = sRec.interpolateStepValue(timeArray[i]);
			for (int j = 0; j < _params.size(); j++) {
				// Parameters named "Shape" keep their values; if names are fewer than records, the
				// extra records are scaled.
				if (_paramNames.length > j && _paramNames[j].equals("Shape")) continue;
				double relativeValue = _params.get(j).getValue(i)/100.0;
				_params.get(j).getDataArray()[i] = factor * relativeValue;
			}
		}
		if (_dist instanceof MultiParametrizadDist) {
			convertParamsToLog();
		}
	}

	private void convertParamsToLinear() {
		// For each date, builds a distribution from that column's values and stores its getParams2
		// values in place of the records' arrays.
		int[] timeArray = _params.get(0).getTimeArray();
		double[][] parArrays = new double[_params.size()][timeArray.length];
		for (int i =0; i < timeArray.length; i++) {
			Object[] pars = new Object[_params.size()];
			for (int j = 0; j < pars.length; j++) {
				pars[j] = _params.get(j).getDataArray()[i]; 
			}
			MultiParametrizadDist tempDist = (MultiParametrizadDist) buildDistribution(pars);
			for (int j = 0; j < pars.length; j++) {
				parArrays[j][i] = tempDist.getParams2()[j];
			}
		} 
		for (int j = 0; j < _params.size(); j++) {
			_params.get(j).setArrays(timeArray, parArrays[j]);
		}}
	private void convertParamsToLog() {
		// Reverse of convertParamsToLinear: each column's values are set as params2, and the
		// resulting getParams1 values replace the records' arrays.
		int[] timeArray = _params.get(0).getTimeArray();
		double[][] parArrays = new double[_params.size()][timeArray.length];
		for (int i =0; i < timeArray.length; i++) {
			Object[] pars = new Object[_params.size()];
			for (int j = 0; j < pars.length; j++) {
				pars[j] = _params.get(j).getDataArray()[i]; 
			}
			MultiParametrizadDist tempDist = (MultiParametrizadDist) buildDistribution(pars);
			double[] tempPars = new double[pars.length];
			for (int j = 0; j < pars.length; j++) {
				tempPars[j] = (double) pars[j];
			}
			tempDist.setParams2(tempPars);
			for (int j = 0; j < pars.length; j++) {
				parArrays[j][i] = tempDist.getParams1()[j];
			}
		} 
		for (int j = 0; j < _params.size(); j++) {
			_params.get(j).setArrays(timeArray, parArrays[j]);
		}}
	protected void applyFactor(Double[] expectedValue) {
		// Scales every date by expectedValue[0]; other array elements are ignored.
		if (_dist instanceof MultiParametrizadDist) {
			convertParamsToLinear();
		}
		int[] timeArray = _params.get(0).getTimeArray();
		for (int i = 0; i < timeArray.length; i++) {
			for (int j = 0; j < _params.size(); j++) {
				if (_paramNames.length > j && _paramNames[j].equals("Shape")) continue;
				double relativeValue = _params.get(j).getValue(i)/100.0;
				_params.get(j).getDataArray()[i] = expectedValue[0] * relativeValue;
			}
		}
		if (_dist instanceof MultiParametrizadDist) {
			convertParamsToLog();
		}
	}

	protected void removeFactor(Double EV) {
		// Inverse of applyFactor: value / EV × 100. Example: 100 with EV 200 gives 50. A zero EV
		// gives infinite or NaN values.
		if (_dist instanceof MultiParametrizadDist) {
			convertParamsToLinear();
		}
		int[] timeArray = _params.get(0).getTimeArray();
		for (int i = 0; i < timeArray.length; i++) {
			for (int j = 0; j < _params.size(); j++) {
				if (_paramNames.length > j && _paramNames[j].equals("Shape")) continue;
				// Moves the shared run step to each date, so it ends on the last date.
				setStep(timeArray[i]);
				double relativeValue = _params.get(j).getValue(i);
				_params.get(j).getDataArray()[i] = relativeValue / EV * 100;
			}
		}
		if (_dist instanceof MultiParametrizadDist) {
			convertParamsToLog();
		}
	}

	protected void removeFactor (SeasonalRecord sRec) {
		// Inverse of applyFactor(SeasonalRecord): value / factor(t_i) × 100 for each non-Shape
		// parameter.
		if (_dist instanceof MultiParametrizadDist) {
			convertParamsToLinear();
		}
		int[] timeArray = _params.get(0).getTimeArray();
		for (int i = 0; i < timeArray.length; i++) {
			double factor = sRec.interpolateStepValue(timeArray[i]);
			for (int j = 0; j < _params.size(); j++) {
				if (_paramNames.length > j && _paramNames[j].equals("Shape")) continue;
				double relativeValue = _params.get(j).getValue(i);
				_params.get(j).getDataArray()[i] = relativeValue / factor * 100;
			}
		}
		if (_dist instanceof MultiParametrizadDist) {
			convertParamsToLog();
		}
	}

	public boolean checkConsistency() {
		// Always returns false.
		return false;
	}

	public SeasonalRecord getMaximumValueRecord() {
		// Needs non-null clip data, as do the three methods below.
		return _clip.getMaxValRecord();
	}

	public SeasonalRecord getMinimumValueRecord() {
		return _clip.getMinValRecord();
	}

	public void setMaxVal(SeasonalRecord maximumValueRecord) {
		_clip.setMaxVal(maximumValueRecord);
	}

	public void setMinVal(SeasonalRecord minimumValueRecord) {
		_clip.setMinVal(minimumValueRecord);
	}

	public RunTimeStep getRunTimeStep() {
		// The shared instance, not a copy; moving it changes what getDist returns.
		return _runTime;
	}

	public ClipDist getDefaultDist() {
		// The template is cloned, and the cast needs it to be a ClipDist.
		return (ClipDist) _dist.clone();
	}

}
