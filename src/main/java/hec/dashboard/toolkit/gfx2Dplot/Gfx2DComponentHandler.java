/*
 * Connects a Gfx2DComponentProperties set to the Gfx2DComponent this handler created most
 * recently. createComponent and setProperties both send the properties to the component through
 * updatePlot: height limits, DSS records, and an optional template file. saveProperties writes the
 * component's current plot properties to a template file and stores that file back into the
 * properties, so the next updatePlot applies it. refresh and rebuild hand off to the component and
 * do nothing before createComponent has run.
 */
package hec.dashboard.toolkit.gfx2Dplot;

import hec.dashboard.iface.ComponentType;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyDialogRegistration;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;
import hec.dashboard.properties.dialog.PropertyDialog;
import hec.dashboard.properties.dialog.PropertyDialogProvider;
import hec.dashboard.properties.values.DssRecordPropertyValue;
import hec.dashboard.properties.values.FilePropertyValue;
import hec.gfx2d.G2dPanelProp;

import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.JComponent;

public class Gfx2DComponentHandler implements DashboardComponentHandler<Gfx2DComponent> {
    private final ComponentType _componentType;
    /**
     * Filled in by an overridable factory, and this runs before the constructor body, so
     * subclasses can supply their own property set.
     */
    private Gfx2DComponentProperties _properties = createProperties();
    /**
     * Each createComponent call replaces this, so the handler drives only the latest component.
     */
    private Gfx2DComponent _component;

    public Gfx2DComponentHandler() {
        _componentType = createComponentType();
    }

    protected Gfx2DComponentProperties createProperties() {
        return new Gfx2DComponentProperties();
    }

    protected ComponentType createComponentType() {
        return new Gfx2DComponentType();
    }

    @Override
    public Gfx2DComponent createComponent() {
        // Line styles and display unit system 1 are set first, then updatePlot loads data and
        // sizes, so the component is returned already populated.
        Gfx2DComponent newComponent = new Gfx2DComponent();
        _component = newComponent;
        _component.useLineStyles(true);
        _component.setDisplayUnitsSystem(1);
        updatePlot();
        return newComponent;
    }

    @Override
    public ComponentType getComponentType() {
        return _componentType;
    }

    /**
     * Looks up the dialog provider registered for the key's value class and returns a new dialog
     * from it.
     */
    private PropertyDialog getDialog(final PropertyKey key) {

        Class<? extends PropertyValue> valueType = key.getPropertyValueType();

        PropertyDialogProvider dialogProvider = PropertyDialogRegistration.getPropertyDialogProvider(valueType);

        PropertyDialog dialog = dialogProvider.createPropertyDialog();
        return dialog;
    }

    @Override
    public void refresh() {
        if (_component != null) {
            _component.refreshPlot();
        }
    }

    @Override
    public void rebuild() {
        if (_component != null) {
            _component.rebuildPlot();
        }
    }

    @Override
    public Properties getProperties() {
        return _properties;
    }

    @Override
    public void setProperties(Properties properties) {
        // The argument must be a Gfx2DComponentProperties, or the cast throws ClassCastException;
        // the values are pushed to the component if one exists.
        _properties = (Gfx2DComponentProperties) properties;
        updatePlot();
    }

    /**
     * With no component yet, nothing happens and the values wait for createComponent. Heights are
     * parsed from strings, so non-numeric text throws NumberFormatException. With the defaults 500
     * and 1000, minimum and preferred size are 0x500 and maximum is Integer.MAX_VALUE x 1000, so
     * width is unconstrained. The template is applied after the data, and only if its file is set,
     * has a non-empty path and exists.
     */
    private void updatePlot() {
        DssRecordPropertyValue dssValue = _properties.getDssRecordsPropValue();
        FilePropertyValue templateValue = _properties.getFilePropertyValue();
        PropertyValue<? extends Serializable> minValue = _properties.getPropertyValueForId("gfx2d.minheight");
        PropertyValue<? extends Serializable> maxValue = _properties.getPropertyValueForId("gfx2d.maxheight");
        if (_component != null) {
            Dimension minDimension = new Dimension(0, Integer.parseInt((String) minValue.getValue()));
            Dimension maxDimension = new Dimension(Integer.MAX_VALUE, Integer.parseInt((String) maxValue.getValue()));
            _component.setMinimumSize(minDimension);
            _component.setPreferredSize(minDimension);
            _component.setMaximumSize(maxDimension);
            _component.setDataForPlot(dssValue.getDssRecords());
            _component.useLineStyles(true);
            if (templateValue.getValue() != null && !templateValue.getValue().getPath().isEmpty() && templateValue.getValue().exists()) {
                _component.applyTemplate(templateValue.getValue().getAbsolutePath());
            }

        }
    }

    /**
     * Takes this handler's current component out of the given container.
     */
    public void removeComponentFromParent(JComponent parent) {
        parent.remove(_component);
    }

    /**
     * Needs createComponent to have run, because it reads the component's properties. If no
     * template file is set, a file is created in the directory named by the
     * dashboard.config.data.dir system property, named from the plot's name and the current
     * millisecond time, for example "Plot 1 - <millis>.template". If that property is unset,
     * nothing is written. An existing file is deleted and rewritten. Write errors are only
     * printed, and the file is still recorded in the properties.
     */
    @Override
    public void saveProperties() {
        FilePropertyValue templateValue = _properties.getFilePropertyValue();
        File templateFile = null;
        if (templateValue.getValue() == null || templateValue.getValue().getPath().isEmpty()) {
            String path = System.getProperty("dashboard.config.data.dir");
            if (path != null) {
            	PropertyKey namePropertyKey = getProperties().getNamePropertyKey();
                PropertyValue<? extends Serializable> propertyValue = getProperties().getPropertyValue(namePropertyKey);
            	Serializable value = propertyValue.getValue();
            	String time = Long.toString(System.currentTimeMillis());
                templateFile = new File(path, value.toString() + " - " + time + ".template");
            }
        } else {
            templateFile = templateValue.getValue();
        }
        G2dPanelProp properties = _component.getProperties();
        if (templateFile != null) {
            if (templateFile.exists()) {
                templateFile.delete();
            }
            try (BufferedWriter buffW = new BufferedWriter(new FileWriter(templateFile))) {
                properties.writeProperties(buffW);
                buffW.flush();
            } catch (IOException e) {
                System.out.println("writeLocal: error writing template " + e.getMessage());
            }
            templateValue = new FilePropertyValue(templateFile);
            _properties.setProperty(_properties.getPropertyKeyForId(Gfx2DComponentProperties.ID_PROPERTIES), templateValue);
        }
    }
}
