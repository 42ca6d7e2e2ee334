/*
 * Describes what a rule or rating depends on. It stores ids rather than objects: the element
 * index, the model variable id and the state variable index, along with names used for display and
 * matching. Nested row and column variables describe two-variable functions. areTheSame compares
 * identity fields, while timeSeriesOptionsAreTheSame compares the function, lag and period, so
 * callers can test each part separately. clone copies deeply, so an edited copy leaves the
 * original unchanged.
 */
package hec.rss.model;

import hec.model.ModelVariable;
import hec.model.TSRecordProxy;
import java.io.Serializable;
import java.util.Arrays;

/**
 * The variable a rule or rating is a function of: a model variable at an element (with a time
 * series function: current, previous, lagged or period value), a state variable, or, for a
 * two-variable function, a row and a column variable.
 */
public class IndependentVariable implements Serializable, Cloneable {

	/** Time series functions; index 2 uses the lag, index 3 the period. */
	public static final String[] TS_FUNCTION_STRINGS = { "Current Value", "Previous Value", "Lagged Value", "Period Average" };

	int						_type;
	/**
	 * Integer.MIN_VALUE marks each id as unset.
	 */
	int						_elementId			= Integer.MIN_VALUE;
	int						_modelVariableId	= Integer.MIN_VALUE;
	String					_tsProxyName;
	String					_timeSeriesName;
	/**
	 * Starts as the current value.
	 */
	String					_timeSeriesFunction	= TS_FUNCTION_STRINGS[0];
	double					_timeSeriesLag;
	double					_timeSeriesPeriod;
	int						_stateVariableId	= Integer.MIN_VALUE;
	String					_stateVariableName;
	String[]				_twoVariableColumnValues;
	IndependentVariable		_rowVariable;
	IndependentVariable		_colVariable;

	public IndependentVariable() {
	}

	public IndependentVariable(int type) {
		_type = type;
	}

	public int getType() {
		return _type;
	}

	public IndependentVariable getRowVariable() {
		return _rowVariable;
	}

	public IndependentVariable getColVariable() {
		return _colVariable;
	}

	public String[] getTwoVariableColumnValues() {
		return _twoVariableColumnValues;
	}

	public void setTwoVariableColumnValues(String[] values) {
		_twoVariableColumnValues = values;
	}

	public ModelVariable getModelVariable() {
		// The model variable is looked up by id each time, not held.
		return RssModelVariableSet.getModelVariable(_modelVariableId);
	}

	public int getModelVariableId() {
		return _modelVariableId;
	}

	public int getElementId() {
		return _elementId;
	}

	public String getTSProxyName() {
		return _tsProxyName;
	}

	/**
	 * Makes this the variable of the proxy at the element.
	 */
	public void setModalVariableInfo(TSRecordProxy proxy, Element element, ModelVariable variable) {
		// A null proxy or element resets the matching fields to their unset markers.
		_tsProxyName = proxy == null ? null : proxy.getName();
		_modelVariableId = proxy == null ? Integer.MIN_VALUE : proxy.getVariableId();
		_elementId = element == null ? Integer.MIN_VALUE : element.getIndex();
	}

	public String getTimeSeriesName() {
		return _timeSeriesName;
	}

	public void setTimeSeriesName(String name) {
		_timeSeriesName = name;
	}

	public String getTimeSeriesFunction() {
		return _timeSeriesFunction;
	}

	public double getTimeSeriesLag() {
		return _timeSeriesLag;
	}

	public void setTimeSeriesLag(double lag) {
		_timeSeriesLag = lag;
	}

	public double getTimeSeriesPeriod() {
		return _timeSeriesPeriod;
	}

	public void setTimeSeriesPeriod(double period) {
		_timeSeriesPeriod = period;
	}

	public int getStateVariableId() {
		return _stateVariableId;
	}

	public String getStateVariableName() {
		return _stateVariableName;
	}

	public void setStateVariable(StateVariable variable) {
		// A null variable clears both the id and the name.
		_stateVariableId = variable == null ? Integer.MIN_VALUE : variable.getIndex();
		_stateVariableName = variable == null ? null : variable.getName();
	}

	/**
	 * Describes the variable as "name-variable" of its location in the system.
	 */
	public String buildFunctionOfString(RssSystem system) {
		// A state variable takes precedence over any location and model variable.
		if (_stateVariableName != null)
			return _stateVariableName;
		String location = _tsProxyName;
		// The element's full name from the system is preferred; the proxy name is used when the
		// element cannot be found.
		if (system != null && _elementId != Integer.MIN_VALUE && system.getElement(_elementId) != null)
			location = system.getElement(_elementId).getFullName();
		return location + "-" + RssModelVariableSet.getVariableName(_modelVariableId);
	}

	/**
	 * Tells whether the other variable is the same variable at the same location.
	 */
	public boolean areTheSame(IndependentVariable other) {
		// Leaves out the time series function, lag and period, which timeSeriesOptionsAreTheSame
		// compares; nested row and column variables are compared recursively.
		return other != null && _type == other._type && _elementId == other._elementId
				&& _modelVariableId == other._modelVariableId && _stateVariableId == other._stateVariableId
				&& eq(_tsProxyName, other._tsProxyName) && eq(_timeSeriesName, other._timeSeriesName)
				&& Arrays.equals(_twoVariableColumnValues, other._twoVariableColumnValues)
				&& same(_rowVariable, other._rowVariable) && same(_colVariable, other._colVariable);
	}

	/**
	 * Tells whether the time series function, lag and period are the same.
	 */
	public boolean timeSeriesOptionsAreTheSame(IndependentVariable other) {
		// Lag and period are compared exactly with ==.
		return other != null && eq(_timeSeriesFunction, other._timeSeriesFunction)
				&& _timeSeriesLag == other._timeSeriesLag && _timeSeriesPeriod == other._timeSeriesPeriod;
	}

	@Override
	public Object clone() {
		try {
			// The array and nested variables are copied so that editing the copy cannot reach the
			// original; strings are immutable and shared.
			IndependentVariable copy = (IndependentVariable) super.clone();
			if (_twoVariableColumnValues != null)
				copy._twoVariableColumnValues = _twoVariableColumnValues.clone();
			if (_rowVariable != null)
				copy._rowVariable = (IndependentVariable) _rowVariable.clone();
			if (_colVariable != null)
				copy._colVariable = (IndependentVariable) _colVariable.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this branch is not reached.
			throw new InternalError(e);
		}
	}

	private static boolean eq(Object a, Object b) {
		// Treats two nulls as equal.
		return a == null ? b == null : a.equals(b);
	}

	private static boolean same(IndependentVariable a, IndependentVariable b) {
		return a == null ? b == null : a.areTheSame(b);
	}
}
