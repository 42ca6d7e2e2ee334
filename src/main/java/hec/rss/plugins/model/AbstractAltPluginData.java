/*
 * Supplies defaults for AltPluginData so a plug-in writes only its own reading, writing and
 * compute: the alternative sits in a transient field, the launcher is null and proxy requests
 * return the caller's vector as given.
 */
package hec.rss.plugins.model;

import hec.rss.compute.ResSimComputeLauncher;
import hec.rss.model.RssAlt;
import java.util.Vector;

/**
 * Base of plug-in data kept in an alternative: the alternative it belongs to, no compute
 * launcher of its own and no time series proxies.
 */
public abstract class AbstractAltPluginData implements AltPluginData, Cloneable {

	protected transient RssAlt _alt;

	public AbstractAltPluginData() {
	}

	@Override
	public void setAlt(RssAlt alt) {
		_alt = alt;
	}

	@Override
	public RssAlt getAlt() {
		return _alt;
	}

	/**
	 * The type of a plug-in is fixed by its class; the base keeps none to set.
	 */
	@Override
	public void setType(String type) {
	}

	@Override
	public ResSimComputeLauncher getComputeLauncher() {
		return null;
	}

	@Override
	public Vector getActiveTSProxies(Vector tsProxies, int proxyType) {
		return tsProxies;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the clone shares the same alternative;
		// implementing Cloneable keeps it from throwing.
		return super.clone();
	}
}
