/*
 * Declares what an RMI client can call on a remote map workspace to read or set the time window of
 * its data.
 */
package hec.dssmapgui;

import hec.csinterface.RmiWorkspace;
import hec.model.TimeWindow;

import java.rmi.RemoteException;

/**
 * The remote interface of a map viewer workspace: its maps, data managers and the time window
 * its data is shown for.
 */
public interface HecDssMapVueRmiWorkspace extends RmiWorkspace
{
	public TimeWindow getTimeWindow() throws RemoteException;

	public void setTimeWindow(TimeWindow timeWindow) throws RemoteException;
}
