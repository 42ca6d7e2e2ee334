// Stand-in for hec.csinterface.RmiMonitoringServer of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.io.HecFile;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The remote monitoring server: writes a capture file of the times it is given.
 */
public interface RmiMonitoringServer extends ControllableServer
{
	HecFile generateCaptureFile(List beginTimes) throws RemoteException;
}
