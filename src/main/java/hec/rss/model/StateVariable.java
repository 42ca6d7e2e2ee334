/*
 * Holds a script-computed state variable with its parameter name and type, and makes sure its
 * series has a record proxy for VARID.
 */
package hec.rss.model;

/**
 * A state variable of the system: a value computed each step by a script, kept as the time
 * series of its variable (97), with its parameter name and type.
 */
public class StateVariable extends RssTSLocationObject {

	/** Variable of the state variable's series. */
	public static final int VARID = 97;

	String					_paramName;
	int						_paramType;
	/**
	 * Transient, so it is not kept in serialized state; setSystem must be called again before
	 * getSystem is relied on.
	 */
	transient RssSystem		_system;

	public StateVariable() {
	}

	@Override
	public RssSystem getSystem() {
		return _system;
	}

	public void setSystem(RssSystem system) {
		_system = system;
	}

	public String getParamName() {
		return _paramName;
	}

	public void setParamName(String paramName) {
		_paramName = paramName;
	}

	public int getParamType() {
		return _paramType;
	}

	@Override
	public void updateTSProxyList() {
		// Checked first so repeated calls leave a single proxy for the variable.
		if (getTSRecordProxy(VARID) == null)
			addTSRecordProxy(VARID);
	}
}
