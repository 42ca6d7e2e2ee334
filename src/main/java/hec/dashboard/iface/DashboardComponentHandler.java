package hec.dashboard.iface;

import hec.dashboard.properties.Properties;

import java.awt.Component;

/**
 * T is the concrete AWT component type returned by createComponent, so callers get it without a
 * cast.
 */
public interface DashboardComponentHandler<T extends Component> {

	/**
	 * Creates the component that is to be delegated by this handler.  This will always
	 * create a new component and should be used to get the actual piece of middleware
	 * that is to be included in the panel.
	 * 
	 * @return a NEW component created using the properties set for this handler
	 */
	public T createComponent();
	
	/**
	 * Rebuilds the actual component without changing anything about it
	 * 
	 */
	public void rebuild();
		
	/**
	 * The component type representing the dashboard component.
	 */
	public ComponentType getComponentType();	
	
	/**
	 * The Properties associated with the dashboard component that the voodoo that makes it work.
	 * 
	 * @return properties
	 */
	public Properties getProperties();
	
	
	/**
	 * Set properties 
	 * 
	 * @param props new properties
	 */
	public void setProperties(Properties props);

	/**
	 * Apply the current properties to any and all representations of this
	 * 
	 */
	public void saveProperties();
	
	/**
	 * This is a hail mary attempt to reassemble the component.  Think this will only be hit in the event the
	 * component this handler represents changes location in some way
	 * 
	 */
	public void refresh();
	
}
