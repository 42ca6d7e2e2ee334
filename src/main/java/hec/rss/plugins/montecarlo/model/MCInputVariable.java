/*
 * Declares the contract every Monte Carlo input variable follows. A variable is identified by
 * location and parameter, has an active flag, and can be read, written and cloned. Its lifecycle
 * is: initInputVariable binds it to an alternative, applyRealization applies one sampled value,
 * and restoreInputVariable undoes that.
 */
package hec.rss.plugins.montecarlo.model;

import hec.rss.model.RssAlt;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public interface MCInputVariable extends Cloneable{
	/**
	 * Type codes returned by getType.
	 */
	public final static int TIMESERIES = 0;
	public final static int RULE_PARAMETER = 1;
	public final static int LOOKBACK = 2;
	public final static int RATINGCURVE = 3;
	public final static int TS_MULTIPLIER = 4;
	public final static int SCRIPT = 5;
	/**
	 * Uncertainty kinds; their values overlap the type codes above, so the two sets must not be
	 * mixed.
	 */
	public final static int EPISTEMIC = 0;
	public final static int ALEATORY = 1;

	public abstract int getType();
	
	public void setLocation(String loc);
	
	public void setParameter(String param);
	
	public void setParameterEqualString(String param);
	
	public int getParamId();
	
	public void setParamId(int v);
	
	public String getParameterEqualString();
	
	public abstract String getLocation();
	
	public abstract String getParameter();
	
	public abstract void setActive(boolean active);
	
	public abstract boolean isActive();
	
	public void write(BufferedWriter writer);
	
	public void read(BufferedReader reader);

	public MCInputVariable clone();
	
	public abstract String getClassName();

	public abstract boolean initInputVariable(RssAlt alt);
	public abstract boolean applyRealization(double value);

	public abstract  boolean restoreInputVariable(Object... args);

	public abstract boolean checkErrors(String[] error);

	public abstract boolean checkWarnings(String[] error, RssAlt alt);
	
}
