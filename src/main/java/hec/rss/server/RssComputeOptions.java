/*
 * A serializable set of compute options, each stored as a plain field with a getter and a setter.
 * The setters do no checks, so a minimum look-ahead above the maximum is kept as given. A new
 * instance holds the defaults: ROC is considered, look-ahead is used from 1 to 5 days,
 * non-constant ROC is not iterated but is capped at 10 iterations, and the flow and storage
 * tolerances are 1.
 */
package hec.rss.server;

import java.io.Serializable;

/**
 * Workspace options of the reservoir compute: rate-of-change (ROC) limits and their iteration,
 * the look-ahead window in days, and the flow and storage tolerances.
 */
public class RssComputeOptions implements Serializable
{
	private boolean _considerROC = true;
	private boolean _useLookAhead = true;
	/**
	 * Starts false, the only option off by default; the iteration cap is stored whether or not
	 * this is on.
	 */
	private boolean _iterateNonConstantROC;
	private double _minLookAheadDays = 1.0;
	private double _maxLookAheadDays = 5.0;
	private int _maxIterNonConstROC = 10;
	private double _flowTol = 1.0;
	private double _storTol = 1.0;

	public boolean getConsiderROC()
	{
		return _considerROC;
	}

	public void setConsiderROC(boolean considerROC)
	{
		_considerROC = considerROC;
	}

	public boolean getUseLookAhead()
	{
		return _useLookAhead;
	}

	public void setUseLookAhead(boolean useLookAhead)
	{
		_useLookAhead = useLookAhead;
	}

	public boolean getIterateNonConstantROC()
	{
		return _iterateNonConstantROC;
	}

	public void setIterateNonConstantROC(boolean iterate)
	{
		_iterateNonConstantROC = iterate;
	}

	public double getMinLookAheadDays()
	{
		return _minLookAheadDays;
	}

	public void setMinLookAheadDays(double days)
	{
		_minLookAheadDays = days;
	}

	public double getMaxLookAheadDays()
	{
		return _maxLookAheadDays;
	}

	public void setMaxLookAheadDays(double days)
	{
		_maxLookAheadDays = days;
	}

	public int getMaxIterNonConstROC()
	{
		return _maxIterNonConstROC;
	}

	public void setMaxIterNonConstROC(int maxIter)
	{
		_maxIterNonConstROC = maxIter;
	}

	public double getFlowTol()
	{
		return _flowTol;
	}

	public void setFlowTol(double flowTol)
	{
		_flowTol = flowTol;
	}

	public double getStorTol()
	{
		return _storTol;
	}

	public void setStorTol(double storTol)
	{
		_storTol = storTol;
	}
}
