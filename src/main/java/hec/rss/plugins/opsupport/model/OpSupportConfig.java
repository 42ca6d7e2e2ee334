/*
 * Holds the operations-support display configuration: column width, decimal precision, an ordered
 * list of tab configs (each with model variables), named line styles, and an action/script list.
 * The configuration round-trips through a line-oriented "Type:param" text format via write and
 * read, ending at OSConfigEnd. Transient run state is set by callers and is not written out.
 * initCompute must run after a run is set, since loadTSProxy reads the three data sets and the run
 * time window that it prepares. Action-list calls all delegate to one OpSupportActionsScripts, and
 * setModified(true) also marks the owning alternative.
 */
package hec.rss.plugins.opsupport.model;

import hec.gfx2d.G2dLineProperties;
import hec.lang.NamedType;
import hec.model.RunTimeWindow;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.model.TSRecordProxy;
import hec.rss.client.RSimSimulationMode;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;
import hec.rss.model.RssTSRecordImpl;
import hec.rss.plugins.opsupport.client.ActionOrScript;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import rma.util.RMAIO;

public class OpSupportConfig extends NamedType implements OpSupportObject {
	private static final long serialVersionUID = -3181938702850362525L;

	// input, output and observed data set switches
	public static final int	INPUT_TSDATA = 0;
	/**
	 * These codes are the tsDataType argument of loadTSProxy; any other value makes it return
	 * null.
	 */
	public static final int	OUTPUT_TSDATA = 1;
	public static final int	OBS_TSDATA = 2;

	/**
	 * Defaults of 100 and 1 stay in effect until read meets ColumnWidth or DecimalPrecision lines.
	 */
	int _columnWidth = 100;
	int _decimalPrecision = 1;
	/**
	 * List order is both the tab display order and the order write saves them in; read replaces
	 * the whole list.
	 */
	List<OpSupportTabConfig> _tabConfigList = new ArrayList<>();

	// the following values are not saved to the database
	private transient RssSystem _rssSystem;
	private transient OSAltPluginData _pluginData;
	private transient RssAlt _rssAlt;
	private transient RssRun _rssRun;
	private transient TSDataSet _obsTsData;
	private transient TSDataSet _inputTsData;
	private transient TSDataSet _outputTsData;

	// overridden values for display, created on demand by getOverrideArray
	private transient Map<String, double[]> _overrideArrays = new HashMap<>();
	/**
	 * Get displayed values for given param. Create new if not yet created.
	 * @param keyid used as lookup
	 * @return double values for given param.
	 */
	public double[] getOverrideArray (String keyid, int len) {
		// len is used only when the key is first seen; a later call with another len returns the
		// existing array unchanged, e.g. a first call with 24 and a second with 48 both return the
		// same 24-element zero-filled array.
		double[] d = (double[])_overrideArrays.get(keyid);

		if (d == null) {
			d = new double[len];
			_overrideArrays.put(keyid, d);
		}
		return d;
	}

	/**
	 * _protectLookback is the working value and is never written; _protectLookbackDefault is the
	 * one write saves, and read sets both from the same line.
	 */
	private boolean _protectLookback;
	private boolean _protectLookbackDefault = true;
	/**
	 * Not saved by write, so each loaded configuration starts with true.
	 */
	private boolean _computeOnClear = true;
	private RSimSimulationMode _simMode;
	private OpSupportActionsScripts _actionsScriptsList = new OpSupportActionsScripts(true);
	/**
	 * Keyed by style name; setLineProperties with null properties removes an entry, and clone
	 * deep-copies each value.
	 */
	private Map<String, G2dLineProperties> _lineProperties = new HashMap<>();  // line properties by name

	public List<ActionOrScript> getActionsScriptsList() {
		return _actionsScriptsList.getList();
	}
	/** {@inheritDoc} */
	@Override
	public boolean getNoActionValue() {
		return _actionsScriptsList.noActionsValue();
	}
	/** {@inheritDoc} */
	@Override
	public void setNoActionValue(boolean b) {
		_actionsScriptsList.setNoActionsValue(b);
	}
	public void setActionsScriptsList(List<ActionOrScript> list) {
		_actionsScriptsList.setList(list);
	}
	/** {@inheritDoc} */
	@Override
	public OpSupportActionsScripts getActionsScripts() {
		return _actionsScriptsList;
	}
	/** {@inheritDoc} */
	@Override
	public List<ActionOrScript> getListNoHierarchy() {
		return _actionsScriptsList.getList();
	}
	/** {@inheritDoc} */
	@Override
	public void moveObject(ActionOrScript node, boolean moveUp) {
		_actionsScriptsList.moveObjectInList(node, moveUp);
	}
	/** {@inheritDoc} */
	@Override
	public void addObject(ActionOrScript node) {
		_actionsScriptsList.addObject(node);
	}
	/** {@inheritDoc} */
	@Override
	public void removeObject(ActionOrScript node) {
		_actionsScriptsList.removeObject(node);
	}
	/** {@inheritDoc} */
	@Override
	public void resetActions() {
		_actionsScriptsList.resetList();
	}
	/** {@inheritDoc} */
	@Override
	public void clearActions() {
		_actionsScriptsList.clearList();
	}

	/** {@inheritDoc} */
	@Override
	public void setActionsEnabled(boolean enabled) {
		// The flag is inverted, so setActionsEnabled(true) stores a no-actions value of false.
		_actionsScriptsList.setNoActionsValue(!enabled);
	}

	public RssRun getRssRun() {
		return _rssRun;
	}

	@Override
	public void setModified(boolean b) {
		super.setModified(b);
		// Only true reaches the alternative; clearing the flag here leaves the alternative's own
		// flag as it was.
		if(b && _rssAlt != null)
			_rssAlt.setModified(b);
	}

	public void setTabConfigList(List<OpSupportTabConfig> tabs) {
		// The tabs are copied into this object's own list, so later changes to the caller's list
		// do not reach this config.
		_tabConfigList.clear();
		_tabConfigList.addAll(tabs);
	}

	@Override
	public OpSupportConfig clone() {
		try {
			// super.clone copies fields shallowly; the steps below replace the shared lists and
			// maps so the copy can be edited on its own.
			OpSupportConfig newData = (OpSupportConfig) super.clone();

			newData._columnWidth = _columnWidth;
			newData._decimalPrecision = _decimalPrecision;

			// A fresh container holds the same ActionOrScript references; the action objects
			// themselves are not cloned.
			newData._actionsScriptsList = new OpSupportActionsScripts(true);
			newData._actionsScriptsList.getList().addAll(_actionsScriptsList.getList());

			if(_tabConfigList != null) {
				newData._tabConfigList = new ArrayList<>();

				for(OpSupportTabConfig tabconfig : _tabConfigList) {
					OpSupportTabConfig newchild = tabconfig.clone();
					// Each cloned tab gets a new variable list and is reparented to the copy, so
					// edits in the copy do not reach the source tab.
					newchild._varList = new ArrayList<>();
					newchild.setOSConfig(newData);

					List<ActionOrScript> tabList = tabconfig.getListNoHierarchy();
					newchild.resetAndAddActionsOrScriptsList(tabList);
					newchild.setNoActionValue(tabconfig.getNoActionValue());

					for(OpSupportModelVariable modelvariableconfig : tabconfig.getModelVariableList()) {
						OpSupportModelVariable newgrandchild = modelvariableconfig.clone();
						// Each cloned variable is re-pointed at its new tab, not the source tab.
						newgrandchild.setTabConfig(newchild);

						newgrandchild.resetAndAddActionsOrScriptsList(modelvariableconfig.getListNoHierarchy());
						newgrandchild.setNoActionValue(modelvariableconfig.getNoActionValue());

						newchild._varList.add(newgrandchild);
					}
					newData._tabConfigList.add(newchild);
				}
			}
			// mutable objects like G2dLineProperties must be deep cloned
			// else changes to one configuration's line properties change others
			newData._lineProperties = new HashMap<>();
			Set<Map.Entry<String, G2dLineProperties>> entrySet = _lineProperties.entrySet();
			for (Map.Entry<String, G2dLineProperties> entry : entrySet) {
				newData._lineProperties.put(entry.getKey(), entry.getValue().clone());
			}

			return newData;
		} catch (CloneNotSupportedException ce) {
			// On failure this prints and falls through to return null, so callers must handle a
			// null copy.
			System.out.println("OpSupportConfig.clone: Error in clone " + ce);
		}
		return null;
	}


	private void buildDefaultConfig() {
		_tabConfigList.add(new OpSupportTabConfig(this, "Tributary Inflow"));
		_tabConfigList.add(new OpSupportTabConfig(this, "Local Inflow"));
		_tabConfigList.add(new OpSupportTabConfig(this, "Reservior Releases"));
	}

	@SuppressWarnings("nls")
	public void read(BufferedReader reader) throws IOException {
		// read configuration from database style file
		_tabConfigList = new ArrayList<>();
		_lineProperties = new HashMap<>();
		boolean actionsFlag = false;
		String line = reader.readLine();
		while (line != null) {
			if (line.length() == 0) {
				line = reader.readLine();
				continue;
			}
			// Each line is split at ':' into a keyword (type) and its value (param).
			String type = RMAIO.getType(line, ":");
			String param = RMAIO.getParam(line, ":");
			// If no ActionsBegin block was seen, the action list is initialized here. Modified is
			// cleared so that loading does not count as an edit.
			if (type.equals("OSConfigEnd")) {
				setModified(false);
				if(!actionsFlag)
					_actionsScriptsList.initialize();
				setModified(false);
				return;
			}
			// Inner markers are matched as whole lines, including the trailing colon.
			// G2dLineProperties consumes lines up to "LineProperties End:". A style block with no
			// Name line is stored under a null key.
			if(type.equals("SupportingLineStylesBegin")) {
				line = reader.readLine();
				while (!line.equals("SupportingLineStylesEnd:")) {
					if (line.equals("SupportingLineStyleBegin:")) {
						line = reader.readLine();
						String name = null;
						G2dLineProperties properties = null;
						while (!line.equals("SupportingLineStyleEnd:")) {
							type = RMAIO.getType(line, ":");
							param = RMAIO.getParam(line, ":");
							if (type.equals("Name")) {
								name = param;
							} else if (type.equals("LineProperties Begin")) {
								properties = new G2dLineProperties();
								properties.readProperties(reader, "LineProperties End:");
							}
							line = reader.readLine();
						}
						_lineProperties.put(name, properties);
					}
					line = reader.readLine();
				}
			} else if (type.equals("ColumnWidth")) {
				_columnWidth = Integer.parseInt(param);
			} else if (type.equals("DecimalPrecision")) {
				_decimalPrecision = Integer.parseInt(param);
			} else if (type.equals("ProtectLookback")) {
				_protectLookbackDefault = Boolean.parseBoolean(param);
				_protectLookback = _protectLookbackDefault;
			} else if (type.equals("OSTabConfig")) {
				// The tab reads its own lines from the same reader, so the outer loop resumes
				// after the tab's section.
				OpSupportTabConfig tabconfig = new OpSupportTabConfig(this, param);
				tabconfig.read(reader);
				_tabConfigList.add(tabconfig);
			} else if("ActionsBegin".equals(line)) {
				actionsFlag = true;
				_actionsScriptsList.readIn(reader);
			}

			line = reader.readLine();
		}
	}

	@SuppressWarnings("nls")
	public void write(BufferedWriter writer) {
		// Sections are written in this order: settings, line styles, tabs, actions, then
		// OSConfigEnd. read recognises the same keywords.
		RMAIO.fout(writer,"ColumnWidth:" + Integer.toString(_columnWidth));
		RMAIO.fout(writer,"DecimalPrecision:" + Integer.toString(_decimalPrecision));
		RMAIO.fout(writer,"ProtectLookback:" + Boolean.toString(_protectLookbackDefault));
		RMAIO.fout(writer, "SupportingLineStylesBegin:");
		Set<Map.Entry<String, G2dLineProperties>> entrySet = _lineProperties.entrySet();
		for (Map.Entry<String, G2dLineProperties> entry : entrySet) {
			RMAIO.fout(writer, "SupportingLineStyleBegin:");
			RMAIO.fout(writer, "Name:" + entry.getKey());
			RMAIO.fout(writer, "LineProperties Begin:");
			try {
				entry.getValue().writeProperties(writer, null);
			} catch (IOException e) {
				// A failure on one style is printed and skipped, but its end markers are still
				// written so the block structure stays intact.
				System.out.println("OpSupportConfig.write: failed to write the line style " + entry.getKey() + " " + e);
			}
			RMAIO.fout(writer, "LineProperties End:");
			RMAIO.fout(writer, "SupportingLineStyleEnd:");
		}
		RMAIO.fout(writer, "SupportingLineStylesEnd:");

		// With a null tab list this returns before the actions and OSConfigEnd are written, and
		// the modified flag is not cleared.
		if(_tabConfigList == null)
			return;

		for (OpSupportTabConfig tabconfig: _tabConfigList) {
			RMAIO.fout(writer, "OSTabConfig:" + tabconfig.getName());
			tabconfig.write(writer);
		}

		_actionsScriptsList.writeOut(writer);

		RMAIO.fout(writer, "OSConfigEnd");
		setModified(false);
	}

	public int getColumnWidth() {
		return _columnWidth;
	}

	public void setColumnWidth(int w) {
		_columnWidth = w;
		// Setters that change saved values mark the config modified, which propagates to the
		// alternative.
		setModified(true);
	}

	public int getDecimalPrecision() {
		return _decimalPrecision;
	}

	public void setDecimalPrecision(int w) {
		_decimalPrecision = w;
		setModified(true);
	}

	public void setRssSystem(RssSystem sys) {
		_rssSystem = sys;
	}

	public RssSystem getRssSystem() {
		return _rssSystem;
	}


	public int getTabCount() {
		if (_tabConfigList == null) {
			return 0;
		}
		return _tabConfigList.size();
	}

	public OpSupportTabConfig getTabConfig(int i) {
		if (_tabConfigList == null) {
			return null;
		}
		// Only a null list is guarded; an out-of-range index throws from List.get.
		return _tabConfigList.get(i);
	}

	public void deleteTab(int icurtab) {
		// An out-of-range index is ignored and leaves the modified flag unchanged.
		if (icurtab < 0 || icurtab >= _tabConfigList.size()) {
			return;
		}
		_tabConfigList.remove(icurtab);
		setModified(true);
	}

	public OpSupportTabConfig addTab(String name) {
		// Names match case-insensitively, so addTab("local inflow") returns an existing "Local
		// Inflow" tab without marking anything modified.
		OpSupportTabConfig tabconfig = getTabConfig(name);
		if (tabconfig != null) {
			return tabconfig;
		}
		if (_tabConfigList == null) {
			_tabConfigList = new ArrayList<>();
		}
		tabconfig = new OpSupportTabConfig(this, name);
		_tabConfigList.add(tabconfig);
		setModified(true);
		return tabconfig;
	}

	public OpSupportTabConfig getTabConfig(String name) {
		if (name == null || _tabConfigList == null)
			return null;

		for (OpSupportTabConfig tabconfig : _tabConfigList) {
			if (name.equalsIgnoreCase(tabconfig.getName()))
				return tabconfig;
		}
		return null;
	}

	public void setOSPluginData(OSAltPluginData osaltdata) {
		_pluginData = osaltdata;
	}



	public void setRssAlt(RssAlt alternative) {
		_rssAlt = alternative;
	}

	public RssAlt getRssAlt() {
		return _rssAlt;
	}

	public void setRssRun(RssRun rssrun) {
		_rssRun = rssrun;
	}

	public OSAltPluginData getOSAltPluginData() {
		return _pluginData;
	}

	public void initCompute(RssRun rssRun) {
		setRssRun(rssRun);
		initCompute();
	}



	// clears and re-initializes the run's time series data sets, then initializes each tab
	public void initCompute() {
		RssRun rssRun = _rssRun;

		// Without a run or a tab list, the data sets are neither cleared nor replaced.
		if (rssRun == null || _tabConfigList == null)
			return ;

		// The run's input and output data are cleared before the sets are fetched. Each non-null
		// set is then bound to the run window, and finally each tab initializes in list order.
		rssRun.clearInputTSData();
		rssRun.clearOutputTSData();
		_inputTsData = rssRun.getInputTSData();
		if (_inputTsData != null) {
			initTSDataSet(rssRun, _inputTsData);
		}
		// The output set comes from the run's regulated output data.
		_outputTsData = rssRun.getRegOutputTSData();
		if (_outputTsData != null) {
			initTSDataSet(rssRun, _outputTsData);
		}

		_obsTsData = rssRun.getObservedTSData();
		if (_obsTsData != null) {
			initTSDataSet(rssRun, _obsTsData);
		}

		for (OpSupportTabConfig tabconfig : _tabConfigList) {
			tabconfig.initCompute(rssRun);
		}
	}

	/**
	 * Each set is initialized to the run time window. Only RssTSRecordImpl records are linked back
	 * to the run; other record types are left as they are.
	 */
	private void initTSDataSet(RssRun rssRun, TSDataSet tsdata) {
		RunTimeWindow rtw = rssRun.getRunTimeWindow();

		tsdata.initialize(rtw);

		List records = tsdata.getTSRecords();

		for(int r = 0, size = records.size(); r < size; r++) {
			TSRecord record = (TSRecord) records.get(r);

			if(record instanceof RssTSRecordImpl)
				((RssTSRecordImpl)record).setRssRun(rssRun);
		}
	}

	@SuppressWarnings("nls")
	public TSRecord loadTSProxy(TSRecordProxy tsproxy, int tsDataType) {
		if (tsproxy == null) {
			return null;
		}
		TSDataSet tsdata = null;
		// An unknown code leaves tsdata null, which yields null below.
		switch (tsDataType) {
		case INPUT_TSDATA:
			tsdata = _inputTsData;
			break;
		case OUTPUT_TSDATA:
			tsdata = _outputTsData;
			break;
		case OBS_TSDATA:
			tsdata = _obsTsData;
			break;
		}
		if (tsdata == null) {
			return null;
		}

		try {
			// The record is found by proxy name and variable id, then loaded from the run window's
			// lookback time to its end time.
			TSRecord tsrec = tsdata.getTSRecord(tsproxy.getName(), tsproxy.getVariableId());

			if (tsrec == null)
				return null;

			tsrec.loadTSData(_rssRun.getRunTimeWindow().getLookbackTime(), _rssRun.getRunTimeWindow().getEndTime());

			return tsrec;
		} catch (Exception e) {
			System.out.println("OpSupportConfig: Failed to get load ts record for run " + tsproxy.getName());
			return null;
		}
	}





	public List<OpSupportTabConfig> getTabConfigList() {
		return _tabConfigList;
	}


	public boolean getProtectLookback() {
		return _protectLookback;
	}

	public void setProtectLookback(boolean b) {
		_protectLookback = b;
	}

	public boolean getComputeOnClear() {
		return _computeOnClear;
	}

	public void setComputeOnClear(boolean b) {
		_computeOnClear = b;
	}

	public boolean getProtectLookbackDefault() {
		return _protectLookbackDefault;
	}

	public void setProtectLookbackDefault(boolean b) {
		_protectLookbackDefault = b;
		setModified(true);
	}

	public boolean stepIsInLookback(int step) {
		// The comparison includes the boundary, so with 3 lookback steps step 3 counts as
		// lookback. With no run the count is -1, so step 0 returns false.
		int numLookback = getNumLookbackSteps();
		if (step <= numLookback) {
			return true;
		}
		return false;
	}

	public int getNumLookbackSteps() {
		// -1 signals that no run is set.
		RssRun run = getRssRun();
		if (run == null)
			return -1;

		RunTimeWindow rtw = run.getRunTimeWindow();
		return rtw.getNumLookbackSteps();
	}

	public G2dLineProperties getLineProperties(String name) {
		return _lineProperties.get(name);
	}

	public Map<String, G2dLineProperties> getLinePropertiesMap () {
		return _lineProperties;
	}

	@SuppressWarnings("synthetic-access")
	public void setLineProperties(String name, G2dLineProperties properties) {
		// A null name is ignored. The properties object is stored by reference, so later edits to
		// it show through this map.
		if (name == null) {
			return;
		}
		if (properties == null) {
			_lineProperties.remove(name);
		} else {
			_lineProperties.put(name, properties);
		}

	}

	/**
	 * The vector is passed through each tab in turn, and each tab's returned vector becomes the
	 * input to the next.
	 */
	public Vector getActiveTSProxies(Vector vec, int iotype, RssAlt alt) {
		if (_tabConfigList != null) {
			for (OpSupportTabConfig tc : _tabConfigList) {
				vec = tc.getActiveTSProxies(vec, iotype, alt);
			}
		}

		return vec;
	}

}
