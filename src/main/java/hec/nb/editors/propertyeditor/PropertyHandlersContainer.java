package hec.nb.editors.propertyeditor;

import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;

import java.util.List;

/**
 * Wrapper around the properties and the components they belong to.  Used to pass to the eventual saver.
 */
public class PropertyHandlersContainer {

    /*
     * Original property that provides the top component properties.
     */
    private final Properties _topComponentProperty;

    /*
     * Original property that provides the template properties.
     */
    private final Properties _templateProperty;

    /*
     * Original list of the property handlers.
     */
    private final List<DashboardComponentHandler> _components;

    /**
     * Constructor.
     *
     * @param topComponentProp       The property handler.
     * @param templateProp The template property.
     * @param components   The component list.
     */
    public PropertyHandlersContainer(final Properties topComponentProp, final Properties templateProp,
                                     List<DashboardComponentHandler> components) {
        // The references are stored as given, with no copy and no null check, so later changes the
        // caller makes to the list show through the getters.
        _topComponentProperty = topComponentProp;
        _templateProperty = templateProp;
        _components = components;
    }

    /**
     * Returns the property handler for the top component.
     *
     * @return The handler.
     */
    public Properties getTopComponentHandler() { return _topComponentProperty; }

    /**
     * Returns the property hadnler for the template.
     *
     * @return The handler.
     */
    public Properties getTemplateHandler() { return _templateProperty; }

    /**
     * Returns the component/handler list.
     *
     * @return The list.
     */
    public List<DashboardComponentHandler> getComponentHandlers() { return _components; }
}
