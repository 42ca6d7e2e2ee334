/*
 * Child factory for a session node that turns each map panel's settings into a MapPanelNode. On
 * panel add or remove it refreshes its keys, expands the session node in the workstation tree, and
 * resets the node's name from the session. A rename only refreshes the keys.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;

import java.beans.PropertyChangeEvent;

public class WorkSessionNodeContainer extends MetVueNodeContainer<IMapPanelSettings, IWorkSession> {

    public WorkSessionNodeContainer(IWorkSession settings) {
        super(settings);
    }

    @Override
    MetVueNode getNodeForChildSetings(IMapPanelSettings mpsettings) {
        // A new node is built on each call; no node is reused.
        return new MapPanelNode(mpsettings);
    }

    @Override
    boolean isApplicablePropertyChange(String propertyName) {
        // map panel flag changes that the node reflects
        return "mappanelinactiveflagchanged".
                equals(propertyName)
                || "mappanelvisibilityflagchanged".
                equals(propertyName);
    }

    @Override
    String getCommonSettingsName() {
        // Label that this container supplies for the shared settings entry.
        return "Session Defaults";
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        if (pce.getPropertyName().equals(
                "mappaneladded")
                || pce.getPropertyName().equals(
                        "mappanelremoved")) {
            // The keys are refreshed before expanding so the tree shows the updated set of panels.
            refreshKeys();
            // expand the session node so the map panels are visible
            WorkstationTreeViewTopComponent.getDefault().getTree().expandNode(getNode());
            // refresh the node's name from the session settings
            getNode().setName(getSettings().getName());
        } else if (pce.getPropertyName().equals("mappanelrenamed")) {
            // Only the keys change on a rename; the session node's own name is left alone.
            refreshKeys();
        }
    }

}
