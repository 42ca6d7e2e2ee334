/*
 * Holds the correction settings for downstream rules: one space-adjustment mode (none, lagged,
 * predictor-corrector or PEST) with its iteration and tolerance values, plus rate-of-change and
 * RTW options. The mode lives in _spaceAdjType, and setSpaceAdjType keeps two older boolean flags
 * in step with it. While the mode is undefined, getSpaceAdjType derives it from those flags and
 * caches the result. Instances are cloned field by field and read or written reflectively.
 */
package hec.rss.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

public class DownstreamOptions implements AsciiSerializable, Serializable, Cloneable
{
	/**
	 * Marks a mode not yet derived from the boolean flags.
	 */
	public static final int SPACEADJ_UNDEF = -1;
	public static final int SPACEADJ_NONE = 0;
	public static final int SPACEADJ_LAGGED = 1;
	public static final int SPACEADJ_PREDCORR = 2;
	public static final int SPACEADJ_PEST = 3;
	
	public static final int DEFAULT_SPACE_ADJ = SPACEADJ_NONE;

	@Deprecated
	public static final boolean DEFAULT_USE_LAGGED_SPACE_ADJ = false;
	public static final int DEFAULT_LAG_MAX_ITERATIONS = 50;
	public static final double DEFAULT_LAG_FLOW_TOLERANCE = .01;
	public static final double DEFAULT_LAG_FRACTION_LIMIT = .001;
	@Deprecated
	public static final boolean DEFAULT_USE_PREDICTOR = false;
	public static final int DEFAULT_PREDICTOR_MAX_ITERATIONS = 2;
	public static final double DEFAULT_PREDICTOR_CORRECTION_FACTOR = .5;
	public static final boolean DEFAULT_USE_CONSIDER_ROC = false;
	public static final int DEFAULT_MAX_LOOKAHEAD_ROC = Integer.MIN_VALUE;
	
	public static final boolean DEFAULT_USE_CONSIDER_RTW = false;
	public static final double DEFAULT_MULTIPLIER_RTW = 1.0;

	
	/**
	 * Starts undefined rather than at DEFAULT_SPACE_ADJ so the first read can derive the mode from
	 * the flags.
	 */
	int _spaceAdjType = SPACEADJ_UNDEF;
	
	/**
	 * Kept in step with _spaceAdjType by setSpaceAdjType; DownstreamCntrlOpRule.outputReport reads
	 * these flags directly.
	 */
	boolean _useLaggedSpaceAdj = DEFAULT_USE_LAGGED_SPACE_ADJ;
	int _lagMaxIterations = DEFAULT_LAG_MAX_ITERATIONS;
	/**	absolute flow tolerance for iterative downstream corrections */
	double _lagFlowTolerance = DEFAULT_LAG_FLOW_TOLERANCE;
	double _lagFractionLimit = DEFAULT_LAG_FRACTION_LIMIT;

	boolean _usePredictor = DEFAULT_USE_PREDICTOR;
	int _predictorMaxIterations = DEFAULT_PREDICTOR_MAX_ITERATIONS;
	double _predictorCorrectionFactor = DEFAULT_PREDICTOR_CORRECTION_FACTOR;
	
	boolean _useConsiderROC = DEFAULT_USE_CONSIDER_ROC;
	int _maxLookaheadROC = DEFAULT_MAX_LOOKAHEAD_ROC;

	boolean _useConsiderRTW = DEFAULT_USE_CONSIDER_RTW;
	double _multiplierRTW = DEFAULT_MULTIPLIER_RTW;
	
	public void resetDefaults()
	{
		// Sets the mode to none but leaves both flags unchanged; the mode is now defined, so the
		// getters no longer consult them.
		_spaceAdjType = DEFAULT_SPACE_ADJ;
		_lagMaxIterations = DEFAULT_LAG_MAX_ITERATIONS;
		_lagFlowTolerance = DEFAULT_LAG_FLOW_TOLERANCE;
		_lagFractionLimit = DEFAULT_LAG_FRACTION_LIMIT;
		_predictorMaxIterations = DEFAULT_PREDICTOR_MAX_ITERATIONS;
		_predictorCorrectionFactor = DEFAULT_PREDICTOR_CORRECTION_FACTOR;

		_useConsiderROC = DEFAULT_USE_CONSIDER_ROC;
		_maxLookaheadROC = DEFAULT_MAX_LOOKAHEAD_ROC;

		_useConsiderRTW = DEFAULT_USE_CONSIDER_RTW;
		_multiplierRTW = DEFAULT_MULTIPLIER_RTW;

	}

	public void setSpaceAdjType(int adjType)
	{
		_spaceAdjType = adjType;
		// Example: SPACEADJ_PEST clears both flags, while SPACEADJ_LAGGED sets only the lagged
		// flag.
		if (_spaceAdjType == SPACEADJ_LAGGED) _useLaggedSpaceAdj = true;
		else _useLaggedSpaceAdj = false;
		if (_spaceAdjType == SPACEADJ_PREDCORR) _usePredictor = true;
		else _usePredictor = false;
	}
	
	public int getSpaceAdjType()
	{
		// Lagged takes precedence over predictor when both flags are set. Example: both true gives
		// SPACEADJ_LAGGED. The result is cached, so later direct changes to the flags have no
		// effect.
		if (_spaceAdjType != SPACEADJ_UNDEF) return _spaceAdjType;
		if (_useLaggedSpaceAdj) {
			_spaceAdjType = SPACEADJ_LAGGED;
		}
		else if (_usePredictor) {
			_spaceAdjType = SPACEADJ_PREDCORR;
		}
		else {
			_spaceAdjType = SPACEADJ_NONE;
		}
		return _spaceAdjType;
	}
	
	/**
	 * All mode tests below go through getSpaceAdjType, so they also derive the mode when it is
	 * undefined.
	 */
	public boolean getUsePESTAdj()
	{
		if (getSpaceAdjType() == SPACEADJ_PEST) return true;
		return false;
	}
	
	public boolean getUseLaggedSpaceAdj()
	{
		if (getSpaceAdjType() == SPACEADJ_LAGGED) return true;
		return false;
	}

	public void setLagMaxIterations(int maxIt)
	{
		_lagMaxIterations = maxIt;
	}
	public int getLagMaxIterations()
	{
		return _lagMaxIterations;
	}

	public void setLagFlowTolerance(double tol)
	{
		_lagFlowTolerance = tol;
	}
	public double getLagFlowTolerance()
	{
		return _lagFlowTolerance;
	}

	public void setLagFractionLimit(double tol)
	{
		_lagFractionLimit = tol;
	}
	public double getLagFractionLimit()
	{
		return _lagFractionLimit;
	}


	public boolean getUsePredictor()
	{
		if (getSpaceAdjType() == SPACEADJ_PREDCORR) return true;
		return false;
	}

	public void setPredictorMaxIterations(int maxIt)
	{
		_predictorMaxIterations = maxIt;
	}
	public int getPredictorMaxIterations()
	{
		return _predictorMaxIterations;
	}

	public void setPredictorCorrectionFactor(double tol)
	{
		_predictorCorrectionFactor = tol;
	}
	public double getPredictorCorrectionFactor()
	{
		return _predictorCorrectionFactor;
	}
	
	public void setUseConsiderROC(boolean val)
	{
		_useConsiderROC = val;
	}
	public boolean getUseConsiderROC()
	{
		return _useConsiderROC;
	}

	public void setMaxLookaheadROC(int val)
	{
		_maxLookaheadROC = val;
	}
	public int getMaxLookaheadROC()
	{
		return _maxLookaheadROC;
	}

	public void setUseConsiderRTW(boolean val)
	{
		_useConsiderRTW = val;
	}
	public boolean getUseConsiderRTW()
	{
		return _useConsiderRTW;
	}

	public void setMultiplierRTW(double val)
	{
		_multiplierRTW = val;
	}
	public double getMultiplierRTW()
	{
		return _multiplierRTW;
	}

	@Override
	public DownstreamOptions clone()
	{
		DownstreamOptions clone = null;
		try
		{
			// Object.clone copies every field, and all are primitives, so the copy shares no
			// state; the class implements Cloneable, so the catch branch, which would return null,
			// is not reached.
			clone = (DownstreamOptions) super.clone();
		} 
		catch (CloneNotSupportedException ex)
		{
			System.out.println("Exception: " + ex.getMessage());
		}
		return clone;
	}

	/**
	 * Returns false only for an inaccessible field; a value of the wrong type throws to the
	 * caller.
	 */
	public boolean setFieldObject(Field f, Object value)
	{
		try {
			f.set(this, value);
		} catch (IllegalAccessException e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null only when the field cannot be accessed, since every field here is a primitive
	 * and is boxed when read.
	 */
	public Object getFieldObject(Field f)
	{
		try {
			return f.get(this);
		} catch (IllegalAccessException e) {
			return null;
		}
	}



}
