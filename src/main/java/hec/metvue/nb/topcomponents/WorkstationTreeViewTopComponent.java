/*
 * Hosts the workstation tree in a NetBeans window: an ExplorerManager backs the MyTreeView, its
 * root node is built from the current workstation manager, and its selection is exposed through
 * this component's lookup. One shared instance is created lazily by getDefault, and findInstance
 * locates it through the window system. When the window opens it first checks that the command
 * line was processed. componentReset then either builds the tree and initializes the mouse-mode
 * bar and the two cursor toggle actions with the workstation manager, or shows a placeholder node
 * when there is none. writeProperties saves each session's map layout, then the workstation
 * settings and user preferences.
 */
package hec.metvue.nb.topcomponents;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.ActivatePropertiesWindow;
import hec.metvue.nb.actions.ToggleMimicCursorAction;
import hec.metvue.nb.actions.ToggleMouseTrackingAction;
import hec.metvue.nb.helpers.CommandLineProcessor;
import hec.metvue.nb.helpers.OutputRedirector;
import hec.metvue.nb.nodes.NothingNode;
import hec.metvue.nb.nodes.WorkstationManagerNode;
import hec.metvue.nb.ui.MouseModeButtonBar;
import hec.metvue.nb.ui.MyTreeView;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.ChecksumUtil;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.openide.LifecycleManager;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class WorkstationTreeViewTopComponent extends TopComponent implements ExplorerManager.Provider {
    /**
     * Singleton, set by getDefault or adopted by readProperties; getDefault and findInstance reach
     * it under the class lock.
     */
    private static WorkstationTreeViewTopComponent instance;
    public static final String PREFERRED_ID = "WorkstationTreeViewTopComponent";
    private final ExplorerManager _manager = new ExplorerManager();
    /**
     * Stays null if creating the redirector fails; that failure is only logged.
     */
    private OutputRedirector _stdoutPipe;
    /**
     * Last workstation manager the tree was built for; initTree compares against it so the root is
     * rebuilt only when the manager changes.
     */
    private IWorkstationManager _oldWorkstationManager = null;

    private WorkstationTreeViewTopComponent() {
        setOpaque(false);

        initComponents();
        setName(NbBundle.getMessage(WorkstationTreeViewTopComponent.class, "CTL_WorkstationTreeViewTopComponent"));
        setToolTipText(NbBundle.getMessage(WorkstationTreeViewTopComponent.class, "HINT_WorkstationTreeViewTopComponent"));

        try {
            _stdoutPipe = new OutputRedirector(OutputRedirector.OutputChoice.stdout, "output");
        } catch (Exception ex) {
            Logger.getLogger(WorkstationTreeViewTopComponent.class.getName()).log(Level.SEVERE, "Failed to set redirector", ex);
        }

        initActions();

        // Publishes the explorer manager's selected nodes and this component's action map in the
        // component's lookup, so context-sensitive actions see them.
        associateLookup(ExplorerUtils.createLookup(_manager, getActionMap()));

        // The user cannot close this window.
        putClientProperty(TopComponent.PROP_CLOSING_DISABLED, Boolean.TRUE);

        // Deferred until the main window is shown, then the properties window action runs once.
        WindowManager.getDefault().invokeWhenUIReady(
                new Runnable() {
                    @Override
                    public void run() {
                        ActivatePropertiesWindow actPropAction = new ActivatePropertiesWindow();
                        actPropAction.actionPerformed(null);
                    }
                });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        myTreeView1 = new hec.metvue.nb.ui.MyTreeView();

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(myTreeView1, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(myTreeView1, javax.swing.GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
        );
    }

    private hec.metvue.nb.ui.MyTreeView myTreeView1;

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only, i.e. deserialization routines;
     * you should use WorkstationTreeViewTopComponent.findInstance().
     */
    public static synchronized WorkstationTreeViewTopComponent getDefault() {
        if (instance == null) {
            instance = new WorkstationTreeViewTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the WorkstationTreeViewTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized WorkstationTreeViewTopComponent findInstance() {
        // Looks the window up by its ID; if it is absent or registered under another type, a
        // warning is logged and the lazily created singleton is returned instead.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(WorkstationTreeViewTopComponent.class.getName()).warning(
                    "Cannot find WorkstationTreeViewTopComponent component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof WorkstationTreeViewTopComponent) {
            return (WorkstationTreeViewTopComponent) win;
        }
        Logger.getLogger(WorkstationTreeViewTopComponent.class.getName()).warning(
                "There seem to be multiple components with the 'WorkstationTreeViewTopComponent' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    public void componentOpened() {
        if (!CommandLineProcessor.commandLineProcessed) {
            // showConfirmDialog returns 1 (NO_OPTION) when the user answers No, which shuts the
            // application down; Yes or closing the dialog goes on to the reset.
            if (1 == javax.swing.JOptionPane.showConfirmDialog(null,
                    "The command line was not properly processed. No command line options were processed.\r\nDo you wish to continue with the default settings?",
                    "Command Line Parsing Error", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE)) {
                LifecycleManager.getDefault().exit();
                return;
            }
        }
        componentReset();
    }

    /**
     * Can be called again to rebuild the tree and reinitialize the dependent UI singletons for the
     * current workstation manager.
     */
    public void componentReset() {
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();

        if (wsm != null) {
            initTree();
            MouseModeButtonBar.getInstance().initialize(wsm);
            ToggleMouseTrackingAction.getInstance().initialize(wsm);
            ToggleMimicCursorAction.getInstance().initialize(wsm);
        } else {
            // With no workstation manager, the tree shows a placeholder node as its root instead.
            _manager.setRootContext(new NothingNode());
        }
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");

        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();

        try {
            if (wsm != null) {
                // Each session whose weak properties hold a map window has that window save its
                // layout; a failure is rethrown to the outer catch, which aborts the loop,
                // skipping the remaining sessions, and logs it.
                for (IWorkSession ws : wsm.getWorkSessions()) {
                    ViewRainSessionTopComponent vrtc = (ViewRainSessionTopComponent) ws.getWeakProperties().get("ViewRainSessionTopComponent");
                    try {
                        if (vrtc != null) {
                            vrtc.saveMapLayout();
                        }
                    } catch (Exception ex) {
                        throw wrapException(ex);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "Error saving settings.", ex);
        }

        try {
            // Runs even if saving a layout failed; flushing the user preference root forces the
            // saved settings out to the backing store.
            wsm.saveSettings();
            Preferences.userRoot().flush();
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "Error saving settings.", ex);
        }
    }

    /**
     * Adopts this object as the singleton when none exists yet and returns the singleton, so
     * deserialization yields the same instance getDefault gives.
     */
    Object readProperties(java.util.Properties p) {
        if (instance == null) {
            instance = this;
        }
        instance.readPropertiesImpl(p);
        return instance;
    }

    private void readPropertiesImpl(java.util.Properties p) {
        p.getProperty("version");
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return _manager;
    }

    /**
     * Obtain a single checksum from the names of all the nodes selected in this instance, including their ancestors.
     *
     * @return a single checksum representing the state of the selection in this object.
     */
    public long getSelectedNodesChecksum() {

        // Folds the name of each selected node, then of each of its ancestors up to the root, into
        // one CRC-64 chained from 0; with nothing selected the result is 0. Selecting leaf A under
        // root R hashes A and then R, and an ancestor shared by two selected nodes is hashed once
        // for each of them.
        long d = 0;
        Node[] nodes = _manager.getSelectedNodes();
        for (int i = 0; i < nodes.length; i++) {
            Node n = nodes[i];
            while (n != null) {
                d = ChecksumUtil.getCrc64(d, n.getName());
                n = n.getParentNode();
            }
        }
        return d;
    }

    @Override
    protected void componentActivated() {
        super.componentActivated();
        // Turns the explorer manager's actions on while this window is active;
        // componentDeactivated turns them off again.
        ExplorerUtils.activateActions(_manager, true);
    }

    @Override
    protected void componentDeactivated() {
        super.componentDeactivated();
        ExplorerUtils.activateActions(_manager, false);
    }

    private void initActions() {
    }

    public MyTreeView getTree() {
        return myTreeView1;
    }

    private void initTree() {
        try {
            IWorkstationManager wsm = WorkstationManager.getWorkstationManager();

            try {
                // Rebuilds the root only for a manager that is not equal to the last one, so
                // repeated resets with the same manager keep the existing tree.
                if (_oldWorkstationManager == null || !((Object) _oldWorkstationManager).equals(wsm)) {
                    _oldWorkstationManager = wsm;
                    _manager.setRootContext(new WorkstationManagerNode(wsm));
                    // Queued on the event thread so it runs after the new root is in place.
                    SwingUtilities.invokeLater(() -> myTreeView1.touchAllNodes());
                }
            } catch (Exception ex) {
                // wrapException hands back the same exception, so it reaches the outer catch,
                // which logs it at SEVERE.
                throw wrapException(ex);
            }
        } catch (Exception ex) {
            Logger.getLogger(WorkstationTreeViewTopComponent.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    private static Exception wrapException(Exception e) {
        return e;
    }
}
