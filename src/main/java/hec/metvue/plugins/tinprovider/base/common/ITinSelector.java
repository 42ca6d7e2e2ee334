package hec.metvue.plugins.tinprovider.base.common;

import java.util.TimeZone;

/**
 * Finds, in the background, the TINs that match a provider's read settings, and is told to look
 * again when a setting changes.
 */
public interface ITinSelector {

	/**
	 * Starts a new search with the current settings, ending any search still running.
	 */
	public void startBackgroundSelector();

	/**
	 * @return the time zone the found TINs are shown in when no other is chosen
	 */
	public TimeZone getDefaultTimeZone();

	/**
	 * @return the data type (DSS C part) of the TINs found, or null when not known
	 */
	public String getDataType();
}
