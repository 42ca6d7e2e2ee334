/*
 * Declares string constants and the contract of a browser factory: create or open a browser bound
 * to an IBrowseCallback, read or replace its initializer map, close it or bring it to the front,
 * attach window listeners, build a title from a file name, and test whether an object is one of
 * its browsers.
 */
package hec.dataui.browser;

import java.awt.event.WindowListener;
import java.util.Map;

public interface IBrowserFactory {

	public final static String LOOKUP_DSSVUE_BROWSER = "hec.dssVue/";
	public final static String LOOKUP_CWMSVUE_BROWSER = "hec.cwmsVue.BrowserFactory/";
	
	public final static String PARENT = "parent";
	public final static String TITLE = "title";
	public final static String NETWORKED = "networked";
	public final static String FILENAME = "filename";
	public final static String TYPE = "type";
	
	public final static String SELECTED_RECORDS = "selected_records";
	public final static String DATASTORE = "datastore";
	public final static String DIRECTORY = "directory";
	public Object newInstance(IBrowseCallback callback);
	public void openBrowser(IBrowseCallback callback);
	public Map<String, Object> getInitializer();
	public void setInitializer(Map<String, Object> initializer);
	public void closeBrowser();
	public String getTitle(String fileName);
	public void addWindowListener(WindowListener wl);
	public boolean isBrowser(Object o);
	public void toFront();
}
