package hec.server;

import java.rmi.RemoteException;

/**
 * Starts the login server, bound as "LoginServer" in the registry of the port (the first
 * argument, 1099 without one), with the file manager and the DSS file manager of its machine,
 * which share the port and so this program.
 */
public class LoginServer extends RMIServer {
    public LoginServer() throws RemoteException {
    }

    public static void main(String[] argv) throws RemoteException {
        FileManagerServer.main(argv);
        RmiLoginImpl login = new RmiLoginImpl(port);
        login.setServer(login);
        login.startServer();
        System.out.println("LoginServer bound at rmi://localhost:" + port + "/");
    }
}
