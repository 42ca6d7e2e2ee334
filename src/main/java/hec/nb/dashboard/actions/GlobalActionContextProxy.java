/*
 * Stands in for the platform's global action context with a merged lookup that adds three parts to
 * the standard one. Those parts are a lock marker (a DashboardLocked or DashboardUnlocked
 * instance), an unlocked-configuration marker present only while a configuration is set and the
 * dashboard is unlocked, and the current configuration. Actions keyed to these types switch on and
 * off as lockDashboard, unlockDashboard and setConfiguration add and remove instances.
 * DashboardLocked and DashboardUnlocked reach this class through the default lookup.
 */
package hec.nb.dashboard.actions;

import hec.nb.dashboard.CurrentConfiguration;
import hec.nb.dashboard.DashboardUnlockedConfiguration;

import java.nio.file.Path;
import java.util.Objects;

import org.netbeans.modules.openide.windows.GlobalActionContextImpl;
import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;

public class GlobalActionContextProxy implements ContextGlobalProvider {

    private final GlobalActionContextImpl globalContextProvider;
    private final Lookup globalContextLookup;
    private Lookup projectLookup;
    private Lookup proxyLookup;

    private final InstanceContent _unlockedContent = new InstanceContent();
    private final InstanceContent _currentConfigurationContent;
    private final CurrentConfiguration _currentConfiguration;
    private final InstanceContent _unlockedConfigurationContent = new InstanceContent();
    /**
     * Static, so constructing another proxy replaces the marker shared by all instances.
     */
    private static DashboardUnlockedConfiguration _unlockedConfiguration;

    private final static DashboardUnlocked UNLOCK = new DashboardUnlocked();
    private final static DashboardLocked LOCK = new DashboardLocked();
    /**
     * Starts false, and neither lock marker is in the lookup until one of the lock methods runs.
     */
    private boolean _locked;
    private Object _configuration;

    public GlobalActionContextProxy() {
        _currentConfigurationContent = new InstanceContent();
        _unlockedConfiguration = new DashboardUnlockedConfiguration();
        globalContextProvider = new GlobalActionContextImpl();
        globalContextLookup = globalContextProvider.createGlobalContext();
        _currentConfiguration = new CurrentConfiguration(null);
    }

    @Override
    public Lookup createGlobalContext() {
        // Built once and cached, so every caller gets the same merged lookup and later content
        // changes show up in it.
        if (proxyLookup == null) {
            projectLookup = new AbstractLookup(_unlockedContent);
            Lookup unlockedConfigurationLookup = new AbstractLookup(_unlockedConfigurationContent);
            Lookup currentConfigurationLookup = new AbstractLookup(_currentConfigurationContent);
            proxyLookup = new ProxyLookup(globalContextLookup, projectLookup,
                    unlockedConfigurationLookup, currentConfigurationLookup);
        }
        return proxyLookup;
    }

    public void lockDashboard() {
        // Locking always drops the unlocked-configuration marker, whatever configuration is set.
        _unlockedContent.add(LOCK);
        _unlockedContent.remove(UNLOCK);
        _unlockedConfigurationContent.remove(_unlockedConfiguration);
        _locked = true;
    }

    public void unlockDashboard() {
        _unlockedContent.add(UNLOCK);
        _unlockedContent.remove(LOCK);
        _locked = false;
        // Since _locked was just cleared, only a null configuration keeps the marker out here.
        if (_configuration != null && !_locked) {
            _unlockedConfigurationContent.add(_unlockedConfiguration);
        } else {
            _unlockedConfigurationContent.remove(_unlockedConfiguration);
        }
    }

    public boolean isLocked() {
        return _locked;
    }

    public void setConfiguration(Object configuraiton) {
        Object oldConfiguration = _configuration;
        _configuration = configuraiton;

        if (_configuration != null && !_locked) {
            _unlockedConfigurationContent.add(_unlockedConfiguration);
        } else {
            _unlockedConfigurationContent.remove(_unlockedConfiguration);
        }

        // The current configuration is published again only when the value changes. The same
        // instance is removed and re-added around setConfiguration so lookup listeners see a
        // change. A non-null value must be a Path, or the cast fails.
        if (!Objects.equals(oldConfiguration, configuraiton)) {
            if (configuraiton == null) {
                _currentConfigurationContent.remove(_currentConfiguration);
            } else {
                _currentConfigurationContent.remove(_currentConfiguration);
                _currentConfiguration.setConfiguration((Path) configuraiton);
                _currentConfigurationContent.add(_currentConfiguration);
            }
        }
    }

}
