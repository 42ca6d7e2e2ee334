/*
 * Limits release by looking up a seasonal table at the current value of another model variable.
 * getOpValue computes that value, writes the looked-up limit into the rule array at the step, and
 * lets the base class wrap it in an OpValue. getIndependentValue finds the variable's series on
 * the chosen element, or else on the element's function, and takes the latest valid value.
 */
package hec.rss.model;

import hec.heclib.util.doubleArrayContainer;
import hec.model.RunTimeStep;
import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;
import rma.util.RMAConst;

/**
 * A rule that limits release as a function of a variable (its independent variable): a
 * seasonal table of release limits, or a seasonal record when the variable is the date.
 */
public class ReleaseFuncOpRule extends OpRule {

	IndependentVariable		_independentVariable;
	SeasonalRecord			_seasonalRecord;
	SeasonalPairedValues	_functionRelease;

	public ReleaseFuncOpRule() {
	}

	public ReleaseFuncOpRule(String name) {
		super(name);
	}

	public IndependentVariable getIndependentVariable() {
		return _independentVariable;
	}

	public void setIndependentVariable(IndependentVariable variable) {
		_independentVariable = variable;
		setModified(true);
	}

	/**
	 * Returns the limit of the rule at the step: its release table at the value of its
	 * independent variable, which is also kept in the rule array; without a table, the rule array
	 * as the base rule reads it.
	 */
	@Override
	public OpValue getOpValue(RunTimeStep step) {
		// Without a table, or before initialize has bound the rule array, the base class reads
		// whatever the array already holds.
		if (_functionRelease == null || _functionRelease.size() == 0 || _ruleArray == null || _ruleArray.array == null)
			return super.getOpValue(step);
		double x = getIndependentValue(step);
		// Without a valid independent value this step gets no limit, and the rule array is left
		// unchanged.
		if (!RMAConst.isValidValue(x))
			return null;
		// With more than one curve and a time array the lookup also interpolates between seasons
		// at the step's date; otherwise only the first curve is used.
		_ruleArray.array[step.step] = _functionRelease.getNumberCurves() > 1 && _functionRelease.getTimeArray() != null
				? _functionRelease.interpolate(step.getHecTime(), x) : _functionRelease.getYValue(x, 0);
		return super.getOpValue(step);
	}

	/**
	 * Returns the value of the independent variable at its element or the element's function:
	 * the last one computed up to the step (up to the step before for the previous value).
	 */
	double getIndependentValue(RunTimeStep step) {
		IndependentVariable iv = _independentVariable;
		RssSystem system = getSystem();
		Element element = iv == null || system == null ? null : system.getElement(iv.getElementId());
		if (element == null)
			return Double.NEGATIVE_INFINITY;
		// Looks for the series on the element first and falls back to the element's function when
		// the element has no matching proxy.
		RssTSLocationObject location = element.getTSRecordProxy(iv.getTSProxyName(), iv.getModelVariableId()) != null
				? element : element.getFunction();
		doubleArrayContainer values = location == null ? null : location.getTSContainer(iv.getTSProxyName(), iv.getModelVariableId());
		// When the time-series function equals the second entry of TS_FUNCTION_STRINGS, the search
		// starts one step earlier, so at step 0 it finds nothing.
		int i = IndependentVariable.TS_FUNCTION_STRINGS[1].equals(iv.getTimeSeriesFunction()) ? step.step - 1 : step.step;
		// Scans backward past invalid values: at step 5 with entries 5 and 4 invalid, entry 3 is
		// returned. A missing series starts at -1 and skips the loop.
		for (i = Math.min(i, values == null || values.array == null ? -1 : values.array.length - 1); i >= 0; i--) {
			if (RMAConst.isValidValue(values.array[i]))
				return values.array[i];
		}
		return Double.NEGATIVE_INFINITY;
	}

	public SeasonalRecord getSeasonalRecord() {
		return _seasonalRecord;
	}

	public void setSeasonalRecord(SeasonalRecord record) {
		_seasonalRecord = record;
		setModified(true);
	}

	public SeasonalPairedValues getFunctionRelease() {
		return _functionRelease;
	}

	public void setFunctionRelease(SeasonalPairedValues values) {
		_functionRelease = values;
		setModified(true);
	}

	/**
	 * Returns the largest release limit of the rule's table or record; 0 without either.
	 */
	public double getLargestLimitValue() {
		if (_functionRelease != null)
			return _functionRelease.getLargestValue();
		if (_seasonalRecord != null)
			return _seasonalRecord.getLargestValue();
		// Zero is also what a rule with neither table nor record reports as its largest limit.
		return 0;
	}
}
