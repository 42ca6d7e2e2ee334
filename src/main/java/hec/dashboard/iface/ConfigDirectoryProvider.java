package hec.dashboard.iface;

import java.nio.file.Path;

/**
 * This interface defines configuration directory.
 */
public interface ConfigDirectoryProvider {
    /**
     * The location where the configuration is stored.
     *
     * @return location
     */
    Path getConfigurationDirectory();
}
