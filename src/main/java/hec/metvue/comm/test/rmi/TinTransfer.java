/*
 * Server-side RMI object that returns the point list it was constructed with and keeps a finish
 * flag a remote caller can set and read back.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.util.primitives.TINPointList;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class TinTransfer extends UnicastRemoteObject implements ITinTransfer{
	TINPointList _points;
	/**
	 * Stays null until setIsFinished is called, so getFinishReport yields null, not false, before
	 * any report.
	 */
	Boolean _isFinished = null;
	
	public TinTransfer(TINPointList points) throws RemoteException {
		// The UnicastRemoteObject constructor exports this object, throwing RemoteException if
		// export fails.
		super();
		_points = points;
	}

	@Override
	public TINPointList getTinGrid() throws RemoteException {
		return _points;
	}

	@Override
	public Boolean getFinishReport() throws RemoteException {
		return _isFinished;
	}

	@Override
	public void setIsFinished(Boolean isFinished) throws RemoteException {
		_isFinished = isFinished;		
	}

}
