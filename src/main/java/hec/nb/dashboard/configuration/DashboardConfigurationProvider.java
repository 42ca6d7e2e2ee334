/*
 * Process-wide singleton that holds one configuration directory path and tells registered
 * PropertyChangeListeners each time the path is set. The directory is null until
 * setDashboardConfigDir is first called.
 */
package hec.nb.dashboard.configuration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DashboardConfigurationProvider  {

    private static final DashboardConfigurationProvider INSTANCE = new DashboardConfigurationProvider();
    public static final String DASHBOARD_CONFIG_PATH_CHANGED = "Dashboard_Config_Path_Changed";

    private final List<PropertyChangeListener>  _listeners = new ArrayList<>();
    
  
    private DashboardConfigurationProvider() {
    }

    public static DashboardConfigurationProvider getInstance() {
        return INSTANCE;
    }


    private Path _configDir;

    public Path getDashboardConfigDir() {
        return _configDir;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Duplicates are kept and the list is unsynchronized, so a listener added twice is
        // notified twice.
        _listeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _listeners.remove(listener);
    }


    public void setDashboardConfigDir(Path path) {
     
        // The event is built before assignment so that it carries the previous path as its old
        // value. Every listener is called even when the new path equals the old one.
        final PropertyChangeEvent propertyChangeEvent = new PropertyChangeEvent(this, DASHBOARD_CONFIG_PATH_CHANGED, _configDir, path);
        _configDir = path;
        _listeners.stream().forEach(listener -> {
            listener.propertyChange(propertyChangeEvent);
        });
    }

}
