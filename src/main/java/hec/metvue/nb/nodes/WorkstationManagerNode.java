/*
 * Root node for a project (IWorkstationManager) in the NetBeans node tree. Its children come from
 * a WorkstationManagerNodeContainer built from the same settings. It builds the project context
 * menu and shows the preferences file path as its name and tooltip. It also tracks whether it is
 * among the selected nodes. On construction it hands the manager to the legend window, if that
 * window exists.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.ActivatePropertiesWindow;
import hec.metvue.nb.actions.EditAttributeSchemas;
import hec.metvue.nb.actions.EditContourPalettes;
import hec.metvue.nb.actions.EditScales;
import hec.metvue.nb.topcomponents.LegendTopComponent;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import javax.swing.Action;

import org.openide.nodes.Node;
import org.openide.windows.WindowManager;

public class WorkstationManagerNode extends MetVueNode<IWorkstationManager> {

    private static final String GLOBAL_SET_NAME = "globalset";

    public WorkstationManagerNode(IWorkstationManager settings) {
        // The child container is built from the same settings object as the node, so both read and
        // change one manager.
        super(new WorkstationManagerNodeContainer(settings), settings);

        setIconBaseWithExtension("hec/metvue/nb/resources/icons/resultset_next.png");

        //Find the legend.
        LegendTopComponent ltc = (LegendTopComponent) WindowManager.getDefault().findTopComponent("LegendTopComponent");
        if (ltc != null) {
            ltc.setWorkstationManager(settings);
        }
    }

    @Override
    public Action[] getActions(boolean arg0) {
        // Each call builds fresh action objects, so UnHideSession recomputes its enabled state
        // every time the menu opens.
        ArrayList<Action> tmp = new ArrayList<Action>();

        tmp.add(new AddSession(this));
        tmp.add(new UnHideSession(this));
        // In a NetBeans action array, a null entry is drawn as a menu separator, which groups the
        // session, editor, cache and properties actions.
        tmp.add(null);
        tmp.add(new EditContourPalettes(this.getSettings()));
        tmp.add(new EditScales(this.getSettings()));
        tmp.add(new EditAttributeSchemas(this.getSettings()));
        tmp.add(null);
        tmp.add(new ClearMapCache(this));
        tmp.add(null);
        tmp.add(new ActivatePropertiesWindow());
        return tmp.toArray(new Action[]{});
    }

    public void createNodes() {
        WorkstationManagerNodeContainer wmnc = (WorkstationManagerNodeContainer) getChildren();
        // Delegates to the container, which builds the child nodes from the current settings.
        wmnc.createNodes(getSettings());
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        super.propertyChange(pce);
        if (pce.getPropertyName().equals("selectedNodes")) {
            // Any selectedNodes event first clears focus; it becomes true only if this exact node
            // (an identity check) is in the new selection. Other property names leave focused
            // unchanged.
            focused = false;
            if (pce.getNewValue() instanceof Node[]) {
                Node[] selNodes = (Node[]) pce.getNewValue();
                for (Node node : selNodes) {
                    if (node == (Node) this) {
                        focused = true;
                        return;
                    }
                }
            }
        }

    }

    @Override
    public String getHtmlNameContent() {
        // The node shows the absolute path of the project's preferences file instead of a short
        // name.
        return this.getSettings().getPreferencesFile().getAbsolutePath();
    }

    void refreshKeys() {
        WorkstationManagerNodeContainer sc = (WorkstationManagerNodeContainer) this.getChildren();
        // Package-level hook that lets other nodes ask the container to rebuild its child keys.
        sc.refreshKeys();
    }

    @Override
    public String getShortDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>Project: ").append(this.getSettings().getPreferencesFile().getAbsolutePath());
        sb.append("<br> &nbsp;&nbsp; A Project is an organization of Sessions, typically representing a specific region or modeling purpose.");
        sb.append("<br> &nbsp;&nbsp; A user can set defaults for the Project, and add Sessions to begin working.");
        sb.append("<br> &nbsp;&nbsp; Right click to add sessions.</html>");
        return sb.toString();
    }

}
