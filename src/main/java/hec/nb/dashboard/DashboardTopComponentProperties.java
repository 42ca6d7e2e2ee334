/*
 * Defines the property set of a dashboard top component: a tab name that defaults to "Top
 * Component", plus border and layout entries that default to empty strings. Each entry is keyed by
 * a fixed id and shown under a display label.
 */
package hec.nb.dashboard;

import com.fasterxml.jackson.annotation.JsonIgnore;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;
import hec.dashboard.properties.values.StringPropertyValue;

public class DashboardTopComponentProperties extends Properties
{

	private final PropertyKey _nameKey = new PropertyKey(NAME_DISPLAY, ID_NAME, new StringPropertyValue("Top Component"), StringPropertyValue.class);
	private static final String NAME_DISPLAY = "Tab Name";
	private static final String BORDER_DISPLAY = "Border";
	private static final String LAYOUT_DISPLAY = "Layout";
	
	private static final String ID_NAME = "dashboardtopcomponent.name";
	private static final String ID_BORDER = "dashboardtopcomponent.border";
	private static final String ID_LAYOUT = "dashboardtopcomponent.layout";

	/**
	 * Leaves the property set empty; only the boolean constructor adds the three keys.
	 */
	public DashboardTopComponentProperties()
	{
		
		
	}
	
	/**
	 * The flag's value is not read; choosing this overload is what builds the keys.
	 */
	public DashboardTopComponentProperties(boolean props)
	{
		buildProperties();
	}
	
	private void buildProperties(){
		
		addProperty(_nameKey, null);
		PropertyValue value = new StringPropertyValue("");
		PropertyKey borderKey = new PropertyKey(BORDER_DISPLAY, ID_BORDER, value, StringPropertyValue.class);
		addProperty(borderKey, null);
		
		value = new StringPropertyValue("");
		PropertyKey layoutKey = new PropertyKey(LAYOUT_DISPLAY, ID_LAYOUT, value, StringPropertyValue.class);
		addProperty(layoutKey, null);
	}

	@Override
	public PropertyKey getNamePropertyKey()
	{
		return _nameKey;
	}

	/**
	 * Kept out of Jackson serialization; the value is read from the name entry, and the cast
	 * relies on that key's declared StringPropertyValue type.
	 */
	@JsonIgnore
	@Override
	public StringPropertyValue getNamePropertyValue()
	{
		return (StringPropertyValue) getPropertyValue(_nameKey);
	}
}
