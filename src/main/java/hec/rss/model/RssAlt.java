/*
 * Holds one alternative's settings and links them to the objects used at run time. Fields that are
 * not transient are left to the Manager's read and write. The system, data sets, plug-in list and
 * listeners are transient and are set or rebuilt after loading. Plug-in data becomes a text field
 * just before writing and is parsed back from it right after reading. Variant data sets are made
 * on demand and cached by variant name, setModified passes each change of the modified flag to
 * registered listeners, and paths are converted to and from the workspace folder.
 */
package hec.rss.model;

import hec.model.Manager;
import hec.event.ModifiableListener;
import hec.model.TSDataSet;
import hec.model.TsVariant;
import hec.rss.plugins.model.AltPluginData;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import rma.lang.Modifiable;

/**
 * An alternative: a network (system) with its operation set selections, time series data sets,
 * hindcast data, inflow factors and plug-in data.
 */
public class RssAlt extends Manager implements Modifiable {

	String							_systemPath;
	int								_systemIndex;
	String							_dataSetPath;
	/**
	 * Path of the global variable data set; getInputGVDataSet opens it lazily.
	 */
	String							_gvDataSetPath;
	int								_timestep;
	int								_timestepIncrement;
	boolean							_useObsTSData;
	boolean							_useYieldAnalysis;
	YieldAnalysis					_yieldAnalysis;
	boolean							_perAvgFlow;
	/**
	 * 0 defers to _perAvgFlow; 1 and 2 override it, as isPerAvgFlow shows.
	 */
	int								_flowComputationMethod;
	/**
	 * 1.0 is the neutral factor; isUsingInflowFactors reports any other value.
	 */
	double							_globalInflowFactor		= 1.0;
	List<InflowLocationFactor>		_locationInflowFactors	= new ArrayList<InflowLocationFactor>();
	Vector<HindcastData>			_hindcastData			= new Vector<HindcastData>();
	List<TsVariant>					_tsVariants				= new ArrayList<TsVariant>();
	OutputVerticalDatumType			_outputVerticalDatumType	= OutputVerticalDatumType.AS_DEFINED;
	/**
	 * Keys are reservoir indices and values are operation set ids; a missing key reads as -1.
	 */
	Hashtable<Integer, Integer>		_resOpSetSelection		= new Hashtable<Integer, Integer>();
	Hashtable<Integer, Integer>		_resSysOpSetSelection	= new Hashtable<Integer, Integer>();
	/**
	 * Transient; readFile rebuilds it from _pluginDataBlocks, the only form of the plug-in data
	 * that is not transient.
	 */
	transient List<AltPluginData>	_pluginDataList			= new ArrayList<AltPluginData>();
	String							_pluginDataBlocks;
	WriteDSSOutputDataTable			_writeDSSOutputDataTable	= new WriteDSSOutputDataTable();

	/**
	 * Set through setSystem, which also links the system back to this alternative.
	 */
	transient RssSystem				_system;
	transient TSDataSet				_inputTSDataSet;
	transient TSDataSet				_outputTSDataSet;
	transient GVDataSet				_inputGVDataSet;
	transient WaterAccountSet		_waterAccountSet;
	transient Hashtable<String, TSDataSet>	_variantTSDataSets;
	transient Hashtable<String, GVDataSet>	_variantGVDataSets;
	/**
	 * When an object is made without running field initializers, as Java deserialization does,
	 * this list is null, and setModified allows for that.
	 */
	transient List<ModifiableListener>	_listeners			= new ArrayList<ModifiableListener>();

	public RssAlt() {
	}

	/**
	 * Writes the alternative with its plug-in data as the "PlugIn:" blocks their own write gives.
	 */
	@Override
	public boolean writeFile(hec.io.Identifier identifier) {
		// The plug-in text is built in memory and stored in _pluginDataBlocks before
		// super.writeFile is called.
		java.io.StringWriter text = new java.io.StringWriter();
		java.io.BufferedWriter writer = new java.io.BufferedWriter(text);
		for (AltPluginData data : _pluginDataList)
			data.write(writer);
		try {
			// Flushing moves the buffered text into the StringWriter; without it the stored blocks
			// could be cut short.
			writer.flush();
		} catch (java.io.IOException e) {
			// An I/O error is reported, and writing goes on with the text flushed so far.
			printErrorMessage("RssAlt: " + e);
		}
		_pluginDataBlocks = text.toString();
		return super.writeFile(identifier);
	}

	/**
	 * Reads the alternative and its plug-in data, each block by the read of its plug-in's type;
	 * the block of a type no plug-in registered is passed over.
	 */
	@Override
	public boolean readFile(hec.io.Identifier identifier) {
		// The list is replaced after the read so data from an earlier read never stays; with no
		// stored blocks it stays empty.
		boolean good = super.readFile(identifier);
		_pluginDataList = new ArrayList<AltPluginData>();
		if (_pluginDataBlocks == null)
			return good;
		java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.StringReader(_pluginDataBlocks));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// The reader is shared, so the lines a plug-in's read takes are never seen by this
				// loop, which continues after them.
				if (!"PlugIn".equals(rma.util.RMAIO.getType(line, ":")))
					continue;
				Object data = hec.rss.plugins.factories.AltPluginDataFactory.getFactory()
						.getAltPluginData(rma.util.RMAIO.getParam(line, ":"));
				if (data instanceof AltPluginData) {
					// The alternative is given to the data before read so that read can use it.
					if (data instanceof hec.rss.plugins.model.AbstractAltPluginData)
						((hec.rss.plugins.model.AbstractAltPluginData) data).setAlt(this);
					((AltPluginData) data).read(reader);
					_pluginDataList.add((AltPluginData) data);
				}
			}
		} catch (java.io.IOException e) {
			printErrorMessage("RssAlt: " + e);
		}
		return good;
	}

	/**
	 * Returns a shallow copy: it shares the system, data sets and plug-in data.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	public RssSystem getSystem() {
		return _system;
	}

	public void setSystem(RssSystem system) {
		// Setting null clears only this side of the link.
		_system = system;
		if (system != null)
			system.setAlternative(this);
	}

	public String getSystemPath() {
		return _systemPath;
	}

	public void setSystemPath(String path) {
		_systemPath = path;
	}

	public int getSystemIndex() {
		return _systemIndex;
	}

	public void setSystemIndex(int index) {
		_systemIndex = index;
	}

	public int getUnitSystem() {
		return _system == null ? 0 : _system.getUnitSystem();
	}

	public TSDataSet getInputTSDataSet() {
		return _inputTSDataSet;
	}

	/**
	 * The input data set of a variant: the default set when the variant takes no input of its
	 * own, else the variant's set, named after it.
	 */
	public TSDataSet getInputTSDataSet(String variantName, boolean nonDefaultInput) {
		// The default set is returned as it is, even when it is null.
		if (!nonDefaultInput)
			return _inputTSDataSet;
		if (_variantTSDataSets == null)
			_variantTSDataSets = new Hashtable<String, TSDataSet>();
		TSDataSet tsds = _variantTSDataSets.get(variantName);
		// A new variant set starts empty apart from its name, and later calls for that name return
		// the same object.
		if (tsds == null) {
			tsds = new TSDataSet();
			tsds.setName(variantName);
			_variantTSDataSets.put(variantName, tsds);
		}
		return tsds;
	}

	public TSDataSet getInputTSDataSet(TsVariant variant) {
		return getInputTSDataSet(variant.getName(), variant.hasNonDefaultInput());
	}

	/**
	 * The input data set the compute reads; the same as getInputTSDataSet().
	 */
	public TSDataSet getInputITSDataSet() {
		return _inputTSDataSet;
	}

	public TSDataSet getOutputTSDataSet() {
		return _outputTSDataSet;
	}

	public void setTSDataSets(TSDataSet input, TSDataSet output) {
		// Unlike the path setters, this does not mark the alternative modified.
		_inputTSDataSet = input;
		_outputTSDataSet = output;
	}

	public String getDataSetPath() {
		return _dataSetPath;
	}

	public void setDataSetPath(String path) {
		_dataSetPath = path;
		setModified(true);
	}

	/**
	 * The global variable data set of the alternative, read from the path it keeps on first use.
	 */
	public GVDataSet getInputGVDataSet() {
		// Stays null while the path or the proxy list is missing, and every call tries again while
		// it is null.
		if (_inputGVDataSet == null && _gvDataSetPath != null && getProxyList() != null)
			_inputGVDataSet = (GVDataSet) getProxyList().openManager("rss", GVDataSet.class.getName(),
					new hec.io.Identifier(_gvDataSetPath));
		return _inputGVDataSet;
	}

	/**
	 * The global variable data of a variant: the default set when the variant takes no input of
	 * its own, else the variant's set, named after it.
	 */
	public GVDataSet getInputGVDataSet(TsVariant variant) {
		if (!variant.hasNonDefaultInput())
			return getInputGVDataSet();
		if (_variantGVDataSets == null)
			_variantGVDataSets = new Hashtable<String, GVDataSet>();
		GVDataSet gvds = _variantGVDataSets.get(variant.getName());
		if (gvds == null) {
			gvds = new GVDataSet();
			gvds.setName(variant.getName());
			_variantGVDataSets.put(variant.getName(), gvds);
		}
		return gvds;
	}

	public void setGVDataSetPath(String path) {
		_gvDataSetPath = path;
		// Clearing the cached set makes the next getInputGVDataSet open the new path.
		_inputGVDataSet = null;
		setModified(true);
	}

	public void setReadOnly(boolean readOnly) {
		_readOnly = readOnly;
	}

	/**
	 * Returns the plug-in data of the type, or null.
	 */
	public AltPluginData getAltPluginData(String type) {
		for (AltPluginData data : _pluginDataList) {
			// Null entries are skipped; type must not be null, since equals is called on it.
			if (data != null && type.equals(data.getType()))
				return data;
		}
		return null;
	}

	/**
	 * Adds the plug-in data, replacing data of the same type.
	 */
	public void addAltPluginData(AltPluginData data) {
		if (data == null)
			return;
		AltPluginData old = getAltPluginData(data.getType());
		// Replacing by type keeps one entry per type for data added through this method.
		if (old != null)
			_pluginDataList.remove(old);
		_pluginDataList.add(data);
		setModified(true);
	}

	public List<AltPluginData> getPluginDataList() {
		return _pluginDataList;
	}

	public Vector<HindcastData> getHindcastData() {
		return _hindcastData;
	}

	public void setHindcastData(Vector<HindcastData> data) {
		_hindcastData = data;
		setModified(true);
	}

	/**
	 * Returns the operation set id selected for the reservoir, -1 for none.
	 */
	public int getResOpSetSelection(int reservoirIndex) {
		// The int key is autoboxed to match the Integer keys of the table.
		Integer id = _resOpSetSelection.get(reservoirIndex);
		return id == null ? -1 : id.intValue();
	}

	/**
	 * Returns the system operation set id selected for the reservoir system, -1 for none.
	 */
	public int getResSysOpSetSelection(int sysOpIndex) {
		Integer id = _resSysOpSetSelection.get(sysOpIndex);
		return id == null ? -1 : id.intValue();
	}

	public double getGlobalInflowFactor() {
		return _globalInflowFactor;
	}

	public void setGlobalInflowFactor(Double factor) {
		// A null factor resets to 1.0, the neutral value.
		_globalInflowFactor = factor == null ? 1.0 : factor.doubleValue();
		setModified(true);
	}

	public List<InflowLocationFactor> getLocationInflowFactors() {
		return _locationInflowFactors;
	}

	public void setLocationInflowFactors(List<InflowLocationFactor> factors) {
		_locationInflowFactors = factors;
		setModified(true);
	}

	/**
	 * Tells whether any inflow factor differs from 1.
	 */
	public boolean isUsingInflowFactors() {
		// The comparison is exact, so a factor of 1.0000001 counts as in use.
		if (_globalInflowFactor != 1.0)
			return true;
		for (InflowLocationFactor f : _locationInflowFactors) {
			if (f.getFactor() != 1.0)
				return true;
		}
		return false;
	}

	public void setUseObsTSData(boolean use) {
		_useObsTSData = use;
	}

	public boolean useYieldAnalysis() {
		return _useYieldAnalysis;
	}

	public void setUseYieldAnalysis(boolean use) {
		_useYieldAnalysis = use;
		setModified(true);
	}

	public YieldAnalysis getYieldAnalysis() {
		return _yieldAnalysis;
	}

	public void setYieldAnalysis(YieldAnalysis analysis) {
		_yieldAnalysis = analysis;
		setModified(true);
	}

	/**
	 * Whether the flows are period averages: by the flow computation method, else the default.
	 */
	public boolean isPerAvgFlow() {
		// Example: method 0 returns _perAvgFlow, method 1 returns true, and method 2 or any other
		// value returns false.
		return _flowComputationMethod == 0 ? _perAvgFlow : _flowComputationMethod == 1;
	}

	/**
	 * Returns the flow computation method: 0 the default, 1 period average, 2 instantaneous.
	 */
	public int getFlowComputationMethod() {
		return _flowComputationMethod;
	}

	public void setFlowComputationMethod(int method) {
		_flowComputationMethod = method;
	}

	public int getTimestep() {
		return _timestep;
	}

	public int getTimestepIncrement() {
		return _timestepIncrement;
	}

	public void setTimeStep(int timestep, int increment) {
		_timestep = timestep;
		_timestepIncrement = increment;
		setModified(true);
	}

	/**
	 * Returns the time step and its increment of the alternative.
	 */
	public static int[] getTimeStep(RssAlt alt) {
		return new int[] { alt.getTimestep(), alt.getTimestepIncrement() };
	}

	public WriteDSSOutputDataTable getWriteDSSOutputDataTable() {
		return _writeDSSOutputDataTable;
	}

	/**
	 * Returns the folder of the workspace of the alternative's file.
	 */
	public String getWorkspacePath() {
		// The workspace is two folders above the file: for a file at /w/a/b.alt the result is /w.
		// A file too near the root gives null.
		if (_identifier == null || _identifier.getPath() == null)
			return null;
		java.io.File dir = new java.io.File(_identifier.getPath()).getParentFile();
		return dir == null || dir.getParentFile() == null ? null : dir.getParentFile().getPath();
	}

	/**
	 * Returns the path relative to the workspace folder when it lies under it.
	 */
	public String getRelativePath(String path) {
		String ws = getWorkspacePath();
		if (path == null || ws == null)
			return path;
		// The separator is appended so that a sibling folder such as /w2 does not count as lying
		// under /w.
		String prefix = ws + java.io.File.separator;
		return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
	}

	/**
	 * Returns a relative path resolved against the workspace folder.
	 */
	public String makeAbsolutePath(String path) {
		String ws = getWorkspacePath();
		// Absolute paths, null and the case with no workspace come back unchanged.
		if (path == null || ws == null || new java.io.File(path).isAbsolute())
			return path;
		return new java.io.File(ws, path).getPath();
	}

	public List<String> getInputTSVariantNames() {
		List<String> names = new ArrayList<String>();
		for (TsVariant v : _tsVariants)
			names.add(v.getName());
		return names;
	}

	/**
	 * Returns the input time series variant of the name, or null.
	 */
	public TsVariant getTsVariant(String name) {
		for (TsVariant v : _tsVariants) {
			if (v.getName().equals(name))
				return v;
		}
		return null;
	}

	public OutputVerticalDatumType getOutputVerticalDatumType() {
		return _outputVerticalDatumType;
	}

	public void setOutputVerticalDatumType(OutputVerticalDatumType type) {
		_outputVerticalDatumType = type;
		setModified(true);
	}

	public WaterAccountSet getWaterAccountSet() {
		return _waterAccountSet;
	}

	public void addModifiableListener(ModifiableListener listener) {
		// Duplicates are ignored; contains compares with equals.
		if (!_listeners.contains(listener))
			_listeners.add(listener);
	}

	public void removeModifiableListener(ModifiableListener listener) {
		_listeners.remove(listener);
	}

	@Override
	public void setModified(boolean modified) {
		super.setModified(modified);
		if (_listeners == null)
			return;
		// Iterating over a copy lets a listener add or remove listeners during notification
		// without a ConcurrentModificationException.
		for (ModifiableListener l : new ArrayList<ModifiableListener>(_listeners))
			l.modifiedStateChanged(this, modified);
	}
}
