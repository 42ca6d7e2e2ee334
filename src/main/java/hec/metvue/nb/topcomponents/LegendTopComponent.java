/*
 * Keeps one legend window in step with the workstation manager. The legend starts from the
 * manager's common settings and switches to a map panel's settings each time the manager reports
 * that the panel gained the focus. Events may arrive on any thread and are replayed on the Swing
 * event thread before the legend panel is touched; any other event only repaints the legend as it
 * is.
 */
package hec.metvue.nb.topcomponents;

import hec.metvue.gui.gui.LegendPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Window around the legend of the map panel that last gained the focus.
 */
public final class LegendTopComponent extends TopComponent implements PropertyChangeListener {

    /**
     * Created lazily by getDefault under the class lock; the private constructor makes this the
     * only instance.
     */
    private static LegendTopComponent instance;
    public static final String PREFERRED_ID = "LegendTopComponent";
    private final LegendPanel _legendPanel = new LegendPanel();
    private IWorkstationManager _workstationManager = null;

    private LegendTopComponent() {
        setName("Legend");
        setToolTipText("Legend of the active map window");
        setLayout(new BorderLayout());
        add(_legendPanel, BorderLayout.CENTER);
    }

    /**
     * Gets the default instance; the window system creates it through this method.
     */
    public static synchronized LegendTopComponent getDefault() {
        if (instance == null) {
            instance = new LegendTopComponent();
        }
        return instance;
    }

    /**
     * Follows the focus changes of the given manager; the legend starts with the manager's own
     * settings.
     */
    public void setWorkstationManager(IWorkstationManager workstationManager) {
        // Passing the manager already held returns early, so its common settings do not replace
        // the legend of the map panel now in focus.
        if (_workstationManager == workstationManager) {
            return;
        }
        if (_workstationManager != null) {
            // The old manager is unregistered first, so this window never follows two managers at
            // once.
            _workstationManager.removeWeakPropertyChangeListener(this);
        }
        _workstationManager = workstationManager;
        if (_workstationManager != null) {
            _workstationManager.addWeakPropertyChangeListener(this);
        }
        // This also runs when the manager is null, and then passes null on to the legend panel.
        setLegendSettings(_workstationManager);
    }

    private void setLegendSettings(ICommonWorkspaceSettings settings) {
        _legendPanel.setCommonSettings(settings);
        _legendPanel.repaint();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        if (!SwingUtilities.isEventDispatchThread()) {
            // The same event is re-posted to the event thread and this call returns, so the code
            // below always runs on that thread.
            SwingUtilities.invokeLater(() -> propertyChange(evt));
            return;
        }
        // The focus event carries the map panel settings in the new value.
        if ("mappanelgainedfocus".equals(evt.getPropertyName()) && evt.getNewValue() instanceof IMapPanelSettings) {
            setLegendSettings((IMapPanelSettings) evt.getNewValue());
        } else {
            _legendPanel.repaint();
        }
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
