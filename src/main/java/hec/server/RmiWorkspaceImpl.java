/*
 * Holds the server side of one workspace as a remote object exported on the port given to the
 * constructor. It keeps a registry address built from that port, where the DSS file manager is
 * looked up on first use. Users are tracked by name, without duplicates, as they open and close
 * the workspace. Subclasses implement load and call readMap and readManagerProxy to fill the map
 * and manager lists, each call consuming one entry of the workspace file after its start line.
 * lineWrite writes one line of that file. setIdentifier must come before getWorkspacePath, which
 * reads the identifier's path.
 */
package hec.server;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.model.ManagerProxy;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A workspace that an application server opens for its users: its identifier and file, the
 * users who have it open, the maps and managers it lists and its data lists. Subclasses read and
 * write the workspace file.
 */
public abstract class RmiWorkspaceImpl extends UnicastRemoteObject implements RmiWorkspace {
    private static final long serialVersionUID = 1L;
    protected String _typeOfWorkspace = "";
    /**
     * Extension of the workspace file; subclasses may change it through setWorkspaceExt.
     */
    protected String _workspaceExt = "wksp";
    protected Identifier identifier;
    protected String _lockedBy;
    /**
     * Names of the users who have the workspace open; addUser keeps each name at most once.
     */
    protected Vector<String> _listOfUsers = new Vector<>();
    /** true when the workspace is not bound in the registry */
    protected boolean _local;
    /** the registry of the server: rmi://localhost:port/ */
    protected String stringUrl;
    protected WorldRect _extents = new WorldRect();
    /**
     * Maps listed by the workspace file, appended in file order by readMap.
     */
    protected Vector<MapIdentifier> _mapIdentifiers = new Vector<>();
    /**
     * Managers listed by the workspace file, appended in file order by readManagerProxy.
     */
    protected Vector<ManagerProxy> _managerProxys = new Vector<>();
    private String _name;
    private final RmiDataListContainerImpl _dataListContainer;
    /**
     * Cached DSS file manager; null until getDSSFileManager finds it or setDSSFileManager sets it.
     */
    private RemoteWrapper _dssFileManager;

    public RmiWorkspaceImpl(int port) throws RemoteException {
        super(port);
        stringUrl = "rmi://localhost:" + port + "/";
        // Made once per workspace and never replaced, so getDataListContainer always returns the
        // same container.
        _dataListContainer = new RmiDataListContainerImpl(this);
    }

    /**
     * Reads the workspace from the file of its identifier.
     *
     * @return false when there is no file to read
     */
    public abstract boolean load();

    public void setIdentifier(String user, Identifier id) {
        // The user argument is not used; the name is taken from the identifier and replaces any
        // name set before.
        identifier = id;
        _name = id.getName();
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setWorkspaceExt(String ext) {
        _workspaceExt = ext;
    }

    public void addUser(String user) {
        // Adding a user already present does nothing, so each name appears once and a single
        // removeUser takes it out.
        if (!_listOfUsers.contains(user)) {
            _listOfUsers.add(user);
        }
    }

    public void removeUser(String user) {
        _listOfUsers.remove(user);
    }

    public String getTitleName() {
        return _name;
    }

    public String getWorkspacePath() {
        // Directory of the workspace file: for a path /data/proj/study.wksp this is /data/proj,
        // and a path with no parent directory gives null.
        return new File(identifier.getPath()).getParent();
    }

    /**
     * This workspace for the base model (""); this kind of workspace holds no other model's.
     */
    public RmiWorkspace getChildWorkspace(String model) {
        return model == null || model.isEmpty() ? this : null;
    }

    /**
     * The DSS file manager of the server, looked up in its registry the first time.
     */
    public RemoteWrapper getDSSFileManager() throws RemoteException {
        // Looked up only once; after a failed lookup the field stays null, so the next call tries
        // the registry again.
        if (_dssFileManager == null) {
            try {
                _dssFileManager = new RemoteWrapper(Naming.lookup(stringUrl + "DssFileManager"));
            } catch (Exception e) {
                // Any lookup failure, such as nothing bound under DssFileManager or no registry at
                // the port, is reported as a RemoteException with the cause kept.
                throw new RemoteException("No DssFileManager at " + stringUrl, e);
            }
        }
        return _dssFileManager;
    }

    public void setDSSFileManager(RemoteWrapper dssFileManager) {
        _dssFileManager = dssFileManager;
    }

    public RmiDataListContainerImpl getDataListContainer() {
        return _dataListContainer;
    }

    /**
     * Adds the data lists every workspace of this type starts with; this kind has none.
     */
    protected void createDefaultDataLists(RmiDataListContainerImpl container) {
    }

    protected void lineWrite(BufferedWriter out, String line) throws IOException {
        out.write(line);
        out.newLine();
    }

    /**
     * Reads a map entry (Name, Path, Shown) up to its MapEnd line.
     */
    protected void readMap(BufferedReader in) throws IOException {
        String name = null;
        String path = null;
        boolean shown = true;
        String line;
        // Reads until a line containing MapEnd, which is consumed, or until the end of the stream.
        // Lines with other keys are ignored, and a later key overrides an earlier one.
        while ((line = in.readLine()) != null && line.trim().indexOf("MapEnd") < 0) {
            line = line.trim();
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if ("Name".equals(type)) {
                name = param;
            } else if ("Path".equals(type)) {
                path = param;
            } else if ("Shown".equals(type)) {
                // Any value but true, in any letter case, hides the map; with no Shown line the
                // map stays shown.
                shown = Boolean.parseBoolean(param);
            }
        }
        // An entry without a Path line is dropped. Without a Name line the MapIdentifier keeps
        // whatever name its constructor gave it.
        if (path != null) {
            MapIdentifier mapId = new MapIdentifier(path);
            if (name != null) {
                mapId.setName(name);
            }
            mapId.setMapShown(shown);
            _mapIdentifiers.add(mapId);
        }
    }

    /**
     * Reads a manager entry (Name, Description, Path, Class) up to its ManagerProxyEnd line.
     */
    protected void readManagerProxy(BufferedReader in) throws IOException {
        Identifier id = new Identifier();
        String line;
        // Same reading rule as readMap, ending at a line containing ManagerProxyEnd.
        while ((line = in.readLine()) != null && line.trim().indexOf("ManagerProxyEnd") < 0) {
            line = line.trim();
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if ("Name".equals(type)) {
                id.setName(param);
            } else if ("Description".equals(type)) {
                id.setDescription(param);
            } else if ("Path".equals(type)) {
                id.setPath(param);
            } else if ("Class".equals(type)) {
                id.setClassName(param);
            }
        }
        // Only an identifier whose path is not null is listed as a manager; Name, Description and
        // Class are optional.
        if (id.getPath() != null) {
            ManagerProxy proxy = new ManagerProxy();
            proxy.setId(id);
            _managerProxys.add(proxy);
        }
    }
}
