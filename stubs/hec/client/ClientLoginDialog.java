// Stand-in for hec.client.ClientLoginDialog of the outside desktop framework: the networked login
// dialog (server, user name, password) that logs in on the chosen server's RMI login service.
package hec.client;

import hec.csinterface.RmiLogin;
import hec.lang.UserId;
import hec.lang.UserIdKey;
import hec.login.LoginSession;
import hec.login.data.ServerInfo;
import hec.login.data.ServerLoginAction;
import hec.security.UserProfile;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class ClientLoginDialog extends JDialog
{
	protected JComboBox jComboBoxServer = new JComboBox();
	protected JTextField jTextFieldUsername = new JTextField(System.getProperty("user.name"), 15);
	protected JPasswordField jPasswordField = new JPasswordField(15);
	protected JButton jButtonLogin = new JButton("Login");
	protected JButton jButtonCancel = new JButton("Cancel");
	protected JButton jButtonLoginSetup = new JButton("Setup...");
	protected JLabel _statusLabel = new JLabel(" ");
	protected RmiLogin _loginServer;
	protected UserProfile _userProfile;
	protected boolean _canceled = true;
	protected String _appName = "";

	public ClientLoginDialog()
	{
		setModal(true);
		setTitle("Login");
		for (String url : LoginSession.getLastLoginServerUrls())
			jComboBoxServer.addItem(new RemoteServerInfo(url));
		jComboBoxServer.setEditable(true);

		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.add(new JLabel("Server:"));
		fields.add(jComboBoxServer);
		fields.add(new JLabel("User Name:"));
		fields.add(jTextFieldUsername);
		fields.add(new JLabel("Password:"));
		fields.add(jPasswordField);
		JPanel buttons = new JPanel();
		buttons.add(jButtonLogin);
		buttons.add(jButtonCancel);
		buttons.add(jButtonLoginSetup);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_statusLabel, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);

		jButtonLogin.addActionListener(e -> actionPerformedLogin(e));
		jButtonCancel.addActionListener(e -> actionPerformedCancel(e));
		jButtonLoginSetup.addActionListener(e -> actionPerformedSetup(e));
		getRootPane().registerKeyboardAction(e -> enterPressed(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public ServerInfo getSelectedServer()
	{
		Object item = jComboBoxServer.getSelectedItem();
		if (item instanceof String && ((String) item).trim().length() > 0)
			return new RemoteServerInfo(((String) item).trim());
		return item instanceof ServerInfo ? (ServerInfo) item : null;
	}

	protected void addStatus(String status)
	{
		_statusLabel.setText(status);
	}

	protected void displayMsgDialog(String msg, String title, int type)
	{
		JOptionPane.showMessageDialog(this, msg, title, type);
	}

	protected void cancelDialog()
	{
		_canceled = true;
		setVisible(false);
		dispose();
	}

	protected void enterPressed()
	{
		actionPerformedLogin(null);
	}

	protected void actionPerformedCancel(ActionEvent e)
	{
		cancelDialog();
	}

	/**
	 * Server setup is kept in the server list of the last logins; the typed URL is added there.
	 */
	protected void actionPerformedSetup(ActionEvent e)
	{
		String url = JOptionPane.showInputDialog(this, "Server URL (rmi://host:port/name):");
		if (url != null && url.trim().length() > 0)
		{
			RemoteServerInfo info = new RemoteServerInfo(url.trim());
			jComboBoxServer.addItem(info);
			jComboBoxServer.setSelectedItem(info);
		}
	}

	protected void actionPerformedLogin(ActionEvent e)
	{
		ServerInfo server = getSelectedServer();
		if (server == null)
		{
			displayMsgDialog("Select a server.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try
		{
			addStatus("Validating login...");
			_userProfile = doLogin(_appName);
		}
		catch (Exception ex)
		{
			addStatus(" ");
			displayMsgDialog("Can't log in on " + server.getUrl() + "\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (_userProfile == null)
		{
			addStatus(" ");
			displayMsgDialog("The Login or Password is incorrect.", "Login Failed", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		UserId.setLogin(new UserIdKey(_userProfile.getUserId(), _userProfile.getKey(), _userProfile.getPermissions()));
		_canceled = false;
		setVisible(false);
		dispose();
	}

	/**
	 * Logs the typed user in through the login action of the login screens, which follows the
	 * server's encryption type; _loginServer is the server found at the entry's URL.
	 */
	protected UserProfile doLogin(String appName) throws RemoteException, hec.lang.d
	{
		ServerLoginAction action = new ServerLoginAction();
		action.setServerInfo(getSelectedServer());
		action.setUser(jTextFieldUsername.getText());
		action.setPassword(new String(jPasswordField.getPassword()));
		action.setAppName(appName);
		action.actionPerformed(null);
		if (action.getLoginServer() == null)
			throw new hec.lang.d("No login server at " + getSelectedServer().getExtraColumn1());
		_loginServer = action.getLoginServer();
		return action.getUserProfile();
	}

	/**
	 * The login server's version stamp, or null when the server doesn't answer.
	 */
	public static String[] getServerVersion(RmiLogin loginServer)
	{
		try
		{
			return loginServer.getVersionStamp();
		}
		catch (RemoteException e)
		{
			System.out.println("getServerVersion: " + e);
			return null;
		}
	}
}
