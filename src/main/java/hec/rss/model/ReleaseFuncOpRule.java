package hec.rss.model;

import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;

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
		return 0;
	}
}
