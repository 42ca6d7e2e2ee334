/*
 * Defines what ResSim asks of a plug-in's data in an alternative: read and write its block of the
 * alternative file, report on it, supply input time series and collection numbers, and optionally
 * take over the compute. AbstractAltPluginData gives defaults for the alternative link, launcher
 * and proxies.
 */
package hec.rss.plugins.model;

import hec.heclib.util.HecTime;
import hec.rss.compute.ResSimComputeLauncher;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.reports.AlternativeInputReport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import org.jdom.Element;

/**
 * Data a plug-in keeps in an alternative: a "PlugIn:" block of the alternative file, and the
 * plug-in's part of the compute.
 */
public interface AltPluginData {

	/**
	 * Returns the key the plug-in is registered under.
	 */
	String getType();

	void setType(String type);

	void read(BufferedReader reader);

	void write(BufferedWriter writer);

	boolean useCompute();

	/**
	 * Sets the flag that useCompute reports.
	 */
	void setUseCompute(boolean b);

	/**
	 * Computes the run in place of the standard compute; returns 0 on success.
	 */
	int compute(RssRun run);

	boolean writeReport(BufferedWriter writer, RssRun run) throws IOException;

	Vector getTSInputData(RssAlt alt, HecTime startTime);

	List<String> getCollectionNumbers(RssAlt alt, HecTime time);

	void outputReport(AlternativeInputReport report, Element element);

	/**
	 * Takes the caller's vector of proxies and returns it; the base class returns it unchanged.
	 */
	Vector getActiveTSProxies(Vector tsProxies, int proxyType);

	/**
	 * Returns the launcher that computes runs of this plug-in, or null for the standard one.
	 */
	ResSimComputeLauncher getComputeLauncher();

	void setAlt(RssAlt alt);

	RssAlt getAlt();
}
