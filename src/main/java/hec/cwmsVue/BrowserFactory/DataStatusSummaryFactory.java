/*
 * Opens a time-series identifier browser that works against an already connected network server,
 * and shows a warning dialog instead when there is no server connection. The browser is an
 * anonymous CwmsVueBrowser subclass whose update handler rewrites remote selections before handing
 * them to the parent. One browser and the callback that created it are kept in fields. openBrowser
 * reuses the browser for the same callback and disposes and rebuilds it for a different one. When
 * it reuses the browser, it first re-runs openCwms and reshows the window only when the result is
 * LoginState.SUCCESS. The initializer map is optional: every read of it is guarded by a null
 * check.
 */
package hec.cwmsVue.BrowserFactory;

import hec.cwmsVue.CwmsVueBrowser;
import hec.dataui.browser.IBrowseCallback;
import hec.dataui.browser.IBrowserFactory;
import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.login.ServerSuiteUtil;
import hec.security.LoginState;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DataStatusSummaryFactory implements IBrowserFactory {

	private IBrowseCallback _callback;
	private CwmsVueBrowser _browser;
	private Map<String, Object> _initializer;

	public DataStatusSummaryFactory() {
	}

	@Override
	public Object newInstance(IBrowseCallback callback) {
		String title = "";
		String strType = "";
		Boolean isStandAlone = false;
		_callback = callback;
		if (ServerSuiteUtil.isConnected()) {
			_browser = new CwmsVueBrowser(_callback, "Select Time Series Identifiers", true) {
				// Remote references get the DssFileManager URL prefixed to their file names
				public void update(Observable observable, Object arg) {
					// Arguments that are not ActionEvents have no effect; for the rest, the
					// command string selects the branch.
					if (arg instanceof ActionEvent) {
						ActionEvent event = (ActionEvent) arg;
						String eventName = event.getActionCommand();
						if ("replacePathnames".compareTo(eventName) == 0) {
							DataReferenceSet selectionList = getSelectionList();
							for (Object obj : selectionList) {
								if (obj instanceof DataReference) {
									DataReference dataReference = (DataReference) obj;
									// Only references that carry a host are rewritten; local
									// references keep their file names.
									if (dataReference.getHost() != null) {
										String fileName = dataReference.getFilename();
										// Names that already start with "//" are treated as
										// qualified and left alone, so a repeated replace does not
										// prefix them twice. Example: host "srv", port 5000 and
										// file "/data/a.dss" become
										// "//srv:5000/DssFileManager:/data/a.dss".
										if (fileName.startsWith("//"))
											continue;
										String strUrl = "//" + dataReference.getHost() + ":" + dataReference.getPort()
												+ "/DssFileManager";
										fileName = strUrl + ":" + fileName;
										dataReference.setFilename(fileName);
									}
								}
							}
							// The DataReference objects in the set are changed in place before the
							// set is passed on, so the parent receives the rewritten names.
							_parent.replacePathnames(selectionList);
							if (_closeOnReplace) {
								this.setVisible(false);
							}
						} else if ("addPathnames".compareTo(eventName) == 0) {
							// Added selections go to the parent without the URL prefix.
							DataReferenceSet selectionList = getSelectionList();
							_parent.addPathnames(selectionList);
							if (_closeOnReplace) {
								this.setVisible(false);
							}
						} else {
							// Any other command falls back to the base browser's handling.
							super.update(observable, arg);
						}
					}
				}
			};
			// Both flags are set before openCwms() is called, so that call runs with the browser
			// marked as not stand-alone and with an existing connection.
			_browser._standAlone = false;
			_browser.setHasPreExistingConnection(true);
			_browser.openCwms();
			if (_initializer != null) {
				Object obj = _initializer.get("title");
				if (obj != null && obj instanceof String) {
					title = (String) obj;
					_browser.setTitle(title);
				}
				Object selectedRecords = _initializer.get("selected_records");
				if (selectedRecords != null && selectedRecords instanceof Vector) {
					Vector oracleNameList = (Vector) selectedRecords;
					_browser.setSelectedPathnames(oracleNameList);
				}
			}
			_browser.setVisible(true);
		} else {
			// The warning is parented to the callback only when the callback is an AWT Component;
			// otherwise JOptionPane uses its default frame.
			Component component = null;
			if (_callback instanceof Component)
				component = (Component) _callback;
			JOptionPane.showMessageDialog(component, "Not connected to network server!", "No Network Server Found",
					JOptionPane.WARNING_MESSAGE);
			// Callers get null instead of a browser when no server is connected.
			return null;
		}
		return _browser;
	}

	@Override
	public void openBrowser(IBrowseCallback callback) {
		String title = "";

		if (_browser == null) {
			// this is a first time so instantiate a new browser
			newInstance(callback);
		} else {
			if (_callback != callback) {
				// this is a second browser
				_browser.dispose();
				newInstance(callback);
			} else {
				// The login is checked again on every reuse. Any result other than SUCCESS skips
				// the initializer and leaves the window as it was.
				LoginState openCwms = _browser.openCwms();
				if (LoginState.SUCCESS.equals(openCwms)) {
					if (_initializer != null) {
						Object obj = _initializer.get("title");
						if (obj != null && obj instanceof String) {
							title = (String) obj;
							_browser.setTitle(title);
						}
						Object selectedRecords = _initializer.get("selected_records");
						if (selectedRecords != null && selectedRecords instanceof Vector) {
							Vector oracleNameList = (Vector) selectedRecords;
							_browser.setSelectedPathnames(oracleNameList);
						}
					}
					_browser.setVisible(true);
					// Queued on the event thread so it runs after the setVisible events have been
					// processed.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							_browser.toFront();
						}
					});
				}
			}
		}
	}

	@Override
	public Map<String, Object> getInitializer() {
		Map<String, Object> initializer = new HashMap<String, Object>();
		// A fresh template naming the two keys the open methods read, each mapped to null.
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
		if (_browser != null) {
			_browser.dispose();
			_browser = null;
		}
	}

	@Override
	public String getTitle(String strType) {
		if (_browser != null) {
			return _browser.getTitle();
		} else
			return "";
	}

	@Override
	public void addWindowListener(WindowListener listener) {
		if (_browser != null) {
			_browser.addWindowListener(listener);
		}
	}

	@Override
	public boolean isBrowser(Object browser) {
		if (browser == _browser)
			return true;
		else
			return false;
	}

	@Override
	public void toFront() {
		if (_browser != null) {
			_browser.toFront();
		}
	}
}
