/*
 * Looks up sessions and map panels of the workstation manager by name, and opens their windows or
 * brings them forward. Each finder returns null on null input, so callers can chain findSession
 * into findMapPanelSettings into findAssociatedMapFrame and check only the end. Windows are found
 * through the weak properties of the session or of the map panel settings. A map panel frame is
 * only made once its session window is open, so activateSession must run before activateMapPanel,
 * as createViewRainSessionTopComponent does for the session.
 */
package hec.metvue.nb.helpers;

import hec.metvue.gui.prefs.workspace.MapPanelFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds and opens the windows of sessions and map panels by their names. A session's window is
 * kept in its weak properties under "ViewRainSessionTopComponent", and a map panel's internal
 * frame in the map panel settings under the same key.
 */
public class SessionAndMapPanelHelpers {

    /**
     * One key serves both maps: a session's weak properties map it to its top component, and a map
     * panel's settings map it to its internal frame.
     */
    private static final String WINDOWKEY = "ViewRainSessionTopComponent";

    private SessionAndMapPanelHelpers() {
    }

    /**
     * @return the session of that name, or null
     */
    static IWorkSession findSession(String sessionName) {
        // A missing manager or name gives null rather than an exception; the scan returns the
        // first session whose name matches, so later sessions of the same name are never found.
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        if (wsm == null || sessionName == null) {
            return null;
        }
        for (IWorkSession session : wsm.getWorkSessions()) {
            if (sessionName.equals(session.getName())) {
                return session;
            }
        }
        return null;
    }

    /**
     * @return the map panel settings of that name in the session, or null
     */
    static IMapPanelSettings findMapPanelSettings(IWorkSession session, String mapPanelName) {
        // A null session is accepted so that the result of findSession can be passed straight in.
        if (session == null || mapPanelName == null) {
            return null;
        }
        for (IMapPanelSettings settings : session.getMapPanels()) {
            if (mapPanelName.equals(settings.getName())) {
                return settings;
            }
        }
        return null;
    }

    /**
     * @return the open internal frame of the map panel, or null when it has none
     */
    public static MapInternalFrame findAssociatedMapFrame(IWorkSession session, IMapPanelSettings settings) {
        if (session == null || settings == null) {
            return null;
        }
        // The weak property may be absent or hold another type; anything but a MapInternalFrame
        // gives null.
        Object frame = settings.getWeakProperties().get(WINDOWKEY);
        return frame instanceof MapInternalFrame ? (MapInternalFrame) frame : null;
    }

    public static MapInternalFrame findAssociatedMapFrame(String sessionName, String mapPanelName) {
        IWorkSession session = findSession(sessionName);
        return findAssociatedMapFrame(session, findMapPanelSettings(session, mapPanelName));
    }

    /**
     * @return the map panel shown for the named session and map panel, or null when it is not open
     */
    public static MapPanel findAssociatedMapPanel(String sessionName, String mapPanelName) {
        MapInternalFrame frame = findAssociatedMapFrame(sessionName, mapPanelName);
        return frame == null ? null : frame.getMapPanel();
    }

    /**
     * Opens the window of the named session, or brings it forward when it is open.
     *
     * @return false when there is no session of that name
     */
    public static boolean activateSession(String sessionName) {
        IWorkSession session = findSession(sessionName);
        if (session == null) {
            return false;
        }
        // The cast assumes that whatever sits under the key in a session's weak properties is its
        // top component.
        ViewRainSessionTopComponent tc = (ViewRainSessionTopComponent) session.getWeakProperties().get(WINDOWKEY);
        if (tc == null) {
            // Only when no window exists is the session marked active and a new top component
            // built and opened; requestActive then runs in either case, so an open window is
            // brought forward as well.
            session.setActive(true);
            tc = new ViewRainSessionTopComponent(session);
            tc.open();
        }
        tc.requestActive();
        return true;
    }

    /**
     * Opens the named map panel in the window of its session, which must be open.
     *
     * @param toFront brings the frame in front of the other frames of the session
     * @param select makes the frame the selected one
     * @return false when the session window or the map panel is not found
     */
    public static boolean activateMapPanel(String sessionName, String mapPanelName, boolean toFront, boolean select) {
        IWorkSession session = findSession(sessionName);
        // A missing session gives null settings here, so the one check below covers both cases.
        IMapPanelSettings settings = findMapPanelSettings(session, mapPanelName);
        if (settings == null) {
            return false;
        }
        ViewRainSessionTopComponent tc = (ViewRainSessionTopComponent) session.getWeakProperties().get(WINDOWKEY);
        if (tc == null) {
            return false;
        }
        // If the map panel has no frame yet, it is marked active and the session window is asked
        // to add one, then the frame is looked up again under the same key; if it is still absent
        // the method returns false.
        MapInternalFrame frame = findAssociatedMapFrame(session, settings);
        if (frame == null) {
            settings.setActive(true);
            tc.addNewMapWindow(settings);
            frame = findAssociatedMapFrame(session, settings);
        }
        if (frame != null) {
            if (toFront) {
                frame.toFront();
            }
            if (select) {
                try {
                    // A vetoed selection still lets the method return true, since the frame
                    // exists.
                    frame.setSelected(true);
                } catch (PropertyVetoException e) {
                    // the frame refused the selection; it stays open
                }
            }
        }
        return frame != null;
    }

    /**
     * Creates a session of that name with one map panel per name of the list, unless the session
     * exists, and opens its window.
     *
     * @return true when the session window is open
     */
    public static boolean createViewRainSessionTopComponent(String sessionName, List panelNames) throws Exception {
        IWorkstationManager wsm = WorkstationManager.getWorkstationManager();
        if (wsm == null) {
            return false;
        }
        // A session of that name is reused, not recreated; a new one comes from the factory and is
        // added to the manager, and factory exceptions reach the caller.
        IWorkSession session = findSession(sessionName);
        if (session == null) {
            List errors = new ArrayList();
            session = MapPanelFactory.createWorkSession(wsm, sessionName, errors);
            wsm.addWorkSession(session);
        }
        if (panelNames != null) {
            for (Object name : panelNames) {
                // Each element becomes a name through String.valueOf, so any object works and a
                // null element becomes the name "null"; names that already have settings in the
                // session are left alone.
                if (findMapPanelSettings(session, String.valueOf(name)) == null) {
                    List errors = new ArrayList();
                    IMapPanelSettings settings = MapPanelFactory.createMapPanel(session, String.valueOf(name), errors);
                    session.addMapPanel(settings);
                }
            }
        }
        // The window is opened by looking the name up again, so the result is false if the manager
        // does not return the session afterwards.
        return activateSession(sessionName);
    }
}
