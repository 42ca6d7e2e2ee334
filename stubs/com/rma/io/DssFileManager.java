// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.io.DssFileManager.
package com.rma.io;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.io.DSSIdentifier;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Reads and writes DSS records, here or on the host's server.
 */
public interface DssFileManager {

    public boolean exists(DSSIdentifier dssId);

    /**
     * @return the record's GridInfo and GridData, in that order
     */
    public Vector getGriddedData(DSSIdentifier dssId) throws RemoteException;

    public boolean storeGriddedData(DSSIdentifier dssId, GridInfo info, GridData data);
}
