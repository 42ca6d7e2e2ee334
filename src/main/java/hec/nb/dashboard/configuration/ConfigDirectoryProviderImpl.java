/*
 * Supplies the configuration directory by returning the absolute path of the dashboard
 * configuration that the shared DashboardConfigurationService currently holds.
 */
package hec.nb.dashboard.configuration;

import hec.dashboard.iface.ConfigDirectoryProvider;

import java.nio.file.Path;

public class ConfigDirectoryProviderImpl implements ConfigDirectoryProvider{

    public ConfigDirectoryProviderImpl() {
    }

    
    public Path getConfigurationDirectory() {
        return DashboardConfigurationService.getInstance().getAbsoluteCurrentDashboardConfig();
    }
    
}
