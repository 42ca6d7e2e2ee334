// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugin.model.DssFileManagerProxy.
package hec2.rts.plugin.model;

/**
 * Reads and writes DSS files for a plug-in, on this machine or on the host's server.
 */
public class DssFileManagerProxy {

    private final boolean _remote;

    public DssFileManagerProxy(boolean remote) {
        _remote = remote;
    }

    public boolean isRemote() {
        return _remote;
    }
}
