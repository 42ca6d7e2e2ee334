/*
 * Exposes a time-series global variable as a TS record proxy whose data comes from an
 * AltTimeSeriesGlobalData entry in the network's input or output data set, picked by _index and
 * the input flag. initializeGv binds that entry and points the proxied record at it, and must
 * succeed before the data is used; finalizeCompute drops the binding and unloads. Input variables
 * load their stored data, while output variables are set up with a time window, units and a data
 * type for results.
 */
package hec.rss.model.globalvariable;

import hec.data.Parameter;
import hec.heclib.dss.DssDataType;
import hec.lang.annotation.Scriptable;
import hec.model.RunTimeWindow;
import hec.model.TSRecord;
import hec.model.TSRecordProxy;
import hec.rss.model.RssSystem;

import java.lang.reflect.Field;

public class TimeSeriesGlobalVariable extends TSRecordProxy implements GlobalVariable {

	private static final long serialVersionUID = 3347721166579502711L;
	
	// The name of the Parameter this TS is
	private String 		_parameter = "";
	private TimeStepType _timeStepType = TimeStepType.ALTERNATIVE;
	private String		_parameterType = "";
	private RssSystem _network;
	
	private boolean _inputRec = true;
	
	/**
	 * Transient, so it is null after deserialization until setGlobalVariableData or initializeGv
	 * binds it again.
	 */
	private transient AltTimeSeriesGlobalData altData;
	
	
	/**
	 * Construct TimeSeriesGlobalVariable
	 * 
	 */
	public TimeSeriesGlobalVariable(){
		super();
	}
	
	public TimeSeriesGlobalVariable(RssSystem network){
		super();
		_network = network;
	}
	
	
	@Override
	public GlobalVariable copy() {
		return clone();
	}

	@Override
	public TimeSeriesGlobalVariable clone(){
		TimeSeriesGlobalVariable tsgv = (TimeSeriesGlobalVariable)super.clone();
		
		return tsgv;
	}

	@Override
	public GlobalVariableType getType() {
		return GlobalVariableType.TIME_SERIES;
	}

	/**
	 * Returns the parameter that this record represents.
	 * @return Parameter
	 */
	public String getParameter() {
		return _parameter;
	}

	/**
	 * Sets the parameter that this record represents.
	 * @param parameter the parameter string for the time series
	 */
	public void setParameter(String parameter) {
		_parameter = parameter;
	}

	/**
	 * @return the timeStep Type
	 */
	public TimeStepType getTimeStepType() {
		return _timeStepType;
	}

	/**
	 * @param timeStep the timeStep Type
	 */
	public void setTimeStepType(TimeStepType timeStep) {
		_timeStepType = timeStep;
	}

	/**
	 * @return the Parameter Type
	 */
	public String getParameterType() {
		return _parameterType;
	}

	/**
	 * @param parameterType the parameterType to set
	 */
	public void setParameterType(String parameterType) {
		_parameterType = parameterType;
	}

	/**
	 * The position initializeGv uses to look up this variable's data in the network's data set.
	 */
	public void setIndex(int index) {
		_index = index;
	}

	public int getIndex() {
		return _index;
	}

	@Scriptable
	public boolean isInput() {
		return _inputRec;
	}
	
	public void setInput(boolean input){
		_inputRec = input;
	}
	
	
	@Scriptable
	public String getUsageType(){
		return isInput()?"Input":"Output";
	}
	
	public boolean initializeGv() {
		// Returns false when no network is set or the entry at _index is not time-series data.
		if (_network == null)
			return false;
		GlobalVariableData gvData = null;
		if (isInput()){
			gvData = _network.getInputGvDataSet().getGlobalVariableData(_index);
		}
		else{
			gvData = _network.getOutputGVDataSet().getGlobalVariableData(_index);
		}
		
		if (!(gvData instanceof AltTimeSeriesGlobalData))
			return false;
		altData = (AltTimeSeriesGlobalData)gvData;
		altData.initialize(_network.getRssRun().getRunTimeWindow());
		_tsRecord = altData;
		if (isInput())
			return altData.loadTSData();
		else {
			// ALTERNATIVE keeps the run's own window; any other step works on a clone so the run's
			// window keeps its step. Example: TIME_6HOUR calls setTimeStep(6, 2) on the clone.
			RunTimeWindow timeWindow = _network.getRssRun().getRunTimeWindow();
			if (_timeStepType == TimeStepType.ALTERNATIVE){
				altData.initialize(timeWindow);
			}
			else{
				RunTimeWindow rtWindow = timeWindow.clone();
				rtWindow.setTimeStep(_timeStepType.getTimeStep(), _timeStepType.getTimeStepIncrement());
				altData.initialize(rtWindow);
			}
			_network.getAlternative();
			// Units follow the parameter type in the network's unit system.
			altData.setUnits(Parameter.getUnitsStringForSystem(_parameterType, _network.getUnitSystem()));
			String dataType = DssDataType.INST_VAL.toString();
			// Results are period-average when the run's window is, otherwise instantaneous.
			if (_network.getRssRun().getRunTimeWindow().isPerAvgTimeStep())
				dataType = DssDataType.PER_AVER.toString();
			altData.setUnitsType(dataType);
			return true;
		}
	}
	
	public String getDescriptiveText() {
		if( isInput() ){
			return "Input  TimeSeries " + getName();
		}
		return "Output " + this._timeStepType + " TimeSeries " + getName();
	}

	@Override
	public void setGlobalVariableData(GlobalVariableData data) {
		if (data instanceof AltTimeSeriesGlobalData){
			altData = (AltTimeSeriesGlobalData) data;
			altData.setGlobalVariable(this);
		}
	}
	
	public void finalizeCompute(){
		// Clears the binding so getTSRecord returns null until the variable is initialized again.
		altData = null;
		unload();
	}

	@Override
	@Scriptable
	public RssSystem  getNetwork(){
		return _network;
	}

	@Override
	public TSRecord getTSRecord(){
		// Returns the bound data rather than the proxied record, so this is null before binding or
		// after finalizeCompute.
		return altData;
	}
	
	@Override
	public Object getFieldObject(Field field){
		// Reflective field access, falling back to the superclass when access is refused or, when
		// setting, the value type does not fit.
		try {
			return field.get(this);
		} catch (IllegalAccessException e) {
		}
		return super.getFieldObject(field);
	}
	
	@Override
	public boolean setFieldObject(Field field, Object value){
		try{
			field.set(this, value);
			return true;
		}
		catch(IllegalAccessException ex){
		}
		catch(IllegalArgumentException ex){
		}
		return super.setFieldObject(field, value);
	}

}
