/*
 * An application server that opens workspaces for its clients. openWorkspace makes each workspace
 * once per path by reflection from the configured class, sets it up, loads it, and keeps it in a
 * table, and every later open of the same path only adds the user. The table is also what the
 * listing, existence check, removal and logout methods read. Other application servers are found
 * by name through URLs stored with setServer. The file manager and scheduler are looked up in this
 * server's own registry on every call.
 */
package hec.server;

import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;
import hec.message.StatusReportingServer;
import hec.rmi.csinterface.MessageHandler;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.File;
import java.io.Serializable;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UID;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * An application server: opens the workspaces of its clients (instances of the workspace class
 * it is given, made with their Integer port constructor), binds them in the registry and knows
 * the other application servers of the suite by name.
 */
public class RmiAppImpl extends StatusReportingServer implements RmiApp {
    private static final long serialVersionUID = 1L;
    /**
     * Every constructor sets this, so it points at the last server made; LoginServer makes
     * several.
     */
    private static RmiAppImpl _app;
    /** the registry of this server: rmi://localhost:port/ */
    public String stringUrl;
    private final int _port;
    private String _name = "RmiApp";
    private String _workspaceClass;
    private String _rmiAppType = "";
    private String _workspaceExt = "wksp";
    private String _error;
    private Vector _watershedLocations = new Vector();
    /**
     * Open workspaces keyed by the identifier path exactly as given, so two spellings of one path
     * give two entries.
     */
    private final Hashtable<String, RmiWorkspaceImpl> _workspaces = new Hashtable<>();
    /**
     * Maps application names to registry URLs; setServer fills it and getServer reads it.
     */
    private final Hashtable<String, String> _serverUrls = new Hashtable<>();
    private final Hashtable<String, MessageHandler> _messageHandlers = new Hashtable<>();

    public RmiAppImpl(int port) throws RemoteException {
        super(port);
        _port = port;
        stringUrl = "rmi://localhost:" + port + "/";
        _app = this;
    }

    /**
     * The application server last made in this program.
     */
    public static RmiAppImpl getApp() {
        return _app;
    }

    @Override
    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setWorkspaceClass(String className) {
        _workspaceClass = className;
    }

    public void setRmiAppType(String type) {
        _rmiAppType = type;
    }

    public void setWorkspaceExt(String ext) {
        _workspaceExt = ext;
    }

    public String checkServerWarnings() {
        // The file manager is looked up anew on each call; an empty string means it was found.
        return getFileManager() == null ? "No FileManager at " + stringUrl : "";
    }

    public Serializable createProgressHandle() {
        return new UID();
    }

    public String[] getBindingSites() throws RemoteException {
        return new String[] {stringUrl};
    }

    public Class getClass(String className) throws RemoteException {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RemoteException("No class " + className, e);
        }
    }

    public String getError() {
        return _error;
    }

    public void setError(String error) {
        _error = error;
    }

    public RmiFileManager getFileManager() {
        return (RmiFileManager) lookup("FileManager");
    }

    public RMIScheduler getScheduler() {
        return (RMIScheduler) lookup("RmiScheduler");
    }

    private Object lookup(String name) {
        try {
            // Nothing is cached: each call resolves the name again, and a missing binding gives
            // null with a printed note.
            return Naming.lookup(stringUrl + name);
        } catch (Exception e) {
            System.out.println("RmiAppImpl: can't find " + stringUrl + name + " " + e);
            return null;
        }
    }

    public RmiWorkspace getRmiWkspByPath(String path) {
        return _workspaces.get(path);
    }

    /**
     * The application server registered under the name, or null.
     */
    public RmiApp getServer(String appName) {
        String url = _serverUrls.get(appName);
        if (url == null) {
            return null;
        }
        try {
            // The lookup runs on every call, so a restarted server is found again; any failure
            // gives null.
            return (RmiApp) Naming.lookup(url);
        } catch (Exception e) {
            System.out.println("RmiAppImpl.getServer: can't find " + url + " " + e);
            return null;
        }
    }

    public void setServer(String url, String appName) {
        _serverUrls.put(appName, url);
    }

    public TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    public Vector getWatershedLocations(boolean flag) {
        return _watershedLocations;
    }

    public boolean setWatershedLocations(Vector locations) {
        _watershedLocations = locations;
        return true;
    }

    public Vector getWorkspaceList() {
        // A copy of the keys, so the caller's Vector does not follow later opens and removals.
        return new Vector<>(_workspaces.keySet());
    }

    /**
     * The paths of the open workspaces of the type that lie under the path.
     */
    public Vector getWorkspaces(String type, String path) {
        Vector<String> paths = new Vector<>();
        for (RmiWorkspaceImpl ws : _workspaces.values()) {
            String wsPath = ws.identifier.getPath();
            // A null type or null path matches everything. The path test is a plain string prefix,
            // so "/data/a" also matches "/data/ab/x.wksp".
            if ((type == null || type.equals(ws._typeOfWorkspace)) && (path == null || wsPath.startsWith(path))) {
                paths.add(wsPath);
            }
        }
        return paths;
    }

    public boolean hasChildWorkspaceType(String type) {
        // False for a null type, and for any type other than the one set by setRmiAppType.
        return _rmiAppType.equals(type);
    }

    public RmiWorkspace newWorkspace(String user, Identifier identifier, String type, int first, int second)
            throws WorkspaceExistsException, RemoteException {
        // The call is refused when the path is already open here or when a file or folder exists
        // at that path on disk; a relative path is taken from the working folder.
        if (workspaceExists(identifier, identifier.getPath())) {
            throw new WorkspaceExistsException("Workspace " + identifier.getPath() + " already exists");
        }
        // No remote registry is passed, so the new workspace is loaded but not bound in the
        // registry.
        return openWorkspace(user, identifier, (String) null, (RemoteWrapper) null);
    }

    public RemoteWrapper newWorkspace(String user, Identifier identifier, String type, RemoteWrapper wrapper,
                                      int first, int second) throws RemoteException {
        try {
            return new RemoteWrapper(newWorkspace(user, identifier, type, first, second));
        } catch (WorkspaceExistsException e) {
            // This RMI-facing overload wraps the exists error, with its message and cause, in a
            // RemoteException.
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Opens the workspace of the identifier for the user, making it when it is not open yet; a
     * workspace without a remote registry is not bound.
     */
    public synchronized RmiWorkspace openWorkspace(String user, Identifier identifier, String remoteRegistry, RemoteWrapper wrapper)
            throws RemoteException {
        RmiWorkspaceImpl ws = _workspaces.get(identifier.getPath());
        if (ws == null) {
            try {
                // The class needs a public constructor that takes an Integer, boxed and not int.
                // Any failure, including a class that is not an RmiWorkspaceImpl, becomes a
                // RemoteException.
                ws = (RmiWorkspaceImpl) Class.forName(_workspaceClass).getConstructor(Integer.class)
                                             .newInstance(Integer.valueOf(_port));
            } catch (Exception e) {
                throw new RemoteException("Can't make a workspace of " + _workspaceClass, e);
            }
            // The identifier and extension are set before load, which runs only once per
            // workspace. Only the first user to open it is recorded as the one holding the lock.
            ws.setIdentifier(user, identifier);
            ws.setWorkspaceExt(_workspaceExt);
            ws._lockedBy = user;
            ws._local = remoteRegistry == null;
            ws.load();
            if (!ws._local) {
                try {
                    // A failed bind throws before the put, so the loaded workspace is not kept in
                    // the table.
                    Naming.rebind(stringUrl + ws.getName(), ws);
                } catch (Exception e) {
                    throw new RemoteException("Can't bind workspace " + ws.getName(), e);
                }
            }
            _workspaces.put(identifier.getPath(), ws);
        }
        // This runs on every call, whether the workspace is new or already open.
        ws.addUser(user);
        return ws;
    }

    public RmiWorkspace openWorkspace(String user, Serializable handle, Identifier identifier, String type)
            throws RemoteException {
        // Same as the main overload, with no remote registry, so the workspace is not bound.
        return openWorkspace(user, identifier, (String) null, (RemoteWrapper) null);
    }

    public String parsePathName(String pathName) {
        return RMAIO.parsePathName(pathName);
    }

    public void removeWorkspace(String path) {
        // The workspace is only dropped from the table here; it is neither closed nor unbound.
        _workspaces.remove(path);
    }

    public void setClientMsghandler(String clientName, MessageHandler messageHandler) {
        _messageHandlers.put(clientName, messageHandler);
    }

    public void userLoggedOut(String userName) {
        // The user leaves every open workspace, and the workspaces themselves stay open.
        for (RmiWorkspaceImpl ws : _workspaces.values()) {
            ws.removeUser(userName);
        }
    }

    public boolean workspaceExists(Identifier identifier, String path) {
        return _workspaces.containsKey(path) || new File(path).exists();
    }
}
