package hec.dashboard.iface;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.values.StringPropertyValue;

import java.awt.Component;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *
 * The DashboardTemplate defines a strategy for laying out dashboard components. A concrete
 * implementation of this class will dictate how dashboard components are to be arranged on screen.
 *
 * A DashboardTemplate should have its own properties, like any UI widget, defining its appearance
 * and its behavior. Its properties will also define key attributes such as name and description.
 *
 */
public interface DashboardTemplate<T extends DashboardComponentHandler<? extends Component>> {
	

	/**
	 * The Properties associated with the layout widget that are the voodoo that makes it work.
	 * 
	 * @return properties
	 */
	public Properties getProperties();
	
	/**
	 * Set new properties
	 * 
	 * @param props new properties
	 */
	public void setProperties(Properties props);
	
	/**
	 * Returns the name of the templates
	 * @return name.
	 */
	default public String getName() {
		String retval = "";
		StringPropertyValue namePropertyValue = getProperties().getNamePropertyValue();
		if (namePropertyValue != null) {
			retval = namePropertyValue.getValue();
		}
		return retval;
	}

	/**
	 * Sets the name of the template
	 * @param name name
	 */
	default public void setName(String name) {
		// Always stores a new StringPropertyValue under the name key, even when name is null.
		PropertyKey nameKey = getProperties().getNamePropertyKey();
		StringPropertyValue namePropertyValue = new StringPropertyValue(name);
		getProperties().setProperty(nameKey, namePropertyValue);
	}

	/**
	 * Derive the icon of this template.
	 *
	 * @return icon.
	 */
	public ImageIcon getImageIcon();
	
	/**
	 * Derive icon text of this template.
	 *
	 * @return text.
	 */
	public String getIconText();
	
	/**
	 * Return the meaningful name for this template.
	 * @return default property name
	 */
	public String getDefaultPropertyName();
	
	/**
	 * Gets any and all component handlers being managed by this implementation
	 * 
	 * @return component handlers
	 */
	public List<T> getHandlers();
	
	/**
	 * This method should update whatever record it has with regards to
	 * having the parent component that this template manages.
	 * @param parent parent panel
	 * @param handlers component handlers
	 */
	public void updateHandlers(JComponent parent, List<DashboardComponentHandler> handlers);
	
	/**
	 * This method is used for adding components to this template
	 * 
	 * @param panel component to add
	 */
	public void addComponent(JComponent panel);
	
	/**
	 * This method is used for adding components to this template
	 * 
	 * @param component JComponent parent of the widget
	 * @param handler DashboardComponentHandler for the widget 
	 */
	public void addComponent(JComponent component, T handler);
	
	/**
	 * Provides the parent component to manage when this template is rebuilt.
	 * It is presumed that the parentComponent is only valid for the active session,
	 * so the implementation of this method should handle storing a copy.  The code
	 * should also take the properties set for this template and apply them to the
	 * parent component, if applicable.
	 * 
	 * For Instance, we want a tiled layout that is presented as a Tabbed Pane, then the parent
	 * panel should be returned as modified to include it all.
	 * 
	 * @param parentComponent JPanel representing the dashboard
	 * @return parent component modified for the DashboardTemplate context.
	 */
	public JComponent configureAndAddParentComponent(JPanel parentComponent);

	/**
	 * Refreshes the components managed by this template.
	 */
	public void refresh();
	
	/**
	 * If the underlying implementation for this dashboard template holds multiple components
	 * this should return true.  If all components are handled directly by the underlying
	 * dashboard template then they can be saved out to the dashboard
	 * 
	 * 
	 * @return whether components are stackable
	 */
	public boolean isComponentsStackable();
	
	public void rebuild();
	
}
