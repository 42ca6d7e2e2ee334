/*
 * Shared start-up for the server programs. setRmiPort fixes the static port from the command line,
 * setServer picks the object to bind, and startServer makes a registry on the port if needed and
 * rebinds the object there. The port must be set before any server is constructed, and setServer
 * must be called before startServer.
 */
package hec.server;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * The start of a server program: the port from the command line, a registry on that port (made
 * here when none runs there yet) and the server bound in it.
 */
public class RMIServer {
    /** the RMI port, set by setRmiPort before a server is made */
    protected static int port = Registry.REGISTRY_PORT;
    private PortableRmiObject _server;

    public RMIServer() throws RemoteException {
    }

    /**
     * Takes the port from the first argument; without one the standard registry port is kept.
     */
    public static void setRmiPort(String[] argv) {
        if (argv != null && argv.length > 0) {
            // Spaces around the argument are trimmed first; text that is not a number throws
            // NumberFormatException.
            port = Integer.parseInt(argv[0].trim());
        }
    }

    public void setServer(PortableRmiObject server) {
        _server = server;
    }

    /**
     * Binds the server in the registry of the port.
     */
    public void startServer() throws RemoteException {
        try {
            // createRegistry fails with a RemoteException when a registry already holds the port,
            // so within one program only the first call makes it.
            LocateRegistry.createRegistry(port);
        } catch (RemoteException e) {
            // a registry runs on the port already
        }
        _server.rebindServer("rmi://localhost:" + port + "/");
    }
}
