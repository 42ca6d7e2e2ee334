/*
 * Declares the remote operations a client can call on a workspace: setting and reading the
 * water-year start as text or as an HecTime, reading the default and current compute options,
 * replacing compute and advanced options, setting and reading the Lp alternative and run names,
 * and copying runs. Every method declares RemoteException, so any call can fail in transport and
 * callers must handle that.
 */
package hec.rss;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;
import hec.rmi.csinterface.ComputableRmiWorkspace;
import hec.rss.server.RssAdvancedOptions;
import hec.rss.server.RssComputeOptions;

import java.rmi.RemoteException;

public interface RssRmiWorkspace extends ComputableRmiWorkspace {
	public void setStartOfWaterYear(String s) throws RemoteException;
	public void setStartOfWaterYear(HecTime t) throws RemoteException;
	public String getStartOfWaterYearString() throws RemoteException;
	public HecTime getStartOfWaterYear() throws RemoteException;
	public RssComputeOptions getDefaultRssComputeOptions() throws RemoteException;
	public RssComputeOptions getRssComputeOptions() throws RemoteException;
	public RssAdvancedOptions getRssAdvancedOptions() throws RemoteException;
	public void setRssComputeOptions(RssComputeOptions options) throws RemoteException;
	public void setRssAdvancedOptions(RssAdvancedOptions options) throws RemoteException;
	public void setRssLpAltName(String lpAltName) throws RemoteException;
	public void setRssLpRunName(String lpRunName) throws RemoteException;
	public String getRssLpAltName() throws RemoteException;
	public String getRssLpRunName() throws RemoteException;

	/**
	 * Besides RemoteException it lists IllegalArgumentException, so a caller must handle rejection
	 * of its arguments by exception as well as check the boolean result.
	 */
	public boolean copyRssRun(String networkName, String targetVarName,
			int firstTimeIndex, int firstRunIndex, int numToCopy, RunTimeWindow targetRunTimeWindow)
	throws IllegalArgumentException, RemoteException;

}
