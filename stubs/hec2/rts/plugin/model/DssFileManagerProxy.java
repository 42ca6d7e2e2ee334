// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugin.model.DssFileManagerProxy.
package hec2.rts.plugin.model;

import com.rma.io.DssFileManager;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.io.DSSIdentifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads and writes DSS files for a plug-in, on this machine or on the host's server; the
 * stand-in keeps the gridded records in memory, by file and pathname.
 */
public class DssFileManagerProxy implements DssFileManager {

    private static final Map<String, Vector> GRIDS = new HashMap<>();

    private final boolean _remote;

    public DssFileManagerProxy(boolean remote) {
        _remote = remote;
    }

    public boolean isRemote() {
        return _remote;
    }

    private String key(DSSIdentifier dssId) {
        // The remote flag only splits keys here; no DSS file or server is ever read, unlike the
        // host's proxy.
        return _remote + "|" + dssId.getFileName() + "|" + dssId.getDSSPath();
    }

    @Override
    public synchronized boolean exists(DSSIdentifier dssId) {
        return GRIDS.containsKey(key(dssId));
    }

    @Override
    public synchronized Vector getGriddedData(DSSIdentifier dssId) {
        return GRIDS.get(key(dssId));
    }

    @Override
    public synchronized boolean storeGriddedData(DSSIdentifier dssId, GridInfo info, GridData data) {
        Vector record = new Vector();
        record.add(info);
        record.add(data);
        GRIDS.put(key(dssId), record);
        return true;
    }
}
