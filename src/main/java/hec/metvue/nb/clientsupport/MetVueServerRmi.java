/*
 * Publishes one server object over RMI under the service name. The object is exported at
 * construction and bound into a registry when started. startServer first tries the default
 * registry when random ports are allowed, then falls back to the configured port. The started flag
 * keeps repeated starts from rebinding and repeated stops from unbinding again, and both public
 * methods are synchronized on the instance.
 */
package hec.metvue.nb.clientsupport;

import hec.metvue.client.interfaces.IMetVueServer;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class MetVueServerRmi {
    private final int port;
    private final String host;
    private final IMetVueServer exportedServer;
    private boolean started = false;
    private Registry registry = null;
    private final boolean useRandomPort;

    public MetVueServerRmi(String hostName, int portNum, IMetVueServer metVueServer, boolean allowAnyPort) throws Exception {
        this.port = portNum;
        this.host = hostName;
        this.useRandomPort = allowAnyPort;
        // Port 0 lets RMI choose any free port for the exported object; an export failure is
        // thrown from here, before any registry is touched.
        this.exportedServer = (IMetVueServer)UnicastRemoteObject.exportObject(metVueServer, 0);
    }

    @Override
    protected void finalize() throws Throwable {
        this.stopServer();
        super.finalize();
    }

    public synchronized boolean startServer() {
        if (this.started) {
            return true;
        }
        if (this.useRandomPort) {
            // Passing -1 selects the lookup branches below that use the default registry port; if
            // that bind fails, the configured port is tried next.
            this.started = this.startServer(this.host, -1);
        }
        if (!this.started) {
            this.started = this.startServer(this.host, this.port);
        }
        return this.started;
    }

    private boolean startServer(String hostName, int portNum) {
        try {
            if (portNum < 0 && hostName == null) {
                // getRegistry only builds a reference without contacting the registry, so a
                // missing registry shows up as a rebind failure below.
                this.registry = LocateRegistry.getRegistry();
            } else if (portNum < 0) {
                this.registry = LocateRegistry.getRegistry(hostName);
            } else if (hostName == null) {
                try {
                    // With no host, a registry is created on this port inside this JVM; if that
                    // throws RemoteException, a reference to a registry already on the port is
                    // used instead.
                    this.registry = LocateRegistry.createRegistry(portNum);
                }
                catch (RemoteException re) {
                    this.registry = LocateRegistry.getRegistry(portNum);
                }
            } else {
                // With both a host and a port, only a reference is built; no registry is ever
                // created on another host.
                this.registry = LocateRegistry.getRegistry(hostName, portNum);
            }
        }
        catch (Exception e) {
            return false;
        }
        try {
            // rebind replaces any object already bound under the name instead of failing.
            this.registry.rebind(IMetVueServer.METVUESERVICENAME, this.exportedServer);
            return true;
        }
        catch (Exception re) {
            return false;
        }
    }

    public synchronized boolean stopServer() {
        if (this.started) {
            try {
                this.registry.unbind(IMetVueServer.METVUESERVICENAME);
                return true;
            }
            catch (RemoteException re) {
                return false;
            }
            catch (NotBoundException e) {
                return false;
            }
            finally {
                // started is cleared even when unbind fails, so a later startServer binds again.
                this.started = false;
            }
        }
        return true;
    }
}
