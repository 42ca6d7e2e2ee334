/*
 * Tree node for a work session, whose map panel children come from WorkSessionNodeContainer. On
 * construction it stores itself in the session's weak properties under WORKSESSIONNODE, opens a
 * view window for an active session that lacks one, and subscribes to workstation property
 * changes. Its menu and preferred action switch between open and show/close according to the
 * session's active flag. Property events keep only one session or map panel node marked focused
 * and keep tree selection and the view window in step. The close and hide actions share
 * saveAndCloseSettings.
 */
package hec.metvue.nb.nodes;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.ActivatePropertiesWindow;
import hec.metvue.nb.actions.InheritParentMapProjectionSettings;
import hec.metvue.nb.actions.InheritParentPaletteSettings;
import hec.metvue.nb.actions.InheritParentScaleSettings;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.util.interfaces.prefs.IWorkSession;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

import org.openide.nodes.Node;

/**
 * Node that represents a WorkSession.
 */
public class WorkSessionNode extends MetVueNode<IWorkSession> {

    /**
     * Key in the session's weak properties that maps to this node; destroy removes it.
     */
    public static final String WORKSESSIONNODE = "workSessionNode";

    public WorkSessionNode(IWorkSession workspace) {
        super(new WorkSessionNodeContainer(workspace), workspace);
        // assign the session icon to this node
        setIconBaseWithExtension("hec/metvue/nb/resources/icons/layers.png");
        // a way to link settings to UI
        workspace.getWeakProperties().put(WORKSESSIONNODE, this);

        // Same guard as the open action, so a session that is already active when its node is
        // built gets exactly one window.
        if (workspace.isActive() && !workspace.getWeakProperties().
                containsKey(ViewRainSessionTopComponent.class.getSimpleName())) {
            ViewRainSessionTopComponent vrstc = new ViewRainSessionTopComponent(
                    workspace);
            vrstc.open();
            vrstc.requestVisible();
        }
        // Puts this node on the workstation listener list, which delivers the events handled in
        // propertyChange.
        WorkstationManager.AddWeakPropertyChangeListener(this);
    }

    @Override
    public void destroy() throws IOException {
        // remove cross node link prior to destroying node
        getSettings().getWeakProperties().remove(WORKSESSIONNODE);
        super.destroy();
    }

    @Override
    public String getHtmlNameContent() {
        StringBuilder sb = new StringBuilder();
        sb.append(getSettings().getName());
        // Example: a session named "Basin A" with no panels shows "Basin A  - (no map panels
        // defined)".
        if (getSettings().getMapPanels().isEmpty()) {
            sb.append("  - (no map panels defined)");
        }
        return sb.toString();
    }

    @Override
    public Action getPreferredAction() {
        // Double-click on an active session shows its window; on an inactive one it opens the
        // session.
        if (getSettings().isActive()) {
            return new WorkSessionNode$BringSessionToForeground(this);
        } else {
            return new WorkSessionNode$OpenSession(this);
        }
    }

    @Override
    public Action[] getActions(boolean includeMenuItems) {
        List<Action> actions = new ArrayList<>();
        actions.add(new WorkSessionNode$SessionsAndMapPanelsMenu(this));
        // Null entries become menu separators.
        actions.add(null);
        actions.add(new InheritParentPaletteSettings(getSettings(),
                "Project Defaults"));
        actions.add(new InheritParentScaleSettings(getSettings(),
                "Project Defaults"));
        actions.add(new InheritParentMapProjectionSettings(getSettings(),
                "Project Defaults"));
        actions.add(null);
        // An inactive session offers only Open; an active one offers Show and Close instead.
        if (!getSettings().isActive()) {
            actions.add(new WorkSessionNode$OpenSession(this));
        } else {
            actions.add(new WorkSessionNode$BringSessionToForeground(this));
            actions.add(new WorkSessionNode$CloseSession(this));
        }
        actions.add(null);
        actions.add(new ActivatePropertiesWindow());

        // includeMenuItems is ignored, so the same list is returned either way.
        return actions.toArray(new Action[0]);
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        super.propertyChange(pce);
        // The sessions are matched by descriptive name, not by identity, and only the matching
        // node fires a display name change; the old name passed is empty.
        if (pce.getPropertyName().equals(
                "worksessioninactiveflagchanged")
                && pce.getSource() instanceof IWorkSession
                && ((IWorkSession) pce.getSource()).getDescriptiveName().equals(
                        getSettings().getDescriptiveName())) {
            fireDisplayNameChange("", getHtmlDisplayName());
        } else if (pce.getPropertyName().equals(
                "worksessiongainedfocus")) {
            // The new value is the session that gained focus. Because focused is set before the
            // selection changes, a selectedNodes event naming this node while focused is true
            // skips unselectMapPanelAndActivateTopComponent.
            if (pce.getNewValue() != null && pce.getNewValue().equals(getSettings())) {
                setOtherSessionAndMapPanelNodesAsNotFocused();
                if (!focused) {
                    focused = true;
                    WorkstationTreeViewTopComponent.findInstance().getTree().setSelectedNode(WorkSessionNode.this);
                }

            }

        } else if (pce.getPropertyName().equals(
                "selectedNodes")) {
            boolean sessionHadFocus = false;
            // The new value is cast to Node[]. If this node is selected after being unfocused, the
            // window's map frame is cleared and the window is activated. Example: selecting a
            // child map panel instead clears this node's focused flag.
            for (Node n : (Node[]) pce.getNewValue()) {
                if (n == WorkSessionNode.this) {
                    if (!focused) {
                        unselectMapPanelAndActivateTopComponent();
                    }
                    sessionHadFocus = true;
                    focused = true;
                    break;
                }
            }
            if (!sessionHadFocus) {
                focused = false;
            }
        }
    }

    /**
     * Marks all other session nodes and all map panel nodes as not focused,
     * so that only a single node is shown as focused at a time.
     */
    private void setOtherSessionAndMapPanelNodesAsNotFocused() {
        // For a node with no parent, only its own map panel children are cleared.
        if (getParentNode() != null) {
            for (Node n : getParentNode().getChildren().getNodes()) {
                // equals excludes this node, which keeps its own focus.
                if (n instanceof WorkSessionNode && !equals(n)) {
                    ((WorkSessionNode) n).setNodeInactive();
                }
            }
        }
        for (Node mapPanelNode : getChildren().getNodes()) {
            if (mapPanelNode instanceof MapPanelNode && !equals(mapPanelNode)) {
                ((MapPanelNode) mapPanelNode).setNodeInactive();
            }
        }
    }

    /**
     * Clears focus, refreshes the display name, and then clears each child map panel node in the
     * same way.
     */
    private void setNodeInactive() {
        focused = false;
        fireDisplayNameChange("", getHtmlDisplayName());
        for (Node n : getChildren().getNodes()) {
            if (n instanceof MapPanelNode) {
                ((MapPanelNode) n).setNodeInactive();
            }
        }
    }

    private void unselectMapPanelAndActivateTopComponent() {
        ViewRainSessionTopComponent vrstc = (ViewRainSessionTopComponent) getSettings().
                getWeakProperties().get(
                        ViewRainSessionTopComponent.class.getSimpleName());
        // Without a registered window, nothing happens.
        if (vrstc != null) {
            // Clearing the active map frame leaves the session itself current in the window,
            // rather than one of its panels.
            vrstc.clearActiveMapFrame();
            vrstc.requestActive();
        }
    }

    @Override
    public String getShortDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>Session: ");
        // The superclass description is wrapped in HTML, with the session help lines appended
        // after it.
        sb.append(super.getShortDescription());
        sb.append("<br> &nbsp;&nbsp; A Session is a grouping of Map Panels.");
        sb.append("<br> &nbsp;&nbsp; Sessions are used to organize Map Panels "
                + "containing related datasets.");
        sb.append("<br> &nbsp;&nbsp; Defaults may be added to the Session, and "
                + "Map Panels may be added for working with data.");
        sb.append("<br> &nbsp;&nbsp; Right click to add map panels.</html>");
        return sb.toString();
    }

    /**
     * Used by the close and hide actions after they set their flag. The session is saved first,
     * then its window is force-closed and the name refreshed. If the save throws, the window stays
     * open and the exception is only logged.
     */
    final void saveAndCloseSettings() {
        try {
            getSettings().saveSettings();
            // the session closes its ViewRainSession top component, if any
            ViewRainSessionTopComponent vrstc = (ViewRainSessionTopComponent) getSettings().
                    getWeakProperties().get(
                            ViewRainSessionTopComponent.class.getSimpleName());
            if (vrstc != null) {
                vrstc.forceClose();
            }
            fireDisplayNameChange("", getHtmlDisplayName());
        } catch (Exception e) {
            Logger.getLogger(WorkSessionNode.class.getName()).
                    log(Level.SEVERE, "An exception occurred while "
                            + "attempting to save the session", e);
        }
    }

}
