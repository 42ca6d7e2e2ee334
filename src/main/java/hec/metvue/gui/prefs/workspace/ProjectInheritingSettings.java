/*
 * Keeps a work session's settings under the workstation's "sessions" node, and its map panels both
 * as children of its own "mappanels" node and in an in-memory list. Loading rebuilds that list
 * from the stored child nodes, saving writes the session and then each panel, and deleting removes
 * the whole session node. Adding and removing panels fire events to the listeners, and the TIN
 * modified state is read from and pushed to the panels. Cloning saves first so the copy starts
 * from the current state.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IRadarCalibrationToolSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.prefs.BackingStoreException;

/**
 * A work session: settings that inherit from the project (the workstation) and hold map panels.
 * It is kept in the "sessions" node of the workstation, its map panels in its "mappanels" node.
 */
public class ProjectInheritingSettings extends CommonWorkspaceSettings implements IWorkSession {

    static final String SESSIONS_NODE = "sessions";
    static final String MAP_PANELS_NODE = "mappanels";

    private final IWorkstationManager _workstationManager;
    private final List<IMapPanelSettings> _mapPanels = new ArrayList<>();
    private IRadarCalibrationToolSettings _radarCalibrationToolSettings = new IRadarCalibrationToolSettings() {
    };

    public ProjectInheritingSettings(IWorkstationManager workstationManager, String name) {
        // The session node is sessions/name beneath the workstation node, created if absent, so
        // two sessions of one name use the same stored settings.
        super(workstationManager, workstationManager.getNode().node(SESSIONS_NODE).node(name), name);
        _workstationManager = workstationManager;
        _tinProviderManager = new TinProviderManagerImpl(this, _node.node("tinproviders"));
        // Registers this session to hear the TIN provider manager's changes.
        _tinProviderManager.addWeakPropertyChangeListener(this);
    }

    /**
     * Reads the session's settings and its map panels; a map panel that fails to load is reported
     * and left out.
     */
    @Override
    public List<ErrorMessage> loadSettings() {
        List<ErrorMessage> errors = super.loadSettings();
        // Clearing first keeps a second load from listing each panel twice.
        _mapPanels.clear();
        try {
            for (String name : _node.node(MAP_PANELS_NODE).childrenNames()) {
                WorkspaceMapPanelSettings mapPanel = new WorkspaceMapPanelSettings(this, name);
                errors.addAll(mapPanel.loadSettings());
                // Each panel is kept whatever errors its own load reported; those errors are
                // passed up with the session's.
                _mapPanels.add(mapPanel);
            }
        } catch (BackingStoreException ex) {
            // If the child names cannot be read, no panel is loaded and the failure is reported as
            // a severe error instead of thrown.
            errors.add(new ErrorMessage(Level.SEVERE, "Map panel settings load error for session [" + _name + "]. Error was " + ex.getMessage()));
        }
        return errors;
    }

    @Override
    public void saveSettings() throws Exception {
        super.saveSettings();
        // Panels are saved after the session; an exception from either stops the remaining saves
        // and reaches the caller.
        for (IMapPanelSettings mapPanel : _mapPanels) {
            mapPanel.saveSettings();
        }
    }

    @Override
    public void deleteSettings() {
        super.deleteSettings();
        try {
            // Removing the session node also removes the stored map panels beneath it.
            _node.removeNode();
        } catch (BackingStoreException ex) {
        }
    }

    @Override
    public List<IMapPanelSettings> getMapPanels() {
        // Callers get a read-only view, so panels change only through addMapPanel and
        // removeMapPanel, which fire the events.
        return Collections.unmodifiableList(_mapPanels);
    }

    @Override
    public List<IMapPanelSettings> getChildren() {
        return getMapPanels();
    }

    @Override
    public boolean addMapPanel(IMapPanelSettings mapPanelSettings) {
        // A null panel or one already present by equals is refused with false and no event; an
        // accepted panel is not saved here.
        if (mapPanelSettings == null || _mapPanels.contains(mapPanelSettings)) {
            return false;
        }
        _mapPanels.add(mapPanelSettings);
        _propertyChangeHandler.firePropertyChange(MAPPANELADDED, null, mapPanelSettings);
        return true;
    }

    /**
     * Removes the map panel and deletes its stored settings.
     */
    @Override
    public boolean removeMapPanel(IMapPanelSettings mapPanelSettings) {
        if (!_mapPanels.remove(mapPanelSettings)) {
            return false;
        }
        // Stored settings are deleted only for a panel that was actually in the list.
        mapPanelSettings.deleteSettings();
        _propertyChangeHandler.firePropertyChange(MAPPANELREMOVED, mapPanelSettings, null);
        return true;
    }

    /**
     * Saves this session, copies its stored settings to a session of the new name and loads that.
     */
    @Override
    public IWorkSession cloneWorkSession(String newName, List<ErrorMessage> errorMessages) throws Exception {
        // Saving first makes the stored node hold the current state before it is copied.
        saveSettings();
        ProjectInheritingSettings copy = new ProjectInheritingSettings(_workstationManager, newName);
        WorkspaceMapPanelSettings.copy(_node, copy._node);
        // The copy's load errors go to the caller's list, and the copy is returned even when there
        // are some.
        errorMessages.addAll(copy.loadSettings());
        return copy;
    }

    @Override
    public IRadarCalibrationToolSettings getRadarCalibrationToolSettings() {
        return _radarCalibrationToolSettings;
    }

    @Override
    public void setRadarCalibrationToolSettings(IRadarCalibrationToolSettings settings) {
        _radarCalibrationToolSettings = settings;
    }

    @Override
    public boolean isTinDataModified() {
        for (IMapPanelSettings mapPanel : _mapPanels) {
            // True as soon as one panel reports modified data; a session without panels reports
            // false.
            if (mapPanel.isTinDataModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTinDataModified(boolean modified) {
        for (IMapPanelSettings mapPanel : _mapPanels) {
            mapPanel.setTinDataModified(modified);
        }
    }

    @Override
    public String getListingOfModifiedChildren() {
        StringBuilder sb = new StringBuilder();
        for (IMapPanelSettings mapPanel : _mapPanels) {
            sb.append(mapPanel.getListingOfModifiedChildren());
        }
        return sb.toString();
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // The event's new value is the inactive flag, the opposite of active, with no old value.
        _propertyChangeHandler.firePropertyChange(WORKSESSIONINACTIVEFLAGCHANGED, null, !active);
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        _propertyChangeHandler.firePropertyChange(WORKSESSIONVISIBILITYFLAGCHANGED, null, hidden);
    }
}
