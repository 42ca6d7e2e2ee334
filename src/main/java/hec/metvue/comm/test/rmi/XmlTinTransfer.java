/*
 * Server-side RMI object that, on every getTinGrid call, writes its point list through
 * TinPointXmlWriter into an in-memory buffer and returns those bytes. It also keeps a finish flag
 * that remote callers set and read back.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.util.a.TinPointXmlWriter;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

public class XmlTinTransfer extends UnicastRemoteObject implements IXmlTinTransfer{
	List<ITINPoint> _points;
	/**
	 * Null until setIsFinished runs, so an early getFinishReport returns null.
	 */
	Boolean _isFinished = null;
	
	public XmlTinTransfer(List<ITINPoint> points) throws RemoteException {
		super();
		_points = points;
	}

	@Override
	public byte[] getTinGrid() throws RemoteException, IOException {
		// A new buffer per call, so each request encodes the list as it stands at that moment.
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		// An IOException from the writer propagates out of getTinGrid to the remote caller.
		TinPointXmlWriter.writeTINtoXmlStream(_points,bais);
		return bais.toByteArray();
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
