/*
 * Dashboard handler that owns one tabulate component and its properties. Creating the component
 * and setting new properties both push the DSS record list into the component, and refresh and
 * rebuild are passed on to it. Each of these does nothing until createComponent has run.
 */
package hec.dashboard.toolkit.hecdatatable;

import hec.dashboard.iface.ComponentType;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.values.DssRecordPropertyValue;

public class HecDataTableHandler implements DashboardComponentHandler<HecDataTableComponent> {

    private final ComponentType _componentType = new HecDataTableType();
    private HecDataTableProperties _properties = new HecDataTableProperties();
    private HecDataTableComponent _component;

    @Override
    public HecDataTableComponent createComponent() {
        _component = new HecDataTableComponent();
        updateTable();
        return _component;
    }

    @Override
    public ComponentType getComponentType() {
        return _componentType;
    }

    @Override
    public Properties getProperties() {
        return _properties;
    }

    @Override
    public void setProperties(Properties handlerProperties) {
        // The cast requires this panel's own properties class; any other Properties subclass fails
        // with ClassCastException.
        _properties = (HecDataTableProperties) handlerProperties;
        updateTable();
    }
    
    private void updateTable(){
        if(_component == null)
            return;
        // Looks up the record list value by its property key and hands it to the component.
        DssRecordPropertyValue propertyValue = (DssRecordPropertyValue) _properties.getPropertyValue(_properties.getDssRecordsPropKey());
        _component.updateTable(propertyValue);
    }

    @Override
    public void refresh() {
        if(_component != null)
            _component.refreshTable();
    }

    @Override
    public void saveProperties() {
    }
    
    @Override
    public void rebuild() {
        if(_component!= null)
            _component.rebuildTable();
    }

}
