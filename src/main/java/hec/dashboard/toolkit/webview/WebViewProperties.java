/*
 * Holds the two editable settings of a webpage component, a name and a web URL, each a string
 * property that starts empty.
 */
package hec.dashboard.toolkit.webview;

import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyKey;
import hec.dashboard.properties.PropertyValue;
import hec.dashboard.properties.values.StringPropertyValue;

import java.io.Serializable;

public class WebViewProperties extends Properties {

	private static final String NAME_DISPLAY = "Name";
	private static final String WEB_URL_DISPLAY = "Web URL";
	public static final String ID_NAME = "webview.name";
	public static final String ID_WEB_URL = "webview.weburl";
	
	public WebViewProperties() {
		buildProperties();
	}
	
	/**
	 * Each key gets its own StringPropertyValue. WebViewHandler.rebuild reads the value under
	 * ID_WEB_URL and loads it only when it is not empty.
	 */
	private void buildProperties() {
		PropertyValue<? extends Serializable> value = new StringPropertyValue("");
		PropertyKey key = new PropertyKey(NAME_DISPLAY, ID_NAME, 
				value, StringPropertyValue.class);
		addProperty(key, null);
		
		value = new StringPropertyValue("");
		key = new PropertyKey(WEB_URL_DISPLAY, ID_WEB_URL, 
				value, StringPropertyValue.class);
		addProperty(key, null);
	}

	@Override
	public PropertyKey getNamePropertyKey() {
		return getPropertyKeyForId(ID_NAME);
	}

	@Override
	public StringPropertyValue getNamePropertyValue() {
		// The cast relies on the name key being built with a StringPropertyValue.
		return (StringPropertyValue) getPropertyValue(getNamePropertyKey());
	}
	
	

}
