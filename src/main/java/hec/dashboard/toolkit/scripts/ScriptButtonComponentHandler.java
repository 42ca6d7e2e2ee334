/*
 * Hands the dashboard a script button and its descriptors, building a new component, type and
 * properties object on every call. setProperties, saveProperties, refresh and rebuild do nothing,
 * so the handler keeps no state between calls.
 */
package hec.dashboard.toolkit.scripts;

import hec.dashboard.iface.ComponentType;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;

/**
 * Button Component Handler
 *
 */
public class ScriptButtonComponentHandler implements DashboardComponentHandler<ScriptButtonComponent>{

    @Override
    public ScriptButtonComponent createComponent() {
        return new ScriptButtonComponent();
    }

    @Override
    public ComponentType getComponentType() {
        // A new type object on each call; it holds no state, so instances are interchangeable.
        return  new ScriptButtonComponentType();
    }

    @Override
    public Properties getProperties() {
        // A class of its own, so a saved dashboard holding the button is read back.
        return new ScriptButtonComponentProperties();
    }

    @Override
    public void setProperties(Properties handlerProperties) {
        
    }

    @Override
    public void saveProperties() {
    }

    @Override
    public void refresh() {
        
    }

    @Override
    public void rebuild() {
        
    }
    
}
