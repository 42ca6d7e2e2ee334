/*
 * Holds one editable time-series reference for an operations-support variable: its identifiers,
 * persisted with read and write as "Key:value" lines ending at an OSVariableTSRefEnd line.
 * initCompute binds the reference to a run through the parent variable's element and variable
 * type. The result is either a loaded TSRecord whose container array backs getValue and setValue,
 * or, for type 3, a per-step override array paired with a Hashtable shared with the run's
 * ReleaseOverrides. The edit methods (computeRecession, setToObs, calcLocal, clearTimeSeries) and
 * saveData or refreshData need initCompute to have run first, so they see the bound data rather
 * than doing nothing.
 */
package hec.rss.plugins.opsupport.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.model.ModelVariable;
import hec.model.RunTimeWindow;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.model.TSRecordProxy;
import hec.rss.model.DiversionElement;
import hec.rss.model.Element;
import hec.rss.model.IndependentVariable;
import hec.rss.model.Junction;
import hec.rss.model.JunctionElement;
import hec.rss.model.ReleaseOverrides;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssNode;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;
import hec.rss.model.RssTSLocation;
import hec.rss.model.RssTSRecordImpl;
import hec.rss.model.StateVariable;
import hec.rss.model.Storage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import rma.lang.Modifiable;
import rma.lang.RmaMath;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Identifier fields are persistent; the transient fields are rebuilt by initCompute and never
 * written by write.
 */
public class OSVariableTSRef implements Cloneable, Modifiable, RssTSLocation{
	
	/**
	 * Default significant-digit precision for isLargest and isSmallest when no tab config or OS
	 * config gives one.
	 */
	public static final int SIGNIFICANT_DIGITS = 100000000;
	private String _name;
	/**
	 * Selects which series initCompute binds; value 3 switches getValue, setValue, saveData,
	 * clearTimeSeries, isLargest and isSmallest to the override path.
	 */
	private int _tsType;
	/**
	 * Data type passed to loadTSProxy; initCompute overwrites it, and initComp forces it to 0 for
	 * input proxies and external series.
	 */
	private int _tsDataType = 0;
	/**
	 * -1 means unset, as clearData restores; initComp and getAsIndependentVariable act only on 2
	 * (proxy plus model variable), 3 (external series name) and 4 (state variable).
	 */
	private int _typeID = -1;
	private int _elementID = -1;
	private int _modelVariableID = -1;
	private int _stateVariableID = -1;
	private String _proxyName;
	private String _timeSeriesName;
	private String _stateVariableName;
	private int _viewportIndex = 0;
	/**
	 * super.clone copies these references as they are, so a clone shares the bound record, arrays
	 * and override map with the original.
	 */
	private transient boolean _modified = false;
	private transient TSRecord _tsrec;
	/**
	 * Container whose array is indexed by step and backs every non-override read and edit.
	 */
	private transient doubleArrayContainer _dataArray;
	// elevation or release override
	private transient ReleaseOverrides _releaseOverrides;
	/**
	 * Map from step time key to override value; it is either taken from or registered into
	 * _releaseOverrides, so puts here change the run's overrides directly.
	 */
	private transient Hashtable<Integer, Double> _overrides;
	/**
	 * Time key for each step, numSteps+1 entries; indexes _overrides for the matching slot of
	 * _ovrdValues.
	 */
	private transient Integer _hecMinutes[] = null;
	/**
	 * Editable per-step copy of the overrides; slots without an override hold -901.0.
	 */
	private transient double _ovrdValues[] = null;
	/**
	 * Supplies element, variable type, release and local-flow names and the OS config; initCompute
	 * and getOSConfig dereference it.
	 */
	private transient OpSupportModelVariable _parent;

	/**
	 * Created on first need by getActiveTSProxies and handed out by getTSRecordProxy(85).
	 */
	private transient TSRecordProxy _extTSProxy;
	// local flow factor of the junction
	private transient double _tsInflowFac = 1;

	/**
	 * Remembered so refreshData can repeat initCompute with the same arguments.
	 */
	private transient RssRun _rssRun;
	private transient OpSupportTabConfig _tabConfig;
	
	/**
	 * Leaves _name and _parent null; such an instance has only what setters or read fill in.
	 */
	public OSVariableTSRef(){
		
	}
	
	public OSVariableTSRef(OpSupportModelVariable parent, String name, int tsType)
	{
		_parent = parent;
		_name = name;
		_tsType = tsType;
	}
	
	public int getViewport(){
		return _viewportIndex;
	}
	
	public void setViewport(int viewport){
		_viewportIndex = viewport;
	}
	
	public OpSupportConfig getOSConfig(){
		return _parent.getOSConfig();
	}
	
	/**
	 * Identifier strings are copied with new String, which throws on null, so _name must be set
	 * before cloning; the checked exception cannot occur since the class implements Cloneable.
	 */
	public OSVariableTSRef clone()
	{
		OSVariableTSRef newdata;
		try {
			newdata = (OSVariableTSRef)super.clone();
			newdata._name = new String(_name);
			newdata._tsDataType = _tsDataType;
			newdata._typeID = _typeID;
			newdata._elementID = _elementID;
			newdata._modelVariableID = _modelVariableID;
			newdata._stateVariableID = _stateVariableID;
			if (_proxyName != null)
				newdata._proxyName = new String(_proxyName);
			if (_timeSeriesName != null)
				newdata._timeSeriesName = new String(_timeSeriesName);
			if (_stateVariableName != null)
				newdata._stateVariableName = new String(_stateVariableName);
			return newdata;
			
		} catch (CloneNotSupportedException ce) {
			System.out.println( "OpSupportTabConfig.clone: Error in clone " + ce );
			return null;
		}
	}
	
	/**
	 * Resets only the identifiers to unset; name, series type, data type and viewport are kept.
	 */
	public void clearData(){
		_typeID = -1;
		_elementID = -1;
		_modelVariableID = -1;
		_stateVariableID = -1;
		_proxyName = null;
		_timeSeriesName = null;
		_stateVariableName = null;
	}
	
	public void setTSDataType(int tsDataType){
		_tsDataType = tsDataType;
	}
	
	public int getTSDataType(){
		return _tsDataType;
	}
	
	/**
	 * A null argument leaves the fields unchanged; getAsIndependentVariable performs the reverse
	 * mapping.
	 */
	public void setByIndependentVariable(IndependentVariable iv){
		if(iv == null){
			return;
		}
		_typeID = iv.getType();
		_elementID = iv.getElementId();
		_modelVariableID = iv.getModelVariableId();
		_stateVariableID = iv.getStateVariableId();
		_proxyName = iv.getTSProxyName();
		_timeSeriesName = iv.getTimeSeriesName();
		_stateVariableName = iv.getStateVariableName();
	}
	
	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		_name = name;
	}
	
	public int getTSType(){
		return _tsType;
	}
	
	public void setTSType(int tsType){
		_tsType = tsType;
	}
	
	public int getTypeID() {
		return _typeID;
	}
	
	public void setTypeID(int typeID){
		_typeID = typeID;
	}
	
	/**
	 * Returns a fresh unboxed copy, or null until an override type has been initialized.
	 */
	public int[] getHECMinutes(){
		if(_hecMinutes == null){
			return null;
		}
		int times[] = new int[_hecMinutes.length];
		int imax = times.length;
		for(int i=0; i<imax; i++){
			times[i] = _hecMinutes[i].intValue();
		}
		return times;
	}

	public int getElementID() {
		return _elementID;
	}
	
	public void setElementID(int elementID){
		_elementID = elementID;
	}
	
	public int getModelVariableID() {
		return _modelVariableID;
	}
	
	public void setModelVariableID(int modelVariableID){
		_modelVariableID = modelVariableID;
	}
	
	public int getStateVariableID() {
		return _stateVariableID;
	}
	
	public void setStateVariableID(int stateVariableID){
		_stateVariableID = stateVariableID;
	}
	
	public String getProxyName() {
		return _proxyName;
	}
	
	public void setProxyName(String proxyName){
		_proxyName = proxyName;
	}
	
	public String getTimeSeriesName() {
		return _timeSeriesName;
	}
	
	public void setTimeSeriesName(String timeSeriesName){
		_timeSeriesName = timeSeriesName;
	}
	
	public String getStateVariableName() {
		return _stateVariableName;
	}
	
	public void setStateVariableName(String stateVariableName){
		_stateVariableName = stateVariableName;
	}

	/**
	 * Reads until an OSVariableTSRefEnd line or end of stream; unknown keys are skipped and
	 * "VarType" is accepted as an older name for TSType.
	 */
	public void read(BufferedReader reader)
		throws IOException
	{
		String line = reader.readLine();
		String type,param;
		while( line != null )
		{
			// skip empty lines
			if( line.length() == 0 )
			{
				line = reader.readLine();
				continue;
			}
			// Each line is split at the colon into key and value; a numeric key with a non-number
			// value makes parseInt throw NumberFormatException.
			type = RMAIO.getType( line, ":" );
			param = RMAIO.getParam( line, ":" );

			if( type.equals("OSVariableTSRefEnd") )
				return;
			else if(type.equals( "VarType" ) || type.equals( "TSType" )) {
				_tsType = Integer.parseInt(param);
			}
			else if(type.equals( "TSDataTypeID" )) {
				_tsDataType = Integer.parseInt(param);
			}
			else if(type.equals( "TypeID" )) {
				_typeID = Integer.parseInt(param);
			}
			else if(type.equals( "ElementID" )) {
				_elementID = Integer.parseInt(param);
			}
			else if(type.equals( "ModelVariableID" )) {
				_modelVariableID = Integer.parseInt(param);
			}
			else if(type.equals( "StateVariableID" )) {
				_stateVariableID = Integer.parseInt(param);
			}
			else if(type.equals( "ProxyName" )) {
				_proxyName = param;
			}
			else if(type.equals( "TSName" )) {
				_timeSeriesName = param;
			}
			else if(type.equals( "SVName" )) {
				_stateVariableName = param;
			}
			else if(type.equals( "ViewportIndex" )) {
				_viewportIndex = Integer.parseInt(param);
			}

			line = reader.readLine();
		}
		// Also reached at end of stream without an end marker.
		setModified(false);
	}

	/**
	 * Writes every key in a fixed order; a null string is written as the text "null", and read
	 * then stores that text, not null.
	 */
	public void write(BufferedWriter writer) {
		RMAIO.fout( writer, "TSType:" + Integer.toString(_tsType) );
		RMAIO.fout( writer, "TSDataTypeID:" + Integer.toString(_tsDataType) );
		RMAIO.fout( writer, "TypeID:" + Integer.toString(_typeID) );
		RMAIO.fout( writer, "ElementID:" + Integer.toString(_elementID) );
		RMAIO.fout( writer, "ModelVariableID:" + Integer.toString(_modelVariableID) );
		RMAIO.fout( writer, "StateVariableID:" + Integer.toString(_stateVariableID) );
		RMAIO.fout( writer, "ProxyName:" + _proxyName);
		RMAIO.fout( writer, "TSName:" + _timeSeriesName);
		RMAIO.fout( writer, "SVName:" + _stateVariableName);
		RMAIO.fout( writer, "ViewportIndex:" + Integer.toString(_viewportIndex) );
		// The end marker carries the name, but read ignores the value on that line.
		RMAIO.fout( writer, "OSVariableTSRefEnd:" + getName() );
		setModified(false);
	}
	
	public boolean isModified()
	{
		return _modified;
	}
	public void setModified(boolean modified)
	{
		_modified = modified;
	}
	
	/**
	 * Returns early on a null run, system or element; run and tab config are stored before the
	 * system check so getSystem and refreshData can use them. Type 5 always goes through initComp;
	 * otherwise varType 1 binds junction series, 3 uses initComp, 2 and 6 bind reservoir or
	 * diversion releases, and 4 binds reservoir elevations.
	 */
	public void initCompute(RssRun rssRun, OpSupportTabConfig tabConfig, int tsdatatype) 
	{
		if(rssRun == null){
			return;
		}
		RssSystem system = rssRun.getAlternative().getSystem();
		_rssRun = rssRun;
		_tabConfig = tabConfig;
		if(system == null){
			return;
		}
		
		Element elem = _parent.getElement();
		if(elem == null){
			return;
		}
		
		int varType = _parent.getVarType();
		// Stored before branching so that every later load uses the caller's data type.
		_tsDataType = tsdatatype;
		if (_tsType == 5) {		
			initComp(rssRun, tabConfig, tsdatatype, system);
			return; 
		}

		if(varType == 1) {
			if(!(elem instanceof JunctionElement)) {
				return;
			}
			JunctionElement jelem = (JunctionElement)elem;
			if (_tsType == 0) {
				// downstream node time series
				TSRecordProxy proxy = jelem.getDownstreamNode().getTSRecordProxy(0);
				initTSProxy (tabConfig, system, proxy, _tsDataType);
			}
			else if (_tsType == 1 || _tsType == 6) {
				// get local lateral inflow time series
				String name = _parent.getLocalFlowName();
				// Every node whose type-4 proxy name matches calls initTSProxy, so the last
				// matching node decides the bound record.
				List<RssNode> nodelist = jelem.getNodeVector();
				for(RssNode n : nodelist){
					TSRecordProxy proxy = n.getTSRecordProxy(4);
					if(proxy != null && proxy.getName().equalsIgnoreCase(name)){
						initTSProxy (tabConfig, system, proxy, _tsDataType);
					}
				}
				// Computed even when no node matched; the junction's function must be a Junction
				// or the cast throws.
				_tsInflowFac = ((Junction)jelem.getFunction()).getTotalLocalFlowFactor(name);
			}
			else if (_tsType == 2) {
				TSRecordProxy proxy = jelem.getFunction().getTSRecordProxy(65);
				initTSProxy (tabConfig, system, proxy, _tsDataType);
			}
		}
		else if (varType == 3) {
			if (_tsType == 0 || _tsType == 2) {
				initComp(rssRun, tabConfig, tsdatatype, system);
			}
		}
		else if (varType == 2 || varType == 6) {
			String keyid;
			Object obj;
			if(elem instanceof ReservoirElement) {
				ReservoirElement relem = (ReservoirElement) elem;
				// for reservoir
				_releaseOverrides = rssRun.getReleaseOverrides();
				_releaseOverrides.setRun(rssRun);
				String relname = _parent.getReleaseName();
				// A missing release name returns with _releaseOverrides set but no override map or
				// bound record.
				if (relname == null || relname.length()<1) return;
				keyid = getKeyStringForName(rssRun, relname); 
				obj = system.getObjectForKeyString(keyid);
			}
			else if(elem instanceof DiversionElement) {
				DiversionElement delem = (DiversionElement) elem;
				// for diversion
				_releaseOverrides = rssRun.getDiversionOverrides();
				_releaseOverrides.setRun(rssRun);
				// getSystem here relies on _tabConfig, which was assigned above.
				keyid = getSystem().getKeyStringForObject(delem.getControlElement().getElement().getDownstreamNode());
				obj = system.getObjectForKeyString(keyid);
			}
			else {
				return;
			}
			
			if (_tsType == 0) {
				// from operation
			}
			else if (_tsType == 3 || _tsType == 6) {
				// Reuses the run's map for this key, or creates one and registers it so later
				// edits reach the run.
				_overrides = _releaseOverrides.getReleaseValues(keyid);
				if (_overrides == null) {
					_overrides = new Hashtable<Integer, Double>();
					_releaseOverrides.setReleaseValues(keyid, _overrides);
				}
				// Builds numSteps+1 keys starting at the lookback time, advanced by the step
				// minutes; for example 24 hourly steps give 25 keys T, T+60, up to T+1440.
				RunTimeWindow rtw = rssRun.getRunTimeWindow();
				HecTime startTime = rtw.getLookbackTime();
				int tsmin = rtw.getTimeStepMinutes();
				int curTime = startTime.value();
				int numSteps = rtw.getNumSteps();
				_hecMinutes = new Integer[numSteps+1];
				// The prefixed key selects this array in the OS config; the loop then overwrites
				// every slot from the map, with -901.0 where no override exists.
				_ovrdValues = getOSConfig().getOverrideArray("rel-"+keyid, numSteps+1);
				for (int i=0; i<=numSteps; ++i) {
					HecTime ht = new HecTime(1);
					ht.set(curTime);
					_hecMinutes[i] = ht.value();
					curTime += tsmin;
					Integer key = _hecMinutes[i];
					Double dval = _overrides.get(key);
					if (dval ==  null){
						_ovrdValues[i] = -901.0;
					} else {
						_ovrdValues[i] = (double)dval;
					}
				}
			}
			else if (_tsType == 2) {
				// The proxy chosen depends on the type of object found for the key: storage, an
				// element's downstream node, or a node.
				if (obj instanceof Storage) {
					TSRecordProxy proxy = ((Storage)obj).getTSRecordProxy(21);
					initTSProxy(tabConfig, system, proxy, _tsDataType);
				}
				else if (obj instanceof Element) {
					TSRecordProxy proxy = ((Element)obj).getDownstreamNode().getTSRecordProxy(0);
					initTSProxy(tabConfig, system, proxy, _tsDataType);
				}
				else if (obj instanceof RssNode) {
					TSRecordProxy proxy = ((RssNode)obj).getTSRecordProxy(0);
					initTSProxy(tabConfig, system, proxy, _tsDataType);
				}
			}
		}
		else if (varType == 4) {
			if(!(elem instanceof ReservoirElement)) {
				return;
			}
			ReservoirElement relem = (ReservoirElement)elem;
			_releaseOverrides = rssRun.getElevationOverrides();
			_releaseOverrides.setRun(rssRun);
			// Elevation overrides are keyed by the reservoir's storage function and use the
			// "elev-" prefix for their override array.
			String keyid = relem.getKeyStringForObject(relem.getStorageFunction());
			Object obj = relem.getStorageFunction();
			if (_tsType == 0) {
				// from operation
			}
			else if (_tsType == 3 || _tsType == 6) {
				_overrides = _releaseOverrides.getReleaseValues(keyid);
				if (_overrides == null) {
					_overrides = new Hashtable<Integer, Double>();
					_releaseOverrides.setReleaseValues(keyid, _overrides);
				}
				RunTimeWindow rtw = rssRun.getRunTimeWindow();
				HecTime startTime = rtw.getLookbackTime();
				int tsmin = rtw.getTimeStepMinutes();
				int curTime = startTime.value();
				int numSteps = rtw.getNumSteps();
				_hecMinutes = new Integer[numSteps+1];
				_ovrdValues = getOSConfig().getOverrideArray("elev-"+keyid, numSteps+1);
				for (int i=0; i<=numSteps; ++i) {
					HecTime ht = new HecTime(1);
					ht.set(curTime);
					_hecMinutes[i] = ht.value();
					curTime += tsmin;
					Integer key = _hecMinutes[i];
					Double dval = _overrides.get(key);
					if (dval == null){
						_ovrdValues[i] = -901.0;
					} else {
						_ovrdValues[i] = (double)dval;
					}
				}
			}
			else if (_tsType == 2) {
				if (obj instanceof Storage) {
					TSRecordProxy proxy = ((Storage)obj).getTSRecordProxy(10);
					initTSProxy(tabConfig, system, proxy, _tsDataType);
				}
			}
		}
	}

	/**
	 * Returns the first release key whose display name equals the name exactly, or the name itself
	 * when no system exists or nothing matches; requires _releaseOverrides to be set.
	 */
	String getKeyStringForName(RssRun rssRun, String name){
		if(rssRun == null || rssRun.getAlternative().getSystem() == null){
			return name;
		}
		if (name == null) {
			return null;
		}
		RssSystem sys = rssRun.getAlternative().getSystem();
		ReleaseOverrides ro = _releaseOverrides;
		String idNames[] = ro.getReleaseNames();
		for(int i=0; i<idNames.length; ++i) {
			if (name.equals(sys.getNameForKeyString(idNames[i]))) {
				return idNames[i];
			}
		}
		return name;
	}

	/**
	 * On any failure it logs and returns; a missing proxy leaves any earlier _tsrec and _dataArray
	 * in place. The parameter shadows the field of the same name.
	 */
	public void initTSProxy(OpSupportTabConfig tabConfig, RssSystem system, TSRecordProxy proxy, int _tsDataType ) {
		if ( proxy == null )
			{ system.printErrorMessage( "OpSupportModelVariable.initializeCompute(" + getName() + "): failed to find TSRecordProxy" );
			return; }
		_tsrec = tabConfig.getOsConfig().loadTSProxy( proxy, _tsDataType );
		if ( _tsrec == null )
			{ system.printErrorMessage( "OpSupportModelVariable.initializeCompute(" + getName() + "): failed to load TSRecordProxy. Name: " 
					+ proxy.getName() + " Varid: " + proxy.getVariableId() + " DataType: " + _tsDataType );
			return; }
		// For type 6 the record is replaced by a new RssTSRecordImpl built from it, so _dataArray
		// comes from that new object.
		if (_tsType == 6 && _tsrec instanceof RssTSRecordImpl) {
			_tsrec = copyTSRecord( (RssTSRecordImpl)_tsrec );
		}
		_dataArray = _tsrec.getTSContainer();
		if ( _dataArray == null )
			{ system.printErrorMessage( "OpSupportModelVariable.initializeCompute(" + getName() + "): failed to find Model Variable Time Series" );
			return; }
	}
	
	private RssTSRecordImpl copyTSRecord(RssTSRecordImpl rssTsRec){
		if (rssTsRec == null) return null;
		RssTSRecordImpl newTsRec = new RssTSRecordImpl(rssTsRec);
		rssTsRec.copyInto(newTsRec);
		return newTsRec;
	}
	
	/**
	 * Binds by _typeID: 2 looks up a proxy by name and model variable, 3 an external series by
	 * name, 4 a state variable; any other id binds nothing.
	 */
	public void initComp(RssRun rssRun, OpSupportTabConfig tabConfig, int tsdatatype, RssSystem system) {
		_tsDataType = tsdatatype;

		switch(_typeID){
	
		case 2:
			TSRecordProxy proxy = system.getTSRecordProxy(_proxyName, _modelVariableID);
			if ( proxy == null )
				{ system.printErrorMessage( "OpSupportModelVariable.initializeCompute(" + getName() + "): failed to find TSRecordProxy" );
				  break; }
			// Input proxies are always loaded with data type 0, whatever the caller passed.
			if (proxy.isInput()) _tsDataType = 0; // input
			_tsrec = tabConfig.getOsConfig().loadTSProxy( proxy, _tsDataType);
			if ( _tsrec == null )
				{ system.printErrorMessage( "OpSupportModelVariable.initializeCompute(" + getName() + "): failed to load TSRecordProxy" );
			      break; }
			if (_tsType == 6 && _tsrec instanceof RssTSRecordImpl) {
				_tsrec = copyTSRecord( (RssTSRecordImpl)_tsrec );
			}
			_dataArray = _tsrec.getTSContainer();
			if ( _dataArray == null )
				{ system.printErrorMessage( "OpSupportModelVariable.initializeCompute(" + getName() + "): failed to find Model Variable Time Series" );
			      break; }
			break;
		
		case 3:
			_tsDataType = 0; // external is always value
			String proxyName = _timeSeriesName;
			if (proxyName == null) {
				system.printErrorMessage( "OpSupportModelVariable.initializeCompute:(" + getName() + ") external time series name is null" );
				break;
			}
			proxy = system.getTSRecordProxy( proxyName, 85);
			if ( proxy == null )
				{ system.printErrorMessage( "OpSupportModelVariable.initializeCompute(" + getName() + "): failed to find TSRecordProxy" );
				  break; }
			_tsrec = tabConfig.getOsConfig().loadTSProxy( proxy, _tsDataType );
			if ( _tsrec == null )
				{ system.printErrorMessage( "OpSupportModelVariable.initializeCompute(" + getName() + "): failed to load TSRecordProxy" );
				  break; }
			// Without a parameter name, the DSS pathname's C part is used.
			if (_tsrec.getParamName() == null || _tsrec.getParamName().length()<1) {
				DSSPathname dsspath = new DSSPathname(_tsrec.getDSSPathname());
				_tsrec.setParamName(dsspath.cPart());
			}
			_dataArray = _tsrec.getTSContainer();
			if ( _dataArray == null )
			{ system.printErrorMessage( "OpSupportModelVariable.initializeCompute:(" + getName() + ") failed to find Time Series" );
				  break; }
			break;
		
		case 4:
			int stIndex = _stateVariableID;
			// Looks up by id first and falls back to the stored name.
			StateVariable stateVar = system.getStateVariable(stIndex);
			if (stateVar == null) {
				stateVar = system.getStateVariable(_stateVariableName);
			}
			if ( stateVar == null ) {
				system.printErrorMessage( "OpSupportModelVariable.initializeCompute:(" + getName() + ") failed to find State Variable => " + 
					_stateVariableName );
				break;
			}
			TSRecordProxy tsrp = stateVar.getTSRecordProxy(97);
			_tsrec = tabConfig.getOsConfig().loadTSProxy(tsrp, _tsDataType);
			if ( _tsrec == null ) {
				system.printErrorMessage( "OpSupportModelVariable.initializeCompute:(" + getName() + ") failed to load State Variable TSRecordProxy" );
				break;
			}
			_dataArray = _tsrec.getTSContainer();
			if (_dataArray == null) {
				system.printErrorMessage("OpSupportModelVariable.initializeCompute:(" + getName() + ") failed to find State Variable Time Series");
				break;
			}
			break;
		}
	}
	
	/**
	 * Negative steps and any step without data give negative infinity. Type 3 reads the override
	 * array first, for example step 5 of a 25-slot array returns slot 5, and falls back to the
	 * map, giving -901.0 when no value is there.
	 */
	public double getValue(int step) {
		if(step<0){
			return Double.NEGATIVE_INFINITY;
		}
		if (_tsType == 3) {
			if (_ovrdValues !=null && _ovrdValues.length >step) {
				return _ovrdValues[step];
			}
			if (_releaseOverrides == null || _overrides == null) {
				return -901.0;
			}
			Integer key = _hecMinutes[step];
			Double dval = _overrides.get(key);
			if ( dval == null ) {
				return -901.0;
			}
			return dval.doubleValue();
		}
		if ( _dataArray == null || _dataArray.array == null )
			return Double.NEGATIVE_INFINITY;
		else {
			if ( _dataArray.array.length <= step )
				return Double.NEGATIVE_INFINITY;
			return _dataArray.array[step];
		}
	}
	
	/**
	 * Negative or out-of-range steps are ignored. Type 3 writes both the array slot and the map
	 * entry, so the run sees the value before saveData; the step must be below the length of
	 * _hecMinutes.
	 */
	public void setValue(int step, double value) {
		if(step<0) {
			return;
		}
		if (_tsType == 3) {
			if (_ovrdValues !=null && _ovrdValues.length >step) {
				_ovrdValues[step] = value;
			}
			if (_releaseOverrides == null || _overrides == null) {
				return;
			}
			Integer key = _hecMinutes[step];
			_overrides.put(key, value);
		} else {
			if ( _dataArray == null || _dataArray.array == null ) {
				return;
			} else {
				if ( _dataArray.array.length <= step ) {
					return;
				}
				_dataArray.array[step] = value;
			}
		}
	}
	
	/**
	 * Type 3 copies every valid array value into the map and returns false when overrides were
	 * never initialized; values judged invalid, such as cleared slots, leave existing map keys
	 * alone. Other types write through the TSRecord, or return true when none is bound.
	 */
	public boolean saveData() {
		boolean result=true;
		if (_tsType == 3) {
			if (_releaseOverrides == null || _overrides == null || _ovrdValues == null) {
				return false;
			}
			int imax = _ovrdValues.length;
			for (int i=0; i < imax; ++i) {
				if (RMAConst.isValidValue(_ovrdValues[i])) {
					Integer key = _hecMinutes[i];
					_overrides.put(key, (Double)_ovrdValues[i]);
				} 
			}
		} else {
			if ( _tsrec != null ) {
				result = _tsrec.writeTSData();
			}
		}
		return result;
	}
	
	/**
	 * Repeats initCompute, then reloads the bound record over the lookback-to-end window; type 6
	 * is copied again after the reload.
	 */
	public void refreshData() {
		initCompute(_rssRun, _tabConfig, _tsDataType);
		if ( _tsrec != null ) {
			_tsrec.loadTSData(_rssRun.getRunTimeWindow().getLookbackTime(), _rssRun.getRunTimeWindow().getEndTime());
			if (_tsType == 6 && _tsrec instanceof RssTSRecordImpl) {
				_tsrec = copyTSRecord( (RssTSRecordImpl)_tsrec );
			}
			_dataArray = _tsrec.getTSContainer();
		}
	}

	public TSRecord getTSRecord() {
		return _tsrec;
	}
	
	/**
	 * Type 3 gives the stored series name; type 2 gives the proxy's display name plus the model
	 * variable's name, with an empty proxy part when network is null; anything else gives the
	 * state variable's name, or the stored name when it is not found.
	 */
	public String getTSTextName(RssSystem network) {
		StringBuffer buffer = new StringBuffer();
		int type = _typeID;
		if (type == 3) {
			buffer.append(_timeSeriesName);
		} else if(type == 2) {
			String proxyFullName = "";
			if(network != null) {
				proxyFullName = network.getNameForKeyString(_proxyName);
			}
			buffer.append(proxyFullName);
			buffer.append(" " + RssModelVariableSet.getModelVariable(_modelVariableID).getName());
		} else {
			StateVariable st = null;
			if(network != null){
				st = network.getStateVariable(_stateVariableID);
			}
			if(st != null) {
				buffer.append(st.getName());
			} else {
				buffer.append(_stateVariableName);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Only ids 2, 3 and 4 fill in details; any other id returns a variable carrying just the type.
	 */
	public IndependentVariable getAsIndependentVariable(RssSystem rsys){
		IndependentVariable iv = new IndependentVariable(_typeID);
		switch(_typeID) {
		
		case 2:
			TSRecordProxy proxy = rsys.getTSRecordProxy( _proxyName, _modelVariableID );
			Element elem = rsys.findElement(_elementID);
			ModelVariable mv = RssModelVariableSet.getModelVariable(_modelVariableID);
			iv.setModalVariableInfo(proxy, elem, mv);
			break;
		
		case 3:
			iv.setTimeSeriesName(_timeSeriesName);
			break;
		
		case 4:
			StateVariable st = rsys.getStateVariable(_stateVariableID);
			iv.setStateVariable(st);
			break;
		}
		
		return iv;
	}
	
	/**
	 * Overwrites the entries after irow with v0*exp(-r*n*dtDays); method 1 uses k directly as r,
	 * otherwise r = -ln(1/k) = ln k, so k = 2 with one-day steps halves the value each step, and k
	 * <= 0 leaves r = 0 and a flat series.
	 */
	public void computeRecession(int irow, double recessionConst, int method, int dtMinutes, double maxRecessPeriod) {
		if ( _dataArray == null || _dataArray.array == null || _dataArray.array.length < irow -1)
			return;
		if (irow <0) irow =0;
		double v0 = _dataArray.array[irow];
		int imax = _dataArray.array.length;
		double k = recessionConst;
		double dtDays = dtMinutes / (60.0 * 24);
		double r = 0;
		if (method == 1) r = k;
		else {
			if (k > 0) r = -Math.log(1/k);
		}
		// A valid maxRecessPeriod, in days, limits the recession; for example 3 days with 6-hour
		// steps gives ceil(3/0.25) = 12 steps after irow.
		if (RMAConst.isValidValue(maxRecessPeriod) && dtDays > 0) {
			int maxsteps = (int)Math.ceil(maxRecessPeriod / dtDays);
			imax = Math.min(_dataArray.array.length, irow + maxsteps);
		}
		if (irow <0) irow =0;
		for (int i=irow + 1; i<imax; ++i) {
			_dataArray.array[i] = v0 * Math.exp(-r * (i - irow)*dtDays);
		}
		// no data after maxrecession 
		for (int i=imax; i<_dataArray.array.length; ++i) {
			_dataArray.array[i] = _dataArray.array[imax-1];
		}

	}

	/**
	 * Copies valid observed values into steps 0 through irow inclusive, for example steps 0 to 3
	 * for irow 3, or over the whole array when irow is out of range.
	 */
	public void setToObs(int irow, OSVariableTSRef observedTS) {
		if(observedTS == null || observedTS.getTSRecord() == null){
			return;
		}
		if ( _dataArray == null || _dataArray.array == null || _dataArray.array.length < irow -1)
			return;
		int imax = _dataArray.array.length;
		if (irow >=0 && irow < imax) imax = irow +1;
		for (int i=0; i < imax; ++i) {
			double v0 = observedTS.getValue(i);
			if (RMAConst.isValidValue(v0)) _dataArray.array[i] = v0;
		}
	}

	/**
	 * Adds the observed-minus-computed difference over the local flow factor for steps 0 through
	 * irow; for example observed 120, computed 100 and factor 0.5 add 40.
	 */
	public void calcLocal(int irow, OSVariableTSRef observedTS, OSVariableTSRef computedTS) {
		if(observedTS == null || observedTS.getTSRecord() == null){
			return;
		}
		if(computedTS == null || computedTS.getTSRecord() == null){
			return;
		}
		if ( _dataArray == null || _dataArray.array == null || _dataArray.array.length < irow -1)
			return;
		int imax = _dataArray.array.length;
		if (irow >=0 && irow < imax) imax = irow +1;
		for (int i=0; i < imax; ++i) {
			double v0 = observedTS.getValue(i);
			double vc = computedTS.getValue(i);
			if (RMAConst.isValidValue(v0) && RMAConst.isValidValue(vc)) _dataArray.array[i] += (v0 - vc)/_tsInflowFac;
		}
	}

	/**
	 * The end row is exclusive when it is in range, otherwise clearing runs to the end. Type 3
	 * removes the map keys and resets slots to -901.0; other types set entries to 0.
	 */
	public void clearTimeSeries(int irow, int endrow) {
		if (irow <0) irow =0;
		if (_tsType == 3) {
			if (_releaseOverrides == null || _overrides == null) {
				return;
			}
			int imax = _hecMinutes.length;
			if (endrow >=0 && endrow < imax) imax = endrow;
			for (int i=irow; i<imax; ++i) {
				Integer key = _hecMinutes[i];
				_overrides.remove(key);
				if (_ovrdValues !=null) {
					_ovrdValues[i] = -901.0;
				}
			}
		} else {
			if ( _dataArray == null || _dataArray.array == null || _dataArray.array.length < irow -1)
				return;
			int imax = _dataArray.array.length;
			if (endrow >=0 && endrow < imax) imax = endrow;
			for (int i=irow; i<imax; ++i) {
				_dataArray.array[i] = 0;
			}
		}
	}
	
	/**
	 * Returns the live array, so callers' edits change what getValue returns.
	 */
	public double[] getOvrdValues() {
		return _ovrdValues;
	}
	
	/**
	 * Rounds val and every valid value to the configured significant digits, then returns true
	 * when none exceeds val; returns false when nothing is bound.
	 */
	public boolean isLargest(double val) {
		int imax = 0;
		if (_tsType == 3) {
			if (_ovrdValues ==null) {
				return false;
			}
			imax = _ovrdValues.length-1;
		}
		else {
			if ( _dataArray == null ) return false;
			imax = _dataArray.array.length-1;
		}
		int precision = SIGNIFICANT_DIGITS;
		if (_tabConfig != null) {
			OpSupportConfig osiConfig = _tabConfig.getOsConfig();
			if (osiConfig != null) {
				precision = osiConfig.getDecimalPrecision();
			}
		}
		val = RmaMath.roundToSignificantDigits(val, precision);
		for (int i=0; i<=imax; ++i) {
			if (RMAConst.isValidValue(getValue(i)) && val < RmaMath.roundToSignificantDigits(getValue(i), precision)) return false;
		}
		return true;
	}

	/**
	 * Mirror of isLargest: true when no valid rounded value is below the rounded val.
	 */
	public boolean isSmallest(double val) {
		int imax = 0;
		if (_tsType == 3) {
			if (_ovrdValues ==null) {
				return false;
			}
			imax = _ovrdValues.length-1;
		}
		else {
			if ( _dataArray == null ) return false;
			imax = _dataArray.array.length-1;
		}
		int precision = SIGNIFICANT_DIGITS;
		if (_tabConfig != null) {
			OpSupportConfig osiConfig = _tabConfig.getOsConfig();
			if (osiConfig != null) {
				precision = osiConfig.getDecimalPrecision();
			}
		}
		val = RmaMath.roundToSignificantDigits(val, precision);
		for (int i=0; i<=imax; ++i) {
			if (RMAConst.isValidValue(getValue(i)) && val > RmaMath.roundToSignificantDigits(getValue(i), precision)) return false;
		}
		return true;
	}
	
	/**
	 * Null until initCompute has stored a tab config.
	 */
	public RssSystem getSystem() {
		if (_tabConfig == null) return null;
		return _tabConfig.getOsConfig().getRssSystem();
	}

	/**
	 * Only input type 1 with an external series name adds a proxy; it is created once and the same
	 * instance is added on each call, keeping the name it had when created. The vector comes back
	 * unchanged, possibly null, when alt or its system is null.
	 */
	public Vector getActiveTSProxies(Vector vec, int iotype, RssAlt alt){
		if(alt == null){
			return vec;
		}
		RssSystem system = alt.getSystem();
		if(system == null){
			return vec;
		}
		if(vec == null){
			vec = new Vector();
		}
		if(iotype == 1 && _typeID == 3 && _timeSeriesName != null){
			if(_extTSProxy == null){
				_extTSProxy = RssModelVariableSet.newTSRecordProxy(system, this, 85);
				if(_extTSProxy != null){
					_extTSProxy.setName(_timeSeriesName);
				}
			}
			if(_extTSProxy != null){
				vec.addElement(_extTSProxy);
			}
		}
		return vec;
	}

	/**
	 * Get the input or results time series dataset for this OS var time series ref. 
	 * @param isInput boolean whether to return input or results dataset
	 * @return the input or results time series dataset, or null if none
	 */
	public TSDataSet getTSDataSet(boolean isInput){
		RssSystem sys = getSystem();
		if(sys == null){
			return null;
		}
		if(isInput){
			return sys.getInputTSDataSet();
		}
		else{
			return sys.getOutputTSDataSet();
		}
	}

	/**
	 * Only id 85 returns anything, and it stays null until getActiveTSProxies has created the
	 * external proxy.
	 */
	public TSRecordProxy getTSRecordProxy(int varId){
		if(varId == 85){
			return _extTSProxy;
		}
		else{
			return null;
		}
	}
}
