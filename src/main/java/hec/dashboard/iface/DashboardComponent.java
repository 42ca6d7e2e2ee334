/*
 * Contract for reading and writing string values keyed by a PropertyValue.
 */
package hec.dashboard.iface;

import hec.dashboard.properties.PropertyValue;

public interface DashboardComponent {

	public void setProperty(PropertyValue key, String value);
	
	public String getProperty(PropertyValue key);
}
