package hec.dashboard.iface;

import hec.dashboard.properties.Properties;

/**
 * Implemented by components that expose the Properties they present.
 */
public interface PropertyComponent {
    
    /**
     * The propertiesHandler for this PropertyPanel.
     *
     * @return properties
     */
    Properties getPropertiesHandler();
    
}
