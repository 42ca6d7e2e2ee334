/*
 * Swing login dialog that takes the server selected in a combo box, gets its ServerSuite from a
 * factory, and logs in with either typed credentials or credentials derived from a CAC profile. A
 * login counts as successful, clearing _canceled and hiding the dialog, only when the suite
 * reports LOGGED_IN, LOCAL or ACL; any other state leaves the dialog open for another try.
 * fillForm and setServers populate the combo box and keep an existing local server entry, and the
 * setup button opens a reusable server setup dialog.
 */
package hec.login.data;

import hec.client.DssServerInfo;
import hec.login.LoginHelper;
import hec.login.CacSessionKeys;
import hec.login.RmiServerSuiteFactory;
import hec.login.ServerSuite;
import hec.login.ServerSuiteFactory;
import hec.login.gui.AbstractLoginDialog;
import hec.security.UserProfile;

import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RemoteLoginDialog extends AbstractLoginDialog {
	
	private ServerLoginAction _loginAction;
	private String _appName = "";
	ServerSuiteFactory _serverSuiteFactory;
	boolean _bSetup = true;

	/**
	 * Installs a new RmiServerSuiteFactory as the factory; when owner is null, the icon from
	 * LoginHelper is set if it is available.
	 */
	public RemoteLoginDialog(Window owner, ServerSuite serverFactory) {
		super(owner);
		if (owner == null) {
			Image imageIcon = LoginHelper.getImageIcon();
			if (imageIcon != null) {
				setIconImage(imageIcon);
			}
		}
		this.setTitle("CWMS Login");
		_serverSuiteFactory = new RmiServerSuiteFactory();
		this.setLocationRelativeTo(owner);
	}
	
	public RemoteLoginDialog(Window owner, ServerSuiteFactory sf) {
		super(owner);
		if (owner == null) {
			Image imageIcon = LoginHelper.getImageIcon();
			if (imageIcon != null) {
				setIconImage(imageIcon);
			}
		}
		this.setTitle("CWMS Login");
		_serverSuiteFactory = sf;
		this.setLocationRelativeTo(owner);
	}
	
	public void setAppName(String appName) {
		_appName = appName;
	}
	
	public String getAppName() {
		return _appName;
	}
	
	/**
	 * Returns true for a LocalServer selection and, as a side effect of the check, clears any
	 * password text.
	 */
	protected boolean isPasswordFieldDisabled() {
		if (this.jComboBoxServer.getSelectedItem() instanceof LocalServer) {
			jPasswordField.setText("");
			return true;
		}
		return false;
	}

	@Override
	protected void actionPerformedCancel(ActionEvent evt) {
		cancelDialog();
	}

	@Override
	protected void enterPressed() {
		// Pressing Enter behaves like the login button; actionPerformedLogin never reads the
		// event, so passing null is harmless.
		actionPerformedLogin(null);		
	}
	
	/**
	 * Logs in without validation messages and without hiding the dialog; on success, _canceled is
	 * the only dialog state that changes.
	 */
	public void authenticate() {
		ServerInfo selectedServer = getSelectedServer();
		if (_loginAction == null) {
			_loginAction = new ServerLoginAction();
		}
		_serverSuiteFactory.add(selectedServer);
		ServerSuite serverSuite = _serverSuiteFactory.get(selectedServer);
		serverSuite.login(_serverSuiteFactory, selectedServer, getAppName(), getUsername().toCharArray(), getPassword().toCharArray());
		if (ServerLoginState.LOGGED_IN == serverSuite.getState() || ServerLoginState.LOCAL == serverSuite.getState() || ServerLoginState.ACL == serverSuite.getState()) {
			serverSuite.getUserProfile();
			_canceled = false;
		}
	}
	
		

	protected void actionPerformedLogin(ActionEvent evt) {
		// Logoff for this app name runs first, so it happens even when the login later stops at a
		// message.
		LoginHelper.logoff(_appName);
		ServerInfo selectedServer = getSelectedServer();
		if (_loginAction == null) {
			_loginAction = new ServerLoginAction();
		}
		_serverSuiteFactory.add(selectedServer);
		ServerSuite serverSuite = _serverSuiteFactory.get(selectedServer);
		
		// Cac Login
		if (jcacLogin.isSelected() && !selectedServer.getDisplayName().equals("Local")) {
			String userProfile = null;
			String username = null;
			String password = null;

			if (System.getProperty("cac.nossl") == null) {
				userProfile = LoginHelper.getCACUserProfile(selectedServer);
			} else {
				CacSessionKeys keys = new CacSessionKeys();
				userProfile = keys.getSessionKey(selectedServer);
			}
			
			if (userProfile != null) {
				// The string is split at the first colon, so "abc:de:f" gives username "abc" and
				// password "de:f"; without a colon, both stay null and the failure message is
				// shown.
				int pos = userProfile.indexOf(":");
				if (pos != -1) {
					username = userProfile.substring(0, pos);
					password = userProfile.substring(pos + 1);
				}
			}

			if ((username != null) && (password != null)) {
				jTextFieldUsername.setText(username);
				jPasswordField.setText(password);
			} else {
				String msg = "CAC login failed";
				displayMsgDialog(null, msg, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		} else if(getUsername().isEmpty()) {
			String msg = "Please enter a username!";
			displayMsgDialog(null, msg, "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
			
		// The credentials are read back from the fields, so CAC values written above are the ones
		// used.
		serverSuite.login(_serverSuiteFactory, selectedServer, getAppName(), getUsername().toCharArray(), getPassword().toCharArray());
		
		if (ServerLoginState.LOGGED_IN == serverSuite.getState() || ServerLoginState.LOCAL == serverSuite.getState() || ServerLoginState.ACL == serverSuite.getState()) {
			UserProfile up = serverSuite.getUserProfile();
			if ((up != null) && (up.getInvalidLoginAttempts() > 0)) {
				String msg = "There have been " + up.getInvalidLoginAttempts() + " unsuccessful login attempts since your last login";
				displayMsgDialog(null, msg, "Information", JOptionPane.INFORMATION_MESSAGE);
			}
			_canceled = false;
			setVisible(false);
		}
	}
	

	@Override
	protected void actionPerformedSetup(ActionEvent evt) {
		// The setup dialog is created on first use and reused afterwards, and it is refilled from
		// the current server list each time; _errorDialogOpen is set to true for the duration of
		// the setVisible call.
		if (_loginSetup == null) {
			Window window = SwingUtilities.windowForComponent(getContentPane());
			_loginSetup = new ServerSetupDialog(window, this, "Login Server Setup", "DssFileManager");			
			_loginSetup.fillForm(this._serverInfoList, DssServerInfo.class);
			_errorDialogOpen = true;
			_loginSetup.setVisible(true);
			_errorDialogOpen = false;
		}
		else {
			_errorDialogOpen = true;
			_loginSetup.fillForm(this._serverInfoList, DssServerInfo.class);
			_loginSetup.setVisible(true);
			_loginSetup.toFront();
			_errorDialogOpen = false;
		}
	}
	

	/**
	 * After filling the combo box, this selects the first matching item: any LocalServer matches a
	 * LocalServer, and a DssServerInfo matches on equal host and port; if nothing matches, the
	 * current selection is left as it is.
	 */
	public void setServers(List<ServerInfo> list, ServerInfo select) {
		fillForm(list);
		if (select != null){
			int preselectIndex = -1;
			for(int i = 0; i < this.jComboBoxServer.getItemCount(); i++){
				Object item = this.jComboBoxServer.getItemAt(i);
				if (item instanceof LocalServer && select instanceof LocalServer) {
					preselectIndex = i;
					break;
				} else if(item instanceof DssServerInfo && select instanceof DssServerInfo){
					DssServerInfo dss = (DssServerInfo)item;
					if (dss.getHost().equals(select.getHost())
							&& dss.getPort().equals(select.getPort())) {
						preselectIndex = i;
						break;
					}
				}
			}
			if (preselectIndex > -1){
				this.jComboBoxServer.setSelectedIndex(preselectIndex);
			}			
		}
	}
	
	@Override
	protected void setDlgLocation() {
		// Do not modify the location when it is set relative to the owner.
	}
	
	/**
	 * If the new list has no LocalServer, the LocalServer from the current _serverInfoList is
	 * inserted at index 0, and the last one is used if there are several; the list is changed in
	 * place, so it must be mutable.
	 */
	public void fillForm(List<ServerInfo> list) {
		ServerInfo lserver = null;
		for (ServerInfo server : _serverInfoList) {
			if (server instanceof LocalServer) {
				lserver = server;
			}
		}
		boolean hasLocal = false;
		for (ServerInfo dss : list) {
			if (dss instanceof LocalServer) {
				hasLocal = true;
			}
		}
		if (!hasLocal && lserver != null) {
			list.add(0, lserver);
		}
		super.fillForm(list);
	}
}
