/*
 * Creates and manages one Swing time-series identifier browser on behalf of a callback.
 * newInstance builds a CwmsVueBrowser, applies the optional "title" and "selected_records" entries
 * from the stored initializer map, and shows it. openBrowser chooses between building a new
 * browser and refreshing the current one, depending on which callback asks. The browser and its
 * callback live in fields that every method shares. setInitializer must be called before the first
 * open, because newInstance reads the map without checking it for null.
 */
package hec.cwmsVue.BrowserFactory;

import hec.cwmsVue.CwmsVueBrowser;
import hec.dataui.browser.IBrowseCallback;
import hec.dataui.browser.IBrowserFactory;

import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class CwmsVueBrowserFactory implements IBrowserFactory {
   
	private IBrowseCallback _callback; 
	private CwmsVueBrowser _browser;
	private Map<String, Object> _initializer; 
				
	public CwmsVueBrowserFactory() {
	}

	@Override
	public Object newInstance(IBrowseCallback callback) {
		
		String strType  = "";
		Boolean isStandAlone = false;
		_callback = callback;
		// Overwrites _browser; openBrowser disposes the previous browser before it reaches here
		// when callbacks change.
		_browser = new CwmsVueBrowser(_callback, "Select Time Series Identifiers", true);
		Object obj = _initializer.get("title");
		if(obj != null && obj instanceof String){
			String title = (String)obj;
			_browser.setTitle(title);
		}
		Object selectedRecords = _initializer.get("selected_records");
		if(selectedRecords != null && selectedRecords instanceof Vector)
		{
			Vector oracleNameList = (Vector)selectedRecords;
			_browser.setSelectedPathnames(oracleNameList);
		}
		_browser.setVisible(true);
		_browser.toFront();
		return _browser;
	}
	
	@Override
	public void openBrowser(IBrowseCallback callback) {
		if( _browser == null) {
			//this is a first time so instantiate a new browser
			newInstance(callback);
		}
		else {
			// Reuse depends on callback identity (!=), not equals. The same caller gets its
			// existing window refreshed, while a different caller's request throws the old window
			// away.
			if(_callback != callback) {
				//this is a second browser
				_browser.dispose();
				newInstance(callback);
			}
			else {
				Object obj = _initializer.get("title");
				if(obj != null && obj instanceof String){
					String title = (String)obj;
					_browser.setTitle(title);
				}
				Object selectedRecords = _initializer.get("selected_records");
				if(selectedRecords != null && selectedRecords instanceof Vector)
				{
					Vector oracleNameList = (Vector)selectedRecords;
					_browser.setSelectedPathnames(oracleNameList);
				}
				_browser.setVisible(true);
				// toFront is queued on the Swing event thread, so it runs after the events raised
				// by setVisible have been handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
							 _browser.toFront();
					}
				});					
			}
		}
	}
	
	@Override
	public Map<String, Object> getInitializer() {
		// Returns a fresh template of the two keys newInstance understands, each mapped to null.
		// Callers fill it in and hand it back through setInitializer, which keeps that same map
		// object.
		Map<String, Object> initializer = new HashMap<String, Object>();
		initializer.put("selected_records", null);
		initializer.put("title", null);
		return initializer;
	}

	@Override
	public void setInitializer(Map<String, Object> initializer) {
		_initializer = initializer;
	}

	@Override
	public void closeBrowser() {
		if(_browser!= null) {
			_browser.dispose();
			_browser = null;
		}	
	}

	@Override
	public String getTitle(String strType) {
		if(_browser!= null) {
			return _browser.getTitle();
		}
		else
			return "";
	}

	@Override
	public void addWindowListener(WindowListener listener) {
		if(_browser!= null) {
			_browser.addWindowListener(listener);
		}	
	}

	@Override
	public boolean isBrowser(Object browser) {
		// Compares by reference, so only the exact window this factory holds matches.
		if(browser == _browser)
			return true;
		else
			return false;
	}

	@Override
	public void toFront() {
		if(_browser != null) {
			_browser.toFront();
		}		
	}
}
