/*
 * Creates work sessions and map panels without attaching them: the session comes from
 * WorkSessionFactory, and the map panel is built for the given session and loaded at once.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.util.List;

/**
 * Makes new work sessions and map panels; the caller adds them to their owner.
 */
public final class MapPanelFactory {

    private MapPanelFactory() {
    }

    /**
     * @param errors receives the problems met
     */
    public static IWorkSession createWorkSession(IWorkstationManager workstationManager, String name, List errors) {
        return WorkSessionFactory.getWorkSession(workstationManager, name, errors, true);
    }

    /**
     * @param errors receives the problems met
     */
    public static IMapPanelSettings createMapPanel(IWorkSession workSession, String name, List errors) {
        WorkspaceMapPanelSettings mapPanel = new WorkspaceMapPanelSettings(workSession, name);
        // Load problems are appended to the caller's list; the panel is returned even when some
        // were reported.
        errors.addAll(mapPanel.loadSettings());
        return mapPanel;
    }
}
