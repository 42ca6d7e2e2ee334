/*
 * Shows each dashboard component handler in a list or combo box by the display value of its name
 * property instead of its default text.
 */
package hec.nb.dashboard.tablemodel.renderers;

import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ComponentsComboBoxRenderer extends DefaultListCellRenderer{

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if(value instanceof DashboardComponentHandler){
			DashboardComponentHandler comp = (DashboardComponentHandler) value;
			Properties properties = comp.getProperties();
			PropertyKey nameKey = properties.getNamePropertyKey();
			PropertyValue name = properties.getPropertyValue(nameKey);
			// When the handler has no name value, the handler itself is passed on and the default
			// renderer shows its toString text.
			if(name != null){
				value = name.getDisplayValue();
			}
			
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}

}
