/*
 * Remote RMI contract through which a client pulls a TINPointList from a server and reads or sets
 * a Boolean finish flag.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.util.primitives.TINPointList;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ITinTransfer extends Remote {
	public TINPointList getTinGrid() throws RemoteException;
	public Boolean getFinishReport() throws RemoteException;
	public void setIsFinished(Boolean isFinished) throws RemoteException;

}
