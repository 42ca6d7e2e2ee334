/*
 * Child container for the project node that turns each work session into a WorkSessionNode. It
 * tells the superclass that only session inactive-flag and visibility-flag changes matter. When
 * sessions are added or removed, it rebuilds its keys and resets the parent node's name from the
 * settings.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.beans.PropertyChangeEvent;

public class WorkstationManagerNodeContainer extends MetVueNodeContainer<IWorkSession, IWorkstationManager> {

    IWorkstationManager manager;

    public WorkstationManagerNodeContainer(IWorkstationManager settings) {
        super(settings);
    }

    @Override
    MetVueNode getNodeForChildSetings(IWorkSession wss) {
        // A new node is created for each session key, so rebuilding keys produces new
        // WorkSessionNode instances.
        return new WorkSessionNode(wss);
    }

    @Override
    boolean isApplicablePropertyChange(String property) {
        // Only these two property names are reported as applicable to the superclass; every other
        // name returns false.
        if ("worksessioninactiveflagchanged".equals(property)
                || "worksessionvisibilityflagchanged".equals(property)) {
            return true;
        }

        return false;
    }

    @Override
    String getCommonSettingsName() {
        return "Project Defaults";
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // Only add and remove events are handled here. The keys are refreshed first so the child
        // list matches the sessions before the name is reset.
        if (pce.getPropertyName().equals("worksessionsadded")
                || pce.getPropertyName().equals("worksessionremoved")) {
            refreshKeys();
            getNode().setName(getSettings().getName());
        }
    }
}
