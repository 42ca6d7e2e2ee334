/*
 * Starts all the servers of one machine on one RMI port and binds them in that port's single
 * registry: the two file managers, then the login server, then the two application servers. Only
 * the first startServer call makes the registry, and every later binding reuses it, so these steps
 * must run in this order. Once the login server is bound, it is looked up through the registry and
 * given the file manager's stub as a login listener.
 */
package hec.server;

import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;

/**
 * Starts the login server, bound as "LoginServer" in the registry of the port (the first
 * argument, 1099 without one), with the file manager and the DSS file manager of its machine,
 * which share the port and so this program; the file manager is told of each login. The
 * application servers of the grid tool and the map viewer are bound there too.
 */
public class LoginServer extends RMIServer {
    public LoginServer() throws RemoteException {
    }

    public static void main(String[] argv) throws RemoteException {
        // The port is static and every constructor below reads it, so it must be set before any
        // server is made; a first argument that is not a number stops the program with a
        // NumberFormatException.
        setRmiPort(argv);
        FileManagerServer fileManagers = new FileManagerServer();
        RmiFileManagerImpl fileManager = new RmiFileManagerImpl(port);
        fileManagers.setServer(fileManager);
        fileManagers.startServer();
        // The same holder is reused: the DSS file manager replaces the file manager as its server
        // and is bound in the registry that the first call made.
        fileManagers.setServer(new DssFileManagerImpl(port));
        fileManagers.startServer();
        RmiLoginImpl login = new RmiLoginImpl(port);
        login.setServer(login);
        login.startServer();
        try {
            // the file manager learns who is logged in, for the commands only administrators run;
            // the login server tells it directly, not through its clients' proxy
            RmiLogin loginServer = (RmiLogin) Naming.lookup("rmi://localhost:" + port + "/LoginServer");
            // toStub gives the exported stub, so the login server calls the file manager remotely
            // even though both run in this program; any failure is only printed, and the program
            // keeps running.
            loginServer.addRmiLoginListener((RmiLoginListener) RemoteObject.toStub(fileManager));
        } catch (Exception e) {
            System.out.println("LoginServer: can't register the FileManager for logins " + e);
        }
        // the application servers of the grid tool and the map viewer, bound under their program
        // types: they open the programs' workspaces for networked clients
        String[][] apps = {{"gridUtil", "hec.gridUtil.server.GridUtilRmiWorkspaceImpl", "wksp"},
                           {"dssmap", "hec.dssmapgui.server.HecDssMapVueRmiWorkspaceImpl", "conf"}};
        for (String[] app : apps) {
            // Each RmiAppImpl constructor overwrites the static value of RmiAppImpl.getApp, so
            // after this loop it returns the map viewer's server.
            RmiAppImpl server = new RmiAppImpl(port);
            server.setName(app[0]);
            server.setWorkspaceClass(app[1]);
            server.setRmiAppType(app[0]);
            server.setWorkspaceExt(app[2]);
            // These are bound through rebindServer, not startServer, because the registry already
            // runs on the port.
            server.rebindServer("rmi://localhost:" + port + "/");
        }
        System.out.println("LoginServer bound at rmi://localhost:" + port + "/");
    }
}
