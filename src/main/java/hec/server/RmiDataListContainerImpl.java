/*
 * An exported list of the data lists of one server workspace. The workspace adds lists, and
 * clients read them as an array copy. Writing is allowed only for users in the workspace's user
 * list, and the workspace's closing is passed on to every list.
 */
package hec.server;

import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiDataListContainer;
import hec.rmi.csinterface.RmiWorkspace;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/**
 * The data lists of a server workspace.
 */
public class RmiDataListContainerImpl extends UnicastRemoteObject implements RmiDataListContainer {
    private static final long serialVersionUID = 1L;
    private final RmiWorkspaceImpl _workspace;
    private final Vector<RmiDataList> _dataLists = new Vector<>();

    public RmiDataListContainerImpl(RmiWorkspaceImpl workspace) throws RemoteException {
        _workspace = workspace;
    }

    public RmiDataList[] getDataLists() {
        return _dataLists.toArray(new RmiDataList[0]);
    }

    /**
     * Adds a data list the workspace holds.
     */
    public void addDataList(RmiDataList dataList) {
        _dataLists.add(dataList);
    }

    public RmiWorkspace getWorkspace() {
        return _workspace;
    }

    /**
     * A user may change the data only while the user has the workspace open.
     */
    public boolean checkUser(String user) {
        // This reads the workspace's live user list, so the answer changes as users open and leave
        // the workspace.
        return _workspace._listOfUsers.contains(user);
    }

    public void workspaceClosing() throws RemoteException {
        // Lists are told in the order they were added; a RemoteException from one stops the rest.
        for (RmiDataList dataList : _dataLists) {
            dataList.workspaceClosing();
        }
    }
}
