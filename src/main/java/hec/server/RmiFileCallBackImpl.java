/*
 * An exported remote object with no methods of its own, exported when constructed as
 * UnicastRemoteObject does, so only its identity as a lock handle matters.
 */
package hec.server;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The exported handle of a client's lock on a server file, kept while the lock lasts and handed
 * back when the file is unlocked.
 */
public class RmiFileCallBackImpl extends UnicastRemoteObject implements Remote {
    private static final long serialVersionUID = 1L;

    public RmiFileCallBackImpl() throws RemoteException {
    }
}
