/*
 * Keeps lower and upper clipping limits that vary through the year for a seasonal distribution,
 * each side held twice: as a value record and as a probability record, one entry per seasonal
 * date. Setting a side's values recomputes its probabilities through each date's distribution CDF,
 * and setting its probabilities rebuilds its values through the inverse CDF, so the record set
 * last drives the other. Scalar setters spread one number over all dates, go through the record
 * setters, then also update the base class's single value. Callers read limits either per
 * distribution index or interpolated at a run time step, each time on a clone of the default
 * distribution's clip data.
 */
package hec.rss.plugins.montecarlo.model;

import hec.heclib.util.HecTime;
import hec.model.RunTimeStep;
import hec.model.SeasonalRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rma.stats.AbstractContDist;
import rma.stats.ClipData;

/**
 * This SeasonalClipData class provide a clip data class for 
 * variable distributions of clipping.
 * 
 */

public class SeasonalClipData extends ClipData{

	/**
	 * Value and probability records for each side; the setters below keep each pair in step, and
	 * replaced or cleared records get the same interpolation type.
	 */
	private SeasonalRecord _minValueRecord = new SeasonalRecord();
	private SeasonalRecord _maxValueRecord = new SeasonalRecord();
	private SeasonalRecord _minProbRecord = new SeasonalRecord();
	private SeasonalRecord _maxProbRecord = new SeasonalRecord();
	/**
	 * Seasonal dates of the distribution; their count fixes the length of records built by the
	 * scalar setters, and record index i pairs with the distribution returned by getDist(i).
	 */
	private List<HecTime> _dates;
	private SeasonalContinuousDistribution _dist;
	// Interpolation type set on every SeasonalRecord held by this class.
	private static final int interpType = 2;

	/**
	 * Takes the dates from the distribution once; the four records start as new SeasonalRecords
	 * with only the interpolation type set.
	 */
	public SeasonalClipData(SeasonalContinuousDistribution dist){
		super();
		_dates = dist.getFullHecTimes();
		_dist = dist;

		_minValueRecord.setInterpolationType(interpType);
		_minProbRecord.setInterpolationType(interpType);
		_maxValueRecord.setInterpolationType(interpType);
		_maxProbRecord.setInterpolationType(interpType);
	}

	@Override
	public void setMinVal(double minVal) {
		int[] timeArray;
		// Reuses the existing record's times when it already has one per date; otherwise each
		// date's month and day are placed in the fixed year 1900 and turned into a Julian day
		// times 1440, giving minutes, so the same calendar day in any year maps to one time.
		if (_minValueRecord.getTimeArray() != null && _minValueRecord.getTimeArray().length == _dates.size()) {
			timeArray = _minValueRecord.getTimeArray();
		}else{
			timeArray = new int[_dates.size()];
			for (int i = 0; i < _dates.size(); i++) {
				timeArray[i] = hec.heclib.util.HecTime.iymdjl(1900, _dates.get(i).month(), _dates.get(i).day()) * 1440;
			}
		}
		double[] dataArray = new double[_dates.size()];
		for (int j = 0; j < _dates.size(); j++) {
			dataArray[j] = minVal;
		}
		SeasonalRecord currRecord =new SeasonalRecord();
		currRecord.setArrays(timeArray,dataArray);
		// Going through the record setter runs the append check and the min probability
		// recomputation; the base class then keeps the plain scalar too.
		this.setMinVal(currRecord);

		super.setMinVal(minVal);
	}
	public SeasonalRecord getMaxValRecord(){
		return _maxValueRecord;
	}
	public SeasonalRecord getMinValRecord(){
		return _minValueRecord;
	}
	public SeasonalRecord getMaxProbRecord(){
		return _maxProbRecord;
	}
	public SeasonalRecord getMinProbRecord(){
		return _minProbRecord;
	}
	@Override
	public void setMaxVal(double maxVal) {
		int[] timeArray;
		// Same time reuse and construction as setMinVal(double), against the max value record.
		if (_maxValueRecord.getTimeArray() != null && _maxValueRecord.getTimeArray().length == _dates.size()) {
			timeArray = _maxValueRecord.getTimeArray();
		}else{
			timeArray = new int[_dates.size()];
			for (int i = 0; i < _dates.size(); i++) {
				timeArray[i] = hec.heclib.util.HecTime.iymdjl(1900, _dates.get(i).month(), _dates.get(i).day()) * 1440;
			}
		}
		double[] dataArray = new double[_dates.size()];
		for (int j = 0; j < _dates.size(); j++) {
			dataArray[j] = maxVal;
		}
		SeasonalRecord currRecord =new SeasonalRecord();
		currRecord.setArrays(timeArray,dataArray);
		this.setMaxVal(currRecord);
		
		super.setMaxVal(maxVal);
	}
	public void setMinVal(SeasonalRecord minValueRecord) {
		// Keeps the caller's record itself, so later changes the caller makes to it change these
		// limits.
		_minValueRecord = minValueRecord;
		_minValueRecord.setInterpolationType(interpType);

		// A record shorter than the dates gets one more value, the same as the first one.
		if( _minValueRecord.size() < _dates.size() ){
			appendValue(_minValueRecord);
		}
		//clear the min prob, and recalculate it from the min value:
		clearRecord(_minProbRecord);
		// The probability record is cleared first so that a value record without times leaves no
		// stale probabilities behind.
		calculateMinProb();
		
	}
	@Override
	public void setMinClip(boolean minClip) {
		super.setMinClip(minClip);
		// Turning the lower clip off sets the min probability to 0 at every date, which through
		// setMinProb(SeasonalRecord) sets each min value to that date's inverse CDF of 0.
		if(!minClip){
			this.setMinProb(0.0);
		}
	}
	@Override
	public boolean hasMinClip(){
		// Refreshes the min probabilities from the current values each time the flag is asked for.
		calculateMinProb();
		return super.hasMinClip();
	}
	private void calculateMinProb() {
		int[] timeArray = _minValueRecord.getTimeArray();
		//Check to see if null, if so, return:
		if(timeArray==null) return;
		double[] minProbRecord = new double[timeArray.length];
		// Uses super.hasMaxClip and super.hasMinClip rather than the overrides, because the
		// overrides call back into these calculations and would recurse without end; both flags
		// are switched off for the CDF loop and restored afterwards, so the CDFs are taken with
		// clipping off in the base state.
		boolean maxClip = super.hasMaxClip();
		super.setMaxClip(false);
		boolean minClip = super.hasMinClip();
		super.setMinClip(false);
		for(int i = 0;i<timeArray.length ; i++){
			// Index i of the value record pairs with distribution i; a min value of 5 whose date
			// CDF at 5 is 0.1 stores 0.1.
			minProbRecord[i] = _dist.getDist(i).getCDF(_minValueRecord.getDataArray()[i]);
		}
		super.setMaxClip(maxClip);
		super.setMinClip(minClip);
		_minProbRecord.setArrays(timeArray, minProbRecord);;
	}
	@Override
	public boolean hasMaxClip(){
		calculateMaxProb();
		return super.hasMaxClip();
	}
	private void calculateMaxProb() {

		// Mirror of calculateMinProb for the upper side; the flags are saved and restored in the
		// opposite order, which ends in the same state.
		int[] timeArray = _maxValueRecord.getTimeArray();
		if(timeArray==null) return;
		double[] maxProbRecord = new double[timeArray.length];
		boolean minClip = super.hasMinClip();
		super.setMinClip(false);
		boolean maxClip = super.hasMaxClip();
		super.setMaxClip(false);

		for(int i = 0;i<timeArray.length ; i++){
			maxProbRecord[i] = _dist.getDist(i).getCDF(_maxValueRecord.getDataArray()[i]);	
		}
		super.setMinClip(minClip);
		super.setMaxClip(maxClip);
		_maxProbRecord.setArrays(timeArray, maxProbRecord);;		
	}
	@Override
	public void setMinProb(double prob) {
		int[] timeArray;
		// Same time reuse as setMinVal(double); the record setter then rewrites the min values
		// through the inverse CDF.
		if (_minProbRecord.getTimeArray() != null && _minProbRecord.getTimeArray().length == _dates.size()) {
			timeArray = _minProbRecord.getTimeArray();
		}else{
			timeArray = new int[_dates.size()];
			for (int i = 0; i < _dates.size(); i++) {
				timeArray[i] = hec.heclib.util.HecTime.iymdjl(1900, _dates.get(i).month(), _dates.get(i).day()) * 1440;
			}
		}
		double[] dataArray = new double[_dates.size()];
		for (int j = 0; j < _dates.size(); j++) {
			dataArray[j] = prob;
		}
		SeasonalRecord currRecord =new SeasonalRecord();
		currRecord.setArrays(timeArray,dataArray);
		this.setMinProb(currRecord);
		
		super.setMinProb(prob);			
	}
	@Override
	public void setMaxClip(boolean maxClip) {
		super.setMaxClip(maxClip);
	    // Turning the upper clip off sets the max probability to 1 at every date, so each max
	    // value becomes that date's inverse CDF of 1.
	    if(!maxClip){
	      this.setMaxProb(1.0);
	    }
		
	}
	@Override
	public void setMaxProb(double prob) {
		int[] timeArray;
		if (_maxProbRecord.getTimeArray() != null && _maxProbRecord.getTimeArray().length == _dates.size()) {
			timeArray = _maxProbRecord.getTimeArray();
		}else{
			timeArray = new int[_dates.size()];
			for (int i = 0; i < _dates.size(); i++) {
				timeArray[i] = hec.heclib.util.HecTime.iymdjl(1900, _dates.get(i).month(), _dates.get(i).day()) * 1440;
			}
		}
		double[] dataArray = new double[_dates.size()];
		for (int j = 0; j < _dates.size(); j++) {
			dataArray[j] = prob;
		}
		SeasonalRecord currRecord =new SeasonalRecord();
		currRecord.setArrays(timeArray,dataArray);
		this.setMaxProb(currRecord);
		
		super.setMaxProb(prob);				
	}
	private void appendValue(SeasonalRecord record) {
		// Closes the seasonal cycle: adds one entry at the last date's time carrying the first
		// value, so values 3 and 4 for a three-date list become 3, 4, 3; only one entry is added
		// whatever the shortfall.
		int[] timeArray = record.getTimeArray(), newTimeArray = new int[timeArray.length +1];
		double[] dataArray = record.getDataArray(), 
				newDataArray = new double[timeArray.length +1];
	  	for(int i=0;i<timeArray.length;i++){
	  		newTimeArray[i]=timeArray[i];
	  		newDataArray[i]=dataArray[i];
	  	}
	  	newTimeArray[timeArray.length] = hec.heclib.util.HecTime.iymdjl(1900, _dates.get(_dates.size()-1).month(), _dates.get(_dates.size()-1).day()) * 1440;
	  	newDataArray[timeArray.length] = dataArray[0];
	  	record.setArrays(newTimeArray, newDataArray);
	}
	//clip data interpolated at the given run time step
	public ClipData getClipData(RunTimeStep runTime) {
		// Starts from a clone of the default distribution's clip data so its other settings carry
		// over, then overrides flags and limits with values interpolated at the run time.
		ClipData cd = (ClipData) this._dist.getDefaultDist().getClipData().clone();
		// Max clipping is on when the interpolated max probability is below 1, min clipping when
		// the interpolated min probability is above 0.
		cd.setMaxClip(hasMaxClip(runTime));
		cd.setMinClip(hasMinClip(runTime));
		cd.setMaxVal(getMaxVal(runTime));
		cd.setMinVal(getMinVal(runTime));
		return cd;
	}

	private boolean hasMinClip(RunTimeStep runTime) {
		// No probability data means no clipping on this side.
		if(this.getMinProbRecord().getDataArray()==null) return false;
		if(this.getMinProbRecord().interpolate(runTime.getHecTime())>0) return true;
		return false;
	}
	private boolean hasMaxClip(RunTimeStep runTime) {
		if(this.getMaxProbRecord().getDataArray()==null) return false;
		if(this.getMaxProbRecord().interpolate(runTime.getHecTime())<1) return true;
		return false;
	}
	private boolean hasMinClip(int column) {
		if(this.getMinProbRecord().getDataArray()==null) return false;
		// An index past the end of the probability data counts as no clipping.
		if(this.getMinProbRecord().getDataArray().length<=column) return false;
		if(this.getMinProbRecord().getDataArray()[column]>0) return true;
		return false;
	}
	private boolean hasMaxClip(int column) {
		if(this.getMaxProbRecord().getDataArray()==null) return false;
		if(this.getMaxProbRecord().getDataArray().length<=column) return false;
		if(this.getMaxProbRecord().getDataArray()[column]<1) return true;
		return false;
	}
	//clip data for the distribution at the given index
	public ClipData getClipData(int distNum) {
		ClipData cd = (ClipData) this._dist.getDefaultDist().getClipData().clone();
		// A side is clipped at an index only when its probability there says so and the base flag
		// is also on; calling the base flag skips the recomputation the override would do.
		cd.setMaxClip(hasMaxClip(distNum)&&super.hasMaxClip());
		cd.setMinClip(hasMinClip(distNum)&&super.hasMinClip());
		cd.setMaxVal(getMaxVal(distNum));
		cd.setMinVal(getMinVal(distNum));
		return cd;
	}
	private double getMaxVal(int distNum) {
		// Falls back to the base scalar when the record has no times, and to entry 0 when the
		// index is past the end, so index 12 on a 12-entry record returns entry 0.
		if(_maxValueRecord.getTimeArray() == null) return this.getMaxVal();
		if(_maxValueRecord.getTimeArray().length<=distNum) return getMaxVal(0);
		return _maxValueRecord.getDataArray()[distNum];
	}
	private double getMinVal(int distNum) {
		if(_minValueRecord.getTimeArray() == null) return this.getMinVal();
		if(_minValueRecord.getTimeArray().length<=distNum) return getMinVal(0);
		return _minValueRecord.getDataArray()[distNum];
	}
	private double getMaxVal(RunTimeStep runTime) {
		// Interpolates the record at the run time step with the record's interpolation type.
		return _maxValueRecord.interpolate(runTime);
	}
	private double getMinVal(RunTimeStep runTime) {
		return _minValueRecord.interpolate(runTime);
	}
	private double getMaxProb(RunTimeStep runTime) {
		return _maxProbRecord.interpolate(runTime);
	}
	private double getMinProb(RunTimeStep runTime) {
		return _minProbRecord.interpolate(runTime);
	}		
	public void setMinProb(SeasonalRecord minProbRecord){
		// Probabilities now drive the min side: the value record is cleared and rebuilt from each
		// date's inverse CDF on the same time array, so both records share it.
		_minProbRecord = minProbRecord;
		_minProbRecord.setInterpolationType(interpType);

		//clear the min value:
		clearRecord(_minValueRecord);
		
		//now set the min value:
		int[] timeArray = _minProbRecord.getTimeArray();
		double[] minValueRecord = new double[timeArray.length];
		for(int i = 0;i<timeArray.length ; i++){
			minValueRecord[i] = _dist.getDist(i).invCDF(_minProbRecord.getDataArray()[i]);
		}
		_minValueRecord.setArrays(timeArray, minValueRecord);;
	}
	private void clearRecord(SeasonalRecord rec){
		// Sets the interpolation type again after clearing, so the cleared record interpolates
		// like the others.
		rec.clear();
		rec.setInterpolationType(interpType);
	}
	public void setMaxVal(SeasonalRecord maxValueRecord){
		// Same flow as setMinVal(SeasonalRecord) for the upper side: store, append if short, clear
		// and recompute the max probabilities.
		_maxValueRecord = maxValueRecord;
		_maxValueRecord.setInterpolationType(interpType);

		// A record shorter than the dates gets one more value, the same as the first one.
		if( _maxValueRecord.size() < _dates.size() ){
			appendValue(_maxValueRecord);
		}
		//clear the max prob:
		clearRecord(_maxProbRecord);
		//now update the max prob:
		calculateMaxProb();
	}
	public void setMaxProb(SeasonalRecord maxProbRecord){
		// Counterpart of setMinProb(SeasonalRecord): clears the max values and rebuilds them as
		// each date's inverse CDF of the max probability.
		_maxProbRecord = maxProbRecord;
		_maxProbRecord.setInterpolationType(interpType);

		//clear the max value:
		clearRecord(_maxValueRecord);
		//now update the max value:
		int[] timeArray = _maxProbRecord.getTimeArray();
		double[] maxValueRecord = new double[timeArray.length];
		for(int i = 0;i<timeArray.length ; i++){
			maxValueRecord[i] = _dist.getDist(i).invCDF(_maxProbRecord.getDataArray()[i]);
		}
		_maxValueRecord.setArrays(timeArray, maxValueRecord);;
	}
	@Override
	public Object clone(){
		// Builds a separate distribution from clones of each date and each per-date distribution
		// plus a new run time step made from the current one, so the clone shares none of them
		// with this object.
		List<HecTime> time = new ArrayList<HecTime>();
		List<AbstractContDist> dist = new ArrayList<AbstractContDist>();
		for(int i =0; i<_dates.size(); i++){
			time.add((HecTime) _dates.get(i).clone());
			dist.add((AbstractContDist)this._dist.getDist(i).clone());
		}
		SeasonalContinuousDistribution SeasonalDist=new SeasonalContinuousDistribution(time,dist,new RunTimeStep(this._dist.getRunTimeStep()));
		SeasonalClipData clonedData = new SeasonalClipData(SeasonalDist);
		clonedData.setMinClip(this.hasMinClip());
		// because above setMinClip(boolean) will overwrite _minProbRecord & _minValueRecord values and it is desirable to return exact same values we set them again here
		copyRecords(this.getMinValRecord(), this.getMinProbRecord(), clonedData.getMinValRecord(), clonedData.getMinProbRecord());

		clonedData.setMaxClip(this.hasMaxClip());
		copyRecords(this.getMaxValRecord(), this.getMaxProbRecord(), clonedData.getMaxValRecord(), clonedData.getMaxProbRecord());
		
		return clonedData;
	}
	
	/**
	 * Copies a value record and its probability record into the clone's, both on one copy of the
	 * value record's times. A value record without times leaves the clone's records as they are.
	 */
	private void copyRecords(SeasonalRecord valRecord, SeasonalRecord probRecord, SeasonalRecord cloneValRecord, SeasonalRecord cloneProbRecord) {
		// Both clone records get the same copied time array; their data arrays are separate
		// copies.
		if(valRecord.getTimeArray() == null)
			return;
		int[] timeArray = integerArrayCopy(valRecord.getTimeArray());
		cloneValRecord.setArrays(timeArray, doubleArrayCopy(valRecord.getDataArray()));
		cloneProbRecord.setArrays(timeArray, doubleArrayCopy(probRecord.getDataArray()));
	}
	
	private double[] doubleArrayCopy(double[] array) {
		double[] copy = new double[array.length];
		for(int i =0;i<copy.length;i++){
			copy[i] = array[i];
		}
		return copy;
	}
    private int[] integerArrayCopy(int[] array) {
        int[] copy = new int[array.length];
        for(int i =0;i<copy.length;i++){
            copy[i] = array[i];
        }
        return copy;
    }	
	@Override
	public double[] getClipParamVals() {
		double[] pVals;
		int nParam=0;
		// Counts the sides clipped at the distribution's current run time step, min before max;
		// getClipParamNames uses the same order so getSummary can pair names and values by index.
		nParam = hasMinClip(_dist.getRunTimeStep())?nParam+1:nParam;
		nParam = hasMaxClip(_dist.getRunTimeStep())?nParam+1:nParam;
		pVals = new double[nParam];
		int idx=0;
		if(hasMinClip(_dist.getRunTimeStep()))pVals[idx++] = getMinVal(_dist.getRunTimeStep());
		if(hasMaxClip(_dist.getRunTimeStep()))pVals[idx++] = getMaxVal(_dist.getRunTimeStep());
		return pVals;
	}
	
	@Override
	public String[] getClipParamNames(){
		String[] pNames;
		int nParam=0;
		nParam = hasMinClip(_dist.getRunTimeStep())?nParam+1:nParam;
		nParam = hasMaxClip(_dist.getRunTimeStep())?nParam+1:nParam;
		pNames = new String[nParam];
		int idx=0;
		if(hasMinClip(_dist.getRunTimeStep()))pNames[idx++] = "Min";
		if(hasMaxClip(_dist.getRunTimeStep()))pNames[idx++] = "Max";
		return pNames;		
	}

	@Override
	public String getSummary(String format){
		// Formats each limit with the caller's format and adds its tail probability as a percent:
		// the min side shows min probability times 100, the max side 100 minus max probability
		// times 100, so 0.1 gives 10% and 0.95 gives 5%.
		String[] pNames = this.getClipParamNames();
		double[] pVals = this.getClipParamVals();
		if(pNames==null || pNames.length==0) return "No clipping";
		// Percentages are rounded to at most two decimals.
		DecimalFormat df = new DecimalFormat("##.##");
		String summary = "";
		for(int i=0;i<pNames.length;i++){
			summary+=pNames[i]+ "="+ String.format(format,pVals[i])+(i<pNames.length-1?",":"");
			if(pNames[i].equals("Min")) summary+="("+df.format(getMinProb(_dist.getRunTimeStep())*100)+"%)";
			if(pNames[i].equals("Max")) summary+="("+df.format(100.0-getMaxProb(_dist.getRunTimeStep())*100.0)+"%)";

		}
		return summary;
	}
	
}
