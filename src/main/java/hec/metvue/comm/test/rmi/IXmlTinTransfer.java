/*
 * Remote RMI contract matching the object-based one, except the TIN grid is returned as a raw byte
 * array the caller must decode.
 */
package hec.metvue.comm.test.rmi;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IXmlTinTransfer extends Remote {
	public byte[] getTinGrid() throws RemoteException, IOException;
	public Boolean getFinishReport() throws RemoteException;
	public void setIsFinished(Boolean isFinished) throws RemoteException;

}
