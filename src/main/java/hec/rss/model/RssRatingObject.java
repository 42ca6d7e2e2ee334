/*
 * Stores a rating's settings in package-visible fields reached through getters and setters, and
 * does no computing of its own. The single curve and the per-value curves are kept in separate
 * fields, and getRatingCurve reads the single one. The stage datum passes through a caller's
 * ParamDouble in both directions.
 */
package hec.rss.model;

import hec.data.ParamDouble;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import java.io.Serializable;

/**
 * A rating of the network: stage as a function of flow, or of an independent variable
 * (one curve, or one per value of a second variable), with a stage datum.
 */
public class RssRatingObject implements Serializable {

	boolean					_usesIndependentVariable;
	IndependentVariable		_independentVariable;
	PairedValues			_independentVariableRatingCurve;
	PairedValuesExt			_independentVariableRatingCurveExt;
	boolean					_outOfRangeValuesToMissing;
	double					_stageDatum;

	public RssRatingObject() {
	}

	public boolean usesIndependentVariable() {
		return _usesIndependentVariable;
	}

	public void setUsesIndependentVariable(boolean uses) {
		_usesIndependentVariable = uses;
	}

	public IndependentVariable getIndependentVariable() {
		return _independentVariable;
	}

	public void setIndependentVariable(IndependentVariable variable) {
		_independentVariable = variable;
	}

	public PairedValues getIndependentVariableRatingCurve() {
		return _independentVariableRatingCurve;
	}

	public void setIndependentVariableRatingCurve(PairedValues curve) {
		_independentVariableRatingCurve = curve;
	}

	/**
	 * Returns the rating curve of the object (stage of the independent variable).
	 */
	public PairedValues getRatingCurve() {
		// Reads the same field as getIndependentVariableRatingCurve, so both return whatever
		// setIndependentVariableRatingCurve stored.
		return _independentVariableRatingCurve;
	}

	public PairedValuesExt getIndependentVariableRatingCurveExt() {
		return _independentVariableRatingCurveExt;
	}

	public void setIndependentVariableRatingCurveExt(PairedValuesExt curves) {
		_independentVariableRatingCurveExt = curves;
	}

	public boolean getOutOfRangeValuesToMissing() {
		return _outOfRangeValuesToMissing;
	}

	public void setOutOfRangeValuesToMissing(boolean toMissing) {
		_outOfRangeValuesToMissing = toMissing;
	}

	/**
	 * Writes into the holder the caller passes instead of returning a value; a datum not yet set
	 * gives 0.0, the double field's default.
	 */
	public void getStageDatum(ParamDouble datum) {
		datum.setValue(_stageDatum);
	}

	public void setStageDatum(ParamDouble datum) {
		_stageDatum = datum.getValue();
	}
}
