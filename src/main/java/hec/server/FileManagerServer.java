/*
 * The entry point: it reads the port from the arguments, then binds the file manager and then the
 * DSS file manager through the same server object. Each server must be set before its own
 * startServer call, since setServer replaces the previous one.
 */
package hec.server;

import java.rmi.RemoteException;

/**
 * Starts the file manager and the DSS file manager of this machine, bound as "FileManager" and
 * "DssFileManager" in the registry of the port (the first argument, 1099 without one).
 */
public class FileManagerServer extends RMIServer {
    public FileManagerServer() throws RemoteException {
    }

    public static void main(String[] argv) throws RemoteException {
        setRmiPort(argv);
        FileManagerServer server = new FileManagerServer();
        server.setServer(new RmiFileManagerImpl(port));
        server.startServer();
        server.setServer(new DssFileManagerImpl(port));
        server.startServer();
        System.out.println("FileManager and DssFileManager bound at rmi://localhost:" + port + "/");
    }
}
