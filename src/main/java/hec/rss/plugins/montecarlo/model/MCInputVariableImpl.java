/*
 * Holds the state shared by Monte Carlo input variables and saves it as 'Key:value' text lines.
 * write emits the writeParameters output and then an end marker. read passes each non-blank line
 * through readLine to readParameter until that marker or the end of input, so subclasses extend
 * both formats by overriding writeParameters and readParameter and calling the parent. The class
 * also builds display names from the type code, location and parameter, and tracks dependent
 * variables by parameter index. Lifecycle methods default to doing nothing: initialization and
 * restore report false, and both checks report true.
 */
package hec.rss.plugins.montecarlo.model;

import hec.rss.model.RssAlt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rma.util.RMAIO;

public abstract class MCInputVariableImpl implements MCInputVariable{

	public static final String PARAM_ID = "ParamID";
	public static final String PARAMETER_EQUAL_STRING = "ParameterEqualString";
	public static final String PARAMETER = "Parameter";
	public static final String LOCATION = "Location";
	public static final String IS_ACTIVE = "IsActive";
	public static final String VARIABLE_END = "MCInputVariableEnd";
	protected static final String LOCATION_INDEX = "LocationIndex";
	protected static final Object GROUP_NUMBER = "GroupNumber";
	protected static final String UNCERTAINTY_TYPE = "Uncertainty Type";
	private String _location;
	/**
	 * -1 means no index; it stays so when the variable is built from a location name.
	 */
	private int _locationIndex = -1;//defaults to -1
	private String _parameter;
	private boolean _active = false;
	private int _paramId;
	protected String _parameterEqualString;
	public int _uncertaintyType = MCInputVariable.ALEATORY; // defaults to aleatory
	/**
	 * Last sampled value set by a subclass's realization; the time-series variable stores its
	 * chosen entry index here.
	 */
	protected double _variate;
	private int _groupNumber = 0; // defaults to 0
	private String _correlationSetName = null;

	private static final String DEPENDENT_VARIABLE = "DependentVariable";
	
	/**
	 * Keyed by parameter index. Only the names map is written and read, so after a read the
	 * variables map stays empty until addDependentVariable fills it.
	 */
	protected Map<Integer, MCInputVariableImpl> _dependentVariables = new HashMap<Integer, MCInputVariableImpl>();
	protected Map<Integer,String> _dependentVariableNames = new HashMap<Integer,String>();
	
	/**
	 * Set by setAlt or by a subclass's initInputVariable; null until then.
	 */
	protected RssAlt _alt = null;
	
	/**
	 * Builds by location name; the location index stays -1.
	 */
	public MCInputVariableImpl(String location, String param, int paramId) {
		_location = location;
		_parameter = param;
		_paramId = paramId;
	}
	
	/**
	 * Builds by location index; the name stays null until setLocation or a Location line sets it.
	 */
	public MCInputVariableImpl(int locationIndex, String param, int paramId) {
		_locationIndex = locationIndex;
		_parameter = param;
		_paramId = paramId;
	}
	
	@Override
	public void setLocation(String loc){
		_location = loc;
	}

	public void setLocationIndex(int loc){
		_locationIndex = loc;
	}

	public int getLocationIndex(){
		return _locationIndex;
	}

	@Override
	public void setParameter(String param) {
		_parameter = param;
		
	}


	@Override
	public String getParameterEqualString() {
		return _parameterEqualString;
	}

	@Override
	public void setParameterEqualString(String param) {
		_parameterEqualString = param;
	}

	public int getUncertaintyType() {
		return _uncertaintyType;
	}

	public String getUncertaintyTypeName() {
		if (_uncertaintyType == MCInputVariable.EPISTEMIC){
			return "Epistemic";
		}
		else{
			return "Aleatoric";
		}
		
	}
	
	public String getUncertaintyTypeNameForReport() {
		if (_uncertaintyType == MCInputVariable.EPISTEMIC){
			return "knowl.uncert";
		}
		else{
			return "natural.var";
		}
		
	}
	public void setUncertaintyType(int type) {
		_uncertaintyType = type;
	}

	/**
	 * Matches case-insensitively on a prefix or a phrase, so the names writeParameters writes read
	 * back: 'Epistemic' or any text containing 'knowledge uncertainty' gives EPISTEMIC, and
	 * 'Aleatoric' gives ALEATORY. Any other text only prints a warning and leaves the current type
	 * unchanged.
	 */
	public void setUncertaintyTypeByName(String type) {
		if (type.toLowerCase().startsWith("epi") || type.toLowerCase().contains("knowledge uncertainty")){
			_uncertaintyType = MCInputVariable.EPISTEMIC;
		}
		else if (type.toLowerCase().startsWith("ale") || type.toLowerCase().contains("natural variability")){
			_uncertaintyType = MCInputVariable.ALEATORY;
		}
		else{
			System.out.println("WARNING: uncertainty type "+type+
							   " is not a recognized type of uncertainty (epistemic or aleatoric). "+
							   "Defaulting to natural variability (aleatoric)");
		}
	}
	
	@Override
	public abstract int getType();

	@Override
	public String getLocation(){
		return _location;
	}
	
	@Override
	public String getParameter(){
		return _parameter;
	}
	
	@Override
	public void setActive(boolean active){
		_active = active;
	}
	
	@Override
	public boolean isActive(){
		return _active;
	}

	@Override
	public int getParamId(){
		return _paramId;
	}
	@Override
	public void setParamId(int v){
		_paramId = v;
	}

	/**
	 * Skips blank lines and stops at the end marker or end of input. A read error is printed, and
	 * whatever was read before it is kept.
	 */
	@Override
	public void read(BufferedReader reader) {
		try{
			String line = reader.readLine();
			while(line != null){

				if (line.length() == 0){
					line = reader.readLine();
					continue;
				}

				boolean moreRead = readLine(line, reader);
				if (moreRead == false){
					break;
				}
				line = reader.readLine();
			}

		}catch(IOException e){
			System.out.println("Failed to read Monte Carlo Plugin Data MCInputLookbackVariable.");
			e.printStackTrace();
		}
	}
	/**
	 * Splits the line at ':' into key and value. Returns false only for the end marker;
	 * readParameter's result is ignored, so unknown keys are skipped and reading goes on.
	 */
	private boolean readLine(String line, BufferedReader reader){
		String type = RMAIO.getType(line, ":");
		String param = RMAIO.getParam(line, ":");

		if (type.equals(VARIABLE_END)){
			return false;
		}

		readParameter(type, param, reader);
		return true;

	}
	/**
	 * Sets the field for a known key and returns true. An unknown key returns false so that
	 * subclass overrides can tell whether the parent used it. Number parsing errors propagate to
	 * the caller.
	 */
	protected boolean readParameter(String type, String param, BufferedReader reader){

		if (type.equals(IS_ACTIVE)){
			setActive(Boolean.parseBoolean(param));
		}
		else if (type.equals(LOCATION)){
			setLocation(param);
		}
		else if (type.equals(LOCATION_INDEX)){
			setLocationIndex(Integer.parseInt(param));
		}
		else if (type.equals(PARAMETER)){
			setParameter(param);
		}
		else if (type.equals(PARAMETER_EQUAL_STRING)){
			setParameterEqualString(param);
		}
		else if (type.equals(PARAM_ID)){
			setParamId(Integer.parseInt(param));
		}
		else if (type.equals(DEPENDENT_VARIABLE)) {
			int paramIndex = Integer.valueOf(param.substring(0, param.indexOf("-")));
			String paramName = param.substring(param.indexOf("-")+1, param.length());
			addVariableName(paramIndex, paramName);
		}
		else if (type.equals(UNCERTAINTY_TYPE)){
			setUncertaintyTypeByName(param);
		}
		else if (type.equals(GROUP_NUMBER)){
			setGroupNumber(Integer.parseInt(param));
		}
		else{
			return false;
		}

		return true;
	}

	@Override
	public void write(BufferedWriter writer){
		writeParameters(writer);
		RMAIO.fout(writer, VARIABLE_END);
	}
	
	/**
	 * Writes each base key on its own line in a fixed order, then one line per dependent variable
	 * name; readParameter accepts the keys in any order.
	 */
	protected void writeParameters(BufferedWriter writer){

		RMAIO.fout(writer, LOCATION+":"+getLocation());
		RMAIO.fout(writer, LOCATION_INDEX+":"+getLocationIndex());
		RMAIO.fout(writer, PARAMETER+":"+getParameter());
		RMAIO.fout(writer, IS_ACTIVE+":"+isActive());
		RMAIO.fout(writer, PARAM_ID+":"+getParamId());
		RMAIO.fout(writer, PARAMETER_EQUAL_STRING+":"+getParameterEqualString());
		RMAIO.fout(writer, UNCERTAINTY_TYPE+":"+getUncertaintyTypeName());
		RMAIO.fout(writer, GROUP_NUMBER+":"+getGroupNumber());
		for (Integer num: _dependentVariableNames.keySet()){
			RMAIO.fout(writer, DEPENDENT_VARIABLE+":"+num+"-"+_dependentVariableNames.get(num));
		}
		
	}

	/**
	 * Object.clone copies fields by reference, so the copy shares the dependent-variable maps and
	 * the alternative with the original.
	 */
	@Override
	public MCInputVariableImpl clone(){

		try{
			MCInputVariableImpl newData = (MCInputVariableImpl)super.clone();
			newData._parameterEqualString = _parameterEqualString;
			newData._uncertaintyType = _uncertaintyType;
			newData._groupNumber = _groupNumber;
			return newData;
		}catch(CloneNotSupportedException ce){
			System.out.println("MCInputVariableImpl.clone(): Error in clone "+ce);
			return null;
		}
	}
	
	@Override
	public abstract String getClassName();
	
	/**
	 * Maps the type code to a label; any code without its own branch yields 'Script'.
	 */
	public String getVariableName(){
		if (getType() == MCInputVariable.TIMESERIES){
			return "Time Series";
		}
		else if (getType() == MCInputVariable.TS_MULTIPLIER){
			return "Time Series Multiplier";
		}
		else if (getType() == MCInputVariable.RULE_PARAMETER){
			return "Rule Parameter";
		}
		else if (getType() == MCInputVariable.RATINGCURVE){
			return "Rating Curve";
		}
		else if (getType() == MCInputVariable.TS_MULTIPLIER){
			return "Time Series Multiplier";
		}
		else if (getType() == MCInputVariable.LOOKBACK){
			return "Lookback";
		}
		else{
			return "Script";
		}
	}

	@Override
	public boolean initInputVariable(RssAlt alt) {
			return false;
	}
	
	@Override
	public abstract boolean applyRealization(double value);

	@Override
	public boolean restoreInputVariable(Object... args) {
			return false;
	}

	@Override
	public boolean checkErrors(String[] error){
		return true;
	}

	@Override
	public boolean checkWarnings(String[] error, RssAlt alt){
		return true;
	}
	
	public double getVariate() {
		return _variate;
	}
	public void setVariate(double variate) {
		this._variate = variate;
	}

	public int getGroupNumber() {
		return this._groupNumber;
	}

	public void setGroupNumber(int groupNumber) {
		this._groupNumber = groupNumber;
	}

	/**
	 * Builds 'prefix:location:parameter' from shortened names; for example, a time series at 'Main
	 * Junction' for 'Pool Elevation' gives 'TS:MainJunc.:PoolElev.'. Any type without its own
	 * prefix is cast to MCInputScriptVariable to get its description, so it must be one.
	 */
	public String getShortName() {
		
		String shortName;
		if (this.getType() == MCInputVariable.TIMESERIES){
			shortName = "TS:";
		}
		else if (this.getType() == MCInputVariable.TS_MULTIPLIER){
			shortName = "TS Mult:";
		}
		else if (this.getType() == MCInputVariable.RULE_PARAMETER){
			shortName = "Res Par:";
		}
		else if (this.getType() == MCInputVariable.RATINGCURVE){
			shortName = "Rating Cur:";
		}
		else if (this.getType() == MCInputVariable.LOOKBACK){
			shortName = "Lookback:";
		}
		else{
			shortName = ((MCInputScriptVariable)this).getDescription()+":";
		}
		shortName = shortName.concat(getShortLocation() + ":" + getShortParameter() );
		return shortName;
	}

	/**
	 * Spaces are removed before the replacements, so those replacements operate on the joined
	 * words.
	 */
	public String getShortParameter() {
		String shortPar = getParameter();
		shortPar = shortPar.trim();
		shortPar = shortPar.replace(" ", "");
		shortPar = shortPar.replace("Lookback", "");
		shortPar = shortPar.replace("Elevation", "Elev.");
		return shortPar;
	}

	public String getShortLocation() {
		String shortLoc = getLocation();
		shortLoc = shortLoc.trim();
		shortLoc = shortLoc.replace(" ", "");
		shortLoc = shortLoc.replace("Junction", "Junc.");
		return shortLoc;
	}
	
	/**
	 * Overwrites any entry already at that index in both maps; the stored name is the variable's
	 * short name at the time of the call.
	 */
	public void addDependentVariable(Integer parameterIndex, MCInputVariableImpl var) {
		_dependentVariableNames.put(parameterIndex, var.getShortName());
		_dependentVariables.put(parameterIndex, var);
	}

	/**
	 * Adds names only; entries with the same index are overwritten and the others kept.
	 */
	public void setDependentVariableNames(Map<Integer,String> var) {
		for (Integer num: var.keySet()){
			addVariableName(num, var.get(num));
		}
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes alter what writeParameters saves.
	 */
	public Map<Integer,String> getInputVariableNames() {
		return _dependentVariableNames; 
	}

	public void addVariableName(Integer parameterIndex, String var) {
		_dependentVariableNames.put(parameterIndex, var);
	}
	
	public String getCorrelationSetName() {
		return _correlationSetName;
	}

	public void setCorrelationSetName(String _correlationSetName) {
		this._correlationSetName = _correlationSetName;
	}

	public void setAlt(RssAlt alt) {
		_alt = alt;
	}
	
	public RssAlt getAlt() {
		return _alt;
	}
}
