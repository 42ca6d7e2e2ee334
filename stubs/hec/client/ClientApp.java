// Stand-in for hec.client.ClientApp of the outside desktop framework: the application singleton
// holding the main frame, the open workspace, the app properties and the login information.
package hec.client;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiFileDialog;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.login.data.ServerInfo;
import hec.properties.HECProperties;
import hec.rmi.csinterface.RmiApp;
import hec.server.DssFileManagerImpl;
import hec.server.RemoteWrapper;
import hec.server.RmiFileManagerImpl;
import hec.server.RmiWorkspaceImpl;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.Timer;

public class ClientApp
{
	private static ClientApp _app;
	private static HecClientFrame _frame;

	/** true when the program runs against a server, false in local use */
	public boolean networked;
	protected String _appServer;
	protected String _serverDisplayName;
	protected TimeZone _clientTimeZone = TimeZone.getDefault();
	protected int _clientUnitSystem = 1;
	protected ClientWorkspace _workspace;
	protected Properties _appProps;
	protected HECProperties _properties;
	protected RemoteWrapper _fileManager;
	protected int _cacheMode = ClientCache.NOT_CACHED;

	/** Reopens the workspace the program had open last, if it is still there (in local use). */
	public ClientApp(b7 li)
	{
		networked = li != null && li.d != null;
		String last = getAppProp("LastWorkspace");
		if (!networked && last != null && new File(last).isDirectory())
			_workspace = local(new ClientWorkspace(last, new File(last).getName()));
	}

	/**
	 * Local use: gives the workspace the server-side workspace of the program's type, the class
	 * hec.<type>.server.<Type>RmiWorkspaceImpl or else <program package>.server.<Program>RmiWorkspaceImpl
	 * when there is one, with a DSS file manager of this machine.
	 */
	private ClientWorkspace local(ClientWorkspace ws)
	{
		if (networked)
			return ws;
		String type = getAppType();
		String cls = "hec." + type + ".server." + Character.toUpperCase(type.charAt(0)) + type.substring(1) + "RmiWorkspaceImpl";
		String pkg = getClass().getPackage().getName();
		String byName = pkg.substring(0, Math.max(pkg.lastIndexOf('.'), 0)) + ".server." + getClass().getSimpleName() + "RmiWorkspaceImpl";
		try
		{
			Class wsClass;
			try
			{
				wsClass = Class.forName(cls);
			}
			catch (ClassNotFoundException e)
			{
				cls = byName;
				wsClass = Class.forName(cls);
			}
			RmiWorkspaceImpl data = (RmiWorkspaceImpl) wsClass.getConstructor(Integer.class).newInstance(Integer.valueOf(0));
			Identifier id = new Identifier(new File(ws.getWorkspacePath(), ws.getTitleName() + ".wksp").getPath());
			id.setName(ws.getTitleName());
			data.setIdentifier(getUser(), id);
			data.addUser(getUser());
			data.setDSSFileManager(new RemoteWrapper(new DssFileManagerImpl(0)));
			data.load();
			ws._data = data;
		}
		catch (ClassNotFoundException e)
		{
			// the program has no server-side workspace
		}
		catch (Exception e)
		{
			System.out.println("Can't make the local workspace " + cls + " " + e);
		}
		return ws;
	}

	public static ClientApp app()
	{
		return _app;
	}

	public static void setApp(ClientApp app)
	{
		_app = app;
	}

	public static HecClientFrame frame()
	{
		return _frame;
	}

	public static void setClientFrame(HecClientFrame frame)
	{
		_frame = frame;
	}

	public static ClientWorkspace Workspace()
	{
		return _app == null ? null : _app._workspace;
	}

	/**
	 * Networked login: shows the login dialog and returns the chosen server.
	 */
	public static b7 getLoginInfo(String title, boolean networked, String appName)
	{
		b7 li = new b7();
		if (!networked)
			return li;
		ClientLoginDialog dlg = new ClientLoginDialog();
		dlg.setTitle(title);
		dlg._appName = appName;
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
		if (dlg.isCanceled())
			System.exit(0);
		ServerInfo server = dlg.getSelectedServer();
		li.d = server.getHost() + ":" + server.getPort();
		li.b = server.toString();
		return li;
	}

	/**
	 * Local start: shows a splash window with the program's image for a moment.
	 */
	public static b7 getLoginInfo(String title, String imageFile, Class cls)
	{
		URL url = cls.getResource("/" + imageFile);
		if (url == null)
			url = cls.getResource(imageFile);
		if (url != null)
		{
			JWindow splash = new JWindow();
			splash.getContentPane().add(new JLabel(new ImageIcon(url)), BorderLayout.CENTER);
			splash.getContentPane().add(new JLabel(title, JLabel.CENTER), BorderLayout.SOUTH);
			splash.pack();
			splash.setLocationRelativeTo(null);
			splash.setVisible(true);
			Timer timer = new Timer(1500, e -> splash.dispose());
			timer.setRepeats(false);
			timer.start();
		}
		return new b7();
	}

	public String getAppType()
	{
		return "client";
	}

	public String getPropertiesClassString()
	{
		return "hec.properties.HECProperties";
	}

	public void setAppServer(String server)
	{
		_appServer = server;
	}

	/**
	 * The application server named at login, looked up by its RMI name.
	 */
	public ControllableServer getAppServer()
	{
		try
		{
			return (ControllableServer) Naming.lookup(serverUrl() + getAppType());
		}
		catch (Exception e)
		{
			System.out.println("getAppServer: can't find " + serverUrl() + getAppType() + " " + e);
			return null;
		}
	}

	public void setServerDisplayName(String name)
	{
		_serverDisplayName = name;
	}

	private String serverUrl()
	{
		return "rmi://" + (_appServer != null ? _appServer : "localhost") + "/";
	}

	public RemoteWrapper getFileManager()
	{
		if (_fileManager == null && !networked)
		{
			try
			{
				_fileManager = new RemoteWrapper(new RmiFileManagerImpl(0));
			}
			catch (Exception e)
			{
				System.out.println("getFileManager: can't make the local FileManager " + e);
			}
		}
		else if (_fileManager == null)
		{
			try
			{
				_fileManager = new RemoteWrapper((RmiFileManager) Naming.lookup(serverUrl() + "FileManager"));
			}
			catch (Exception e)
			{
				System.out.println("getFileManager: can't find " + serverUrl() + "FileManager " + e);
			}
		}
		return _fileManager;
	}

	public RemoteWrapper getFileManagerCachedRemote()
	{
		return getFileManager();
	}

	public int getCacheMode()
	{
		return _cacheMode;
	}

	public String getUser()
	{
		return System.getProperty("user.name");
	}

	public String getUserFromUserId(String userId)
	{
		return userId;
	}

	public TimeZone getClientTimeZone()
	{
		return _clientTimeZone;
	}

	public void setClientTimeZone(TimeZone timeZone)
	{
		_clientTimeZone = timeZone;
	}

	public int getClientUnitSystem()
	{
		return _clientUnitSystem;
	}

	public void postError(String msg, String title)
	{
		JOptionPane.showMessageDialog(_frame, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	public void postWarning(String msg, String title)
	{
		JOptionPane.showMessageDialog(_frame, msg, title, JOptionPane.WARNING_MESSAGE);
	}

	public void showFile(String path)
	{
		try
		{
			Desktop.getDesktop().open(new File(path));
		}
		catch (Exception e)
		{
			postError("Can't show " + path + "\n" + e.getMessage(), "Error");
		}
	}

	/**
	 * The program's properties, made from the class that getPropertiesClassString names.
	 */
	public HECProperties getProperties()
	{
		if (_properties == null)
		{
			try
			{
				_properties = (HECProperties) Class.forName(getPropertiesClassString()).getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				System.out.println("getProperties: " + e);
			}
		}
		return _properties;
	}

	private File appPropFile()
	{
		return new File(System.getProperty("user.home"), "." + getAppType() + File.separator + "app.properties");
	}

	private Properties appProps()
	{
		if (_appProps == null)
		{
			_appProps = new Properties();
			File file = appPropFile();
			if (file.exists())
			{
				try (InputStream in = new FileInputStream(file))
				{
					_appProps.load(in);
				}
				catch (IOException e)
				{
					System.out.println("Can't read " + file + " " + e);
				}
			}
		}
		return _appProps;
	}

	private void storeAppProps()
	{
		File file = appPropFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			appProps().store(out, getAppType());
		}
		catch (IOException e)
		{
			System.out.println("Can't write " + file + " " + e);
		}
	}

	public String getAppProp(String key)
	{
		return appProps().getProperty(key);
	}

	public void putAppProp(String key, String value)
	{
		if (value == null)
			appProps().remove(key);
		else
			appProps().setProperty(key, value);
		storeAppProps();
	}

	public void saveDirectories(String recent, String temp, String lastMode, String lastModeDir, int maxDebugLevel, String editorList)
	{
		Properties p = appProps();
		p.setProperty("RecentDirectory", recent == null ? "" : recent);
		p.setProperty("TempDirectory", temp == null ? "" : temp);
		p.setProperty("LastMode", lastMode == null ? "" : lastMode);
		p.setProperty("LastModeDirectory", lastModeDir == null ? "" : lastModeDir);
		p.setProperty("MaxDebugLevel", String.valueOf(maxDebugLevel));
		p.setProperty("PropertiesClass", editorList == null ? "" : editorList);
		storeAppProps();
	}

	public void loadDirectories(String propertiesClass)
	{
		_appProps = null;
		appProps();
	}

	/**
	 * The tool bar actions listed for a mode in the app property "<mode class>.toolBarActions"
	 * (class names separated by commas), or null when none are listed.
	 */
	public Action[] getModeToolBarActions(String modeClassName)
	{
		String list = getAppProp(modeClassName + ".toolBarActions");
		if (list == null)
			return null;
		List<Action> actions = new ArrayList<>();
		StringTokenizer st = new StringTokenizer(list, ",");
		while (st.hasMoreTokens())
		{
			String name = st.nextToken().trim();
			try
			{
				actions.add((Action) Class.forName(name).getDeclaredConstructor().newInstance());
			}
			catch (Exception e)
			{
				System.out.println("getModeToolBarActions: can't make " + name + " " + e);
			}
		}
		return actions.toArray(new Action[0]);
	}

	/**
	 * Asks for a folder and a name and makes a new workspace there.
	 */
	public boolean newWorkspace()
	{
		JFileChooser chooser = new JFileChooser(getAppProp("RecentDirectory"));
		chooser.setDialogTitle("New Workspace Folder");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showDialog(_frame, "Select") != JFileChooser.APPROVE_OPTION)
			return false;
		String name = JOptionPane.showInputDialog(_frame, "Workspace name:", "New Workspace", JOptionPane.QUESTION_MESSAGE);
		if (name == null || name.trim().length() == 0)
			return false;
		File dir = new File(chooser.getSelectedFile(), name.trim());
		if (!dir.exists() && !dir.mkdirs())
		{
			postError("Can't create " + dir, "New Workspace");
			return false;
		}
		return setWorkspace(new ClientWorkspace(dir.getPath(), name.trim()));
	}

	/**
	 * Asks for a workspace folder and opens it.
	 */
	public boolean openWorkspace()
	{
		if (networked)
			return openServerWorkspace();
		JFileChooser chooser = new JFileChooser(getAppProp("RecentDirectory"));
		chooser.setDialogTitle("Open Workspace");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(_frame) != JFileChooser.APPROVE_OPTION)
			return false;
		File dir = chooser.getSelectedFile();
		return setWorkspace(new ClientWorkspace(dir.getPath(), dir.getName()));
	}

	/**
	 * Networked: asks for a workspace folder on the server (listed by its file manager) and has
	 * the program's application server open the workspace there, <folder>/<folder name>.wksp.
	 */
	private boolean openServerWorkspace()
	{
		RmiFileDialog dlg = new RmiFileDialog(_frame, true, getAppProp("RecentDirectory"), null);
		dlg.setTitle("Open Workspace");
		dlg.setVisible(true);
		Identifier folder = dlg.isCanceled() ? null : dlg.getIdentifier();
		if (folder == null)
			return false;
		String name = new File(folder.getPath()).getName();
		Identifier id = new Identifier(new File(folder.getPath(), name + ".wksp").getPath());
		id.setName(name);
		RmiApp server = (RmiApp) getAppServer();
		try
		{
			if (server == null || !((RmiFileManager) getFileManager().getRemote()).isDirectory(folder.getPath()))
			{
				postError("No workspace folder " + folder.getPath() + " on the server", "Open Workspace");
				return false;
			}
			ClientWorkspace ws = new ClientWorkspace(folder.getPath(), name);
			ws._data = server.openWorkspace(getUser(), id, serverUrl(), null);
			return setWorkspace(ws);
		}
		catch (Exception e)
		{
			postError("Can't open the workspace " + folder.getPath() + " on the server: " + e.getMessage(), "Open Workspace");
			return false;
		}
	}

	private boolean setWorkspace(ClientWorkspace ws)
	{
		if (_workspace != null && !_workspace.saveAllManagers())
			return false;
		_workspace = local(ws);
		putAppProp("RecentDirectory", new File(ws.getWorkspacePath()).getParent());
		putAppProp("LastWorkspace", ws.getWorkspacePath());
		return true;
	}

	public boolean saveWorkspace()
	{
		return _workspace == null || _workspace.saveAllManagers();
	}

	/**
	 * The identifier with its path made absolute when the file exists, else null.
	 */
	public Identifier openFile(Identifier id, boolean readOnly)
	{
		File file = new File(absolutePath(id.getPath()));
		return file.exists() ? new Identifier(file.getPath()) : null;
	}

	/**
	 * Creates the (empty) file and returns its identifier, or null when it can't be made.
	 */
	public Identifier createFile(Identifier id)
	{
		File file = new File(absolutePath(id.getPath()));
		try
		{
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			file.createNewFile();
			return new Identifier(file.getPath());
		}
		catch (IOException e)
		{
			System.out.println("createFile: " + file + " " + e);
			return null;
		}
	}

	private String absolutePath(String path)
	{
		return _workspace == null ? path : _workspace.makeAbsolutePath(path);
	}
}
