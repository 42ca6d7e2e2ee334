/*
 * Adds time-window and displayed-grid-set accessors to the remote workspace contract. Every method
 * can fail with RemoteException because the call goes to the server. The time window is set as a
 * start and end string plus an absolute flag, and it is read back as a two-element array.
 * setDisplayedGridSet takes the user as well and returns a boolean.
 */
package hec.gridUtil;

import hec.rmi.csinterface.RmiWorkspace;

import java.rmi.RemoteException;

/**
 * A grid tool workspace on the server: also keeps the time window and the grid set shown.
 */
public interface GridUtilRmiWorkspace extends RmiWorkspace
{
	public void setTimeWindow(String startTime, String endTime, boolean isAbsoluteTime) throws RemoteException;

	public boolean isAbsoluteTimeWindow() throws RemoteException;

	/**
	 * @return start and end
	 */
	public String[] getTimeWindow() throws RemoteException;

	public String getDisplayedGridSet() throws RemoteException;

	public boolean setDisplayedGridSet(String user, String displayedGridSet) throws RemoteException;
}
