/*
 * Opens a DSS record browser for a dashboard dialog and passes the chosen pathnames to a listener.
 * The first call builds the browser: a CWMS-Vue browser when a server connection exists, and the
 * plain DSS browser otherwise. Each call then points the browser at the project directory or the
 * given path and shows it.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import com.rma.client.BrowserFrame;
import com.rma.model.Project;

import hec.cwmsVue.CwmsVueBrowser;
import hec.cwmsVue.CwmsVueBrowserInterface;
import hec.dssgui.IBrowseDSSParent;
import hec.dssgui.ListSelection;
import hec.login.ServerSuiteUtil;

import java.awt.Dialog;
import java.io.File;
import java.util.Vector;

public class BrowseDSS {

	private ListSelection _dss;
	private String _dssPath;
	private DssBrowserListener _listener;

	
	public BrowseDSS() {
		super();
	}
	
	public void browse(String dssPath, DssBrowserListener listener) {
		_dssPath = dssPath;
		_listener = listener;
		// The browser is built only once, so the connection check and the listener wrapped on the
		// first call stay in force for later calls.
		if (_dss==null) {
			if(ServerSuiteUtil.isConnected()) {
				_dss = createCWMSVueBrowser();
			} else {
				_dss = new hec.dssgui.BrowseDSS(new DssBrowserListenerAdapter(listener), "Browse DSS", false);

			}
		}
		initializeBrowser();
		// Keeps the browser from being blocked by application-modal dialogs.
		_dss.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		_dss.setVisible(true);
	}
	
	private CwmsVueBrowser createCWMSVueBrowser() {
		final CwmsVueBrowser cwmsdss =  new CwmsVueBrowser
				(new DssBrowserListenerAdapter(_listener), 
						"CWMS-Vue", 1, 0, false, true);
		CwmsVueBrowser dss = cwmsdss;
		dss.setUnitSystem(BrowserFrame._unitSystem);
		cwmsdss.setHasPreExistingConnection(true);
		cwmsdss.setCloseOnReplace(true);
		
		return dss;
	}
	
	private void initializeBrowser() {
		Project project = Project.getCurrentProject();
		// With no project open, nothing is set and the given path is ignored. An existing file
		// selects that DSS file, and an existing directory replaces the project directory.
		if (!project.isNoProject()) {
			_dss.setDirectory(project.getProjectDirectory());
			if (_dssPath != null && !_dssPath.isEmpty()) {
				File file = new File(_dssPath);
				if (file.exists() && file.isFile()) {
					_dss.setDSSFilename(_dssPath);
				} else if (file.exists() && file.isDirectory()) {
					_dss.setDirectory(_dssPath);
				}
			}
		}
	}
	
	private class DssBrowserListenerAdapter implements IBrowseDSSParent,CwmsVueBrowserInterface  {

		DssBrowserListener _listener = null;
		
        public DssBrowserListenerAdapter(DssBrowserListener listener) {
        	_listener = listener;
        }
        
		public void addPathnames(Vector selectionList) {
			_listener.addPathnames(selectionList);
		}

		public void replacePathnames(Vector selectionList) {
			_listener.replacePathnames(selectionList);
		}

	}
	
}
