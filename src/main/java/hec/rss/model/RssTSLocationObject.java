/*
 * Keeps the time series proxies of a network object in one saved list and binds each proxy to a
 * record only when its values are asked for. Lookups and additions first point the transient
 * aliases back at the saved list, then scan it by variable id and, optionally, by name. A proxy
 * without a record is bound by searching the system's input data set, then its output data set,
 * where a missing record is created and given a pathname from the current run.
 * getActiveTSRecordProxies gathers proxies from many objects into one vector without repeats.
 */
package hec.rss.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.doubleArrayContainer;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.model.TSRecordProxy;
import java.util.Vector;

/**
 * A network object that owns time series records, kept by proxies.
 */
public abstract class RssTSLocationObject extends RssObject implements RssTSLocation {

	/**
	 * The proxies of this object; the three names refer to one list, the first of them saved
	 * (joinProxyLists joins the others to it again after a read).
	 */
	protected Vector tsProxyList = new Vector();
	/**
	 * Being transient, these aliases are not saved with the object, so code that uses them relies
	 * on joinProxyLists having pointed them at tsProxyList again.
	 */
	protected transient Vector tsRecordProxies = tsProxyList;
	protected transient Vector tsRecordProxyVector = tsProxyList;

	public RssTSLocationObject() {
	}

	public RssTSLocationObject(String name) {
		super(name);
	}

	/**
	 * Returns the network this object belongs to.
	 */
	public abstract RssSystem getSystem();

	public int getUnitSystem() {
		RssSystem system = getSystem();
		// An object outside any system reports unit system 0.
		return system == null ? 0 : system.getUnitSystem();
	}

	/**
	 * Returns the location name the proxies of this object carry.
	 */
	public String getTSProxyName() {
		return getName();
	}

	/**
	 * Returns the first proxy with the matching variable id, or null.
	 */
	public TSRecordProxy getTSRecordProxy(int varId) {
		joinProxyLists();
		for (int i = 0; i < tsProxyList.size(); i++) {
			TSRecordProxy proxy = (TSRecordProxy) tsProxyList.elementAt(i);
			// The first match wins, so a second proxy of the same variable under another name can
			// only be reached through the overload that takes a name.
			if (proxy != null && proxy.getVariableId() == varId) {
				// a proxy read back has lost its parent
				if (proxy.getParent() == null)
					proxy.setParent(this);
				return proxy;
			}
		}
		return null;
	}

	/**
	 * Returns the proxy with the matching name and variable id, or null.
	 */
	public TSRecordProxy getTSRecordProxy(String name, int varId) {
		joinProxyLists();
		for (int i = 0; i < tsProxyList.size(); i++) {
			TSRecordProxy proxy = (TSRecordProxy) tsProxyList.elementAt(i);
			// A null name matches any name, but unlike the id-only lookup this one does not
			// restore a missing parent.
			if (proxy != null && proxy.getVariableId() == varId
					&& (name == null || name.equals(proxy.getName())))
				return proxy;
		}
		return null;
	}

	public TSRecordProxy addTSRecordProxy(int varId) {
		// The default proxy name is the object's own name.
		return addTSRecordProxy(getTSProxyName(), varId);
	}

	/**
	 * Creates a proxy of the variable for this object and adds it to the list.
	 */
	public TSRecordProxy addTSRecordProxy(String name, int varId) {
		joinProxyLists();
		// No duplicate check is made: adding a variable twice gives two proxies, and the id-only
		// lookup returns the earlier one.
		TSRecordProxy proxy = RssModelVariableSet.newTSRecordProxy(getSystem(), this, varId);
		if (proxy == null)
			return null;
		proxy.setName(name);
		tsProxyList.addElement(proxy);
		return proxy;
	}

	/**
	 * Returns the values of the bound record of the variable, or null.
	 */
	public doubleArrayContainer getTSContainer(int varId) {
		TSRecordProxy proxy = getTSRecordProxy(varId);
		if (proxy == null)
			return null;
		TSRecord record = getBoundTSRecord(proxy);
		return record == null ? null : record.getTSContainer();
	}

	/**
	 * Returns the values of the bound record of the named proxy of the variable, or null.
	 */
	public doubleArrayContainer getTSContainer(String name, int varId) {
		TSRecordProxy proxy = getTSRecordProxy(name, varId);
		TSRecord record = proxy == null ? null : getBoundTSRecord(proxy);
		return record == null ? null : record.getTSContainer();
	}

	/**
	 * Returns the record of the proxy, binding it first when the compute has not: the record of
	 * the proxy's name and variable in the alternative's input data set, else in its output data
	 * set, where it is made when missing.
	 */
	private TSRecord getBoundTSRecord(TSRecordProxy proxy) {
		RssSystem system = getSystem();
		// A bound proxy, an unnamed proxy or an object with no system returns what the proxy
		// already holds, which may be null, without any search.
		if (proxy.getTSRecord() != null || proxy.getName() == null || system == null)
			return proxy.getTSRecord();
		TSDataSet in = system.getInputTSDataSet();
		TSDataSet out = system.getOutputTSDataSet();
		// The input set is searched first, so a record found there is never created in the output
		// set.
		TSRecord record = in == null ? null : in.getTSRecord(proxy.getName(), proxy.getVariableId());
		if (record == null && out != null) {
			record = out.getTSRecord(proxy.getName(), proxy.getVariableId());
			if (record == null) {
				record = out.createTSRecord(proxy.getName(), proxy.getVariableId(), proxy.getParamName());
				setOutputPathname(record, system);
			}
		}
		// A found or created record is cached, so later calls take the early return; a null result
		// leaves the proxy unbound, and the search runs again next time.
		proxy.setTSRecord(record);
		return record;
	}

	/**
	 * Names a new output record in the run's output file: the network, the location, the
	 * variable past its location part (as FLOW-REG), the run's time step and the run.
	 */
	private static void setOutputPathname(TSRecord record, RssSystem system) {
		RssRun run = system.getRssRun();
		// Without a run or a run time window, the created record keeps no pathname or file.
		if (run == null || run.getRunTimeWindow() == null)
			return;
		String var = RssModelVariableSet.getVariableName(record.getVariableId());
		DSSPathname path = new DSSPathname();
		path.setAPart(system.getName());
		path.setBPart(record.getName());
		// For a variable named X_FLOW_REG, indexOf gives 1, the substring is FLOW_REG and the C
		// part becomes FLOW-REG; a name with no underscore gives index -1 plus 1, so the whole
		// name is kept.
		path.setCPart(var.substring(var.indexOf('_') + 1).replace('_', '-'));
		path.setEPart(HecTimeSeries.getAppropriateEPart(new int[] {0, run.getRunTimeWindow().getTimeStepMinutes()}));
		path.setFPart(run.getName());
		record.setDSSPathname(path.getPathname());
		record.setDSSFilename(run.getDSSOutputFile());
	}

	/**
	 * Points the other names of the proxy list at the saved list, which a read replaces.
	 */
	protected void joinProxyLists() {
		tsRecordProxies = tsProxyList;
		tsRecordProxyVector = tsProxyList;
	}

	public double[] getTSArray(int varId) {
		doubleArrayContainer container = getTSContainer(varId);
		return container == null ? null : container.array;
	}

	/**
	 * Adds the proxies this object needs; the base needs none.
	 */
	public void updateTSProxyList() {
	}

	public void clearTSProxyList() {
		tsProxyList.clear();
	}

	/**
	 * Adds the proxies of this object to the vector (a new one for null) and returns it; a proxy
	 * read from a file, which lost its location, gets this object again.
	 */
	public Vector getActiveTSRecordProxies(Vector v, int type) {
		if (v == null)
			v = new Vector();
		for (int i = 0; i < tsProxyList.size(); i++) {
			Object proxy = tsProxyList.elementAt(i);
			if (proxy instanceof TSRecordProxy && ((TSRecordProxy) proxy).getParent() == null)
				((TSRecordProxy) proxy).setParent(this);
			// Vector.contains compares with equals, so a proxy already gathered from another
			// object is not added twice.
			if (proxy != null && !v.contains(proxy))
				v.addElement(proxy);
		}
		return v;
	}

	public Vector getActiveTSProxies(Vector v, int type) {
		return getActiveTSRecordProxies(v, type);
	}

	/**
	 * Readies the object for saving; the base has nothing to do.
	 */
	public void setupForSerialization() {
	}

	/**
	 * Readies the object for a compute.
	 */
	public boolean initialize() {
		// The base always reports success.
		return true;
	}

	public void printErrorMessage(String msg) {
		RssSystem system = getSystem();
		// Messages carry the object's name and go to the system's printer, or to standard error
		// when there is no system.
		if (system != null)
			system.printErrorMessage(getName() + ": " + msg);
		else
			System.err.println(getName() + ": " + msg);
	}

	public void printErrorMessage(String method, String msg) {
		// The result reads as name: method: msg.
		printErrorMessage(method + ": " + msg);
	}
}
