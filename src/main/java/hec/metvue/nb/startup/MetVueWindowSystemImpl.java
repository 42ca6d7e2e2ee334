/*
 * Window system that keeps the main window hidden when the command line asks for it, running
 * Installer.ServerRunnable instead of showing. Setting the remote override to true restores normal
 * showing and makes reloadNodes do nothing; Installer.closing sets it back to false.
 */
package hec.metvue.nb.startup;

import hec.metvue.nb.helpers.CommandLineProcessor;
import hec.metvue.nb.nodes.MapPanelNode;
import hec.metvue.nb.nodes.WorkSessionNode;
import hec.metvue.nb.nodes.WorkstationManagerNode;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;

import javax.swing.SwingUtilities;

import org.netbeans.core.windows.WindowSystemImpl;
import org.openide.nodes.Node;

public class MetVueWindowSystemImpl extends WindowSystemImpl {

    /**
     * When true, show behaves normally even if hideMainWindow is set.
     */
    protected boolean _remoteShowOverride = false;

    @Override
    public void show() {

        boolean allOvveride = _remoteShowOverride;
        if (CommandLineProcessor.hideMainWindow && !allOvveride) {
            // Queued on the event thread so the RMI listener and title setup still run although
            // the window never appears.
            SwingUtilities.invokeLater(new Installer.ServerRunnable());
        }
        else {
            super.show();
        }
    }

    public void setRemoteOverride(boolean b) {
        _remoteShowOverride = b;
    }

    /**
     * In hidden mode only, rebuilds the workstation tree's root children and walks work sessions
     * and their map panels, calling getNodes at each level so the child nodes get created.
     */
    public void reloadNodes() {
        boolean allOvveride = _remoteShowOverride;
        if (CommandLineProcessor.hideMainWindow && !allOvveride) {
            WorkstationTreeViewTopComponent tc = WorkstationTreeViewTopComponent.findInstance();
            WorkstationManagerNode rootNode = (WorkstationManagerNode) tc.getExplorerManager().getRootContext();

            rootNode.createNodes();
            Node[] childNodes = rootNode.getChildren().getNodes();
            for (Node n : childNodes) {
                if (n instanceof WorkSessionNode) {
                    Node[] sessionChildNodes = n.getChildren().getNodes();
                    for (Node child : sessionChildNodes) {

                        if (child instanceof MapPanelNode) {
                            Node[] mapChildNodes = child.getChildren().getNodes();
                        }
                    }

                }
            }
        }
    }
}
