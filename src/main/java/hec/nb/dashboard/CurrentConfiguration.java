/*
 * Holds one folder path, given at construction and replaceable later; null stands for no
 * configuration.
 */
package hec.nb.dashboard;

import java.nio.file.Path;

/**
 * Context object put in the global lookup while a dashboard configuration is current; it holds
 * the folder of that configuration (null when none is set).
 */
public class CurrentConfiguration {

    private Path _configuration;

    public CurrentConfiguration(Path configuration) {
        _configuration = configuration;
    }

    /**
     * Changes this same instance, so the object stays the same while its folder changes.
     */
    public void setConfiguration(Path configuration) {
        _configuration = configuration;
    }

}
