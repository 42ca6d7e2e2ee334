package hec.dashboard.toolkit.scripts;

import hec.dashboard.iface.ComponentType;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.values.StringPropertyValue;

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
        // A new type instance is returned on each call.
        return  new ScriptButtonComponentType();
    }

    @Override
    public Properties getProperties() {
        // Both name accessors return null, so callers get no name key or value for this component.
        return new Properties() {
            @Override
            public PropertyKey getNamePropertyKey() {
                return null;
            }

            @Override
            public StringPropertyValue getNamePropertyValue() {
                return null;
            }
        };
    }

    /**
     * The given properties are not stored. Refresh, rebuild and save below do nothing either.
     */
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
