/*
 * Drives the grid tool end to end against a real login server on the loopback address. One helper
 * creates the first account by feeding its password to the file authentication service through a
 * replaced standard input, starts the login server, and logs in by clicking a subclassed login
 * dialog. Another helper writes a record file and a saved grid set into a temporary folder and
 * points the tool's last-workspace property at it. The test then installs the networked
 * application, opens that folder through the remote file dialog, and reads the grid set back.
 * System properties are shared by the whole process, so the test restores user.home, and the
 * teardown clears the login and disposes every window.
 */
package hec.gridUtil.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.client.ClientApp;
import hec.client.ClientLoginDialog;
import hec.client.ClientWorkspace;
import hec.client.RemoteServerInfo;
import hec.client.b7;
import hec.csinterface.RmiFileDialog;
import hec.gridUtil.model.GridDataManager;
import hec.heclib.dss.HecDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.security.FileAuthenticationService;
import hec.server.LoginServer;
import hec.server.RmiWorkspaceImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The grid tool, networked against the README's login server on a loopback port: it logs in with
 * the first account, opens a workspace folder of the server through the grid tool's application
 * server, lists its grid set and reads the grids through the server's record-file manager.
 */
@Timeout(60)
public class GridUtilNetworkedTest
{
	@TempDir
	Path dir;

	/**
	 * Runs after each test so that neither a login nor an open dialog carries over into the next
	 * test; disposal runs on the event thread, and invokeAndWait blocks until it has finished.
	 */
	@AfterEach
	void forget() throws Exception
	{
		UserId.setLogin(null);
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * Returns the first port from 29040 to 29099 that can be bound on loopback; the probe socket
	 * is closed by try-with-resources before the port is returned, so the login server can bind
	 * the same port.
	 */
	private static int freePort() throws IOException
	{
		for (int p = 29040; p < 29100; p++)
		{
			try (ServerSocket s = new ServerSocket(p, 1, InetAddress.getLoopbackAddress()))
			{
				return p;
			}
			catch (IOException e)
			{
				// taken, try the next
			}
		}
		// Reached only when all sixty ports in the range are taken.
		throw new IOException("no free port");
	}

	/**
	 * Walks the component tree depth-first and appends every component of the given type to out,
	 * in the order the containers list them; the dialog code below relies on this order to tell
	 * the first and second text fields apart.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> cls, List<T> out)
	{
		for (Component k : c.getComponents())
		{
			if (cls.isInstance(k))
				out.add(cls.cast(k));
			if (k instanceof Container)
				all((Container) k, cls, out);
		}
		return out;
	}

	/** A workspace folder with a record file of two grids and one grid set, made by the tool itself. */
	private Path workspace() throws Exception
	{
		// The folder name Basin is the title the test later expects for the opened workspace.
		Path ws = Files.createDirectories(dir.resolve("srv/Basin"));
		String file = ws.resolve("precip.dss").toString();
		// Writes hour 0 and hour 1 grids of 3 x 2 cells with the same layout; for k = 0 the path
		// ends 01JAN2020:0000/01JAN2020:0100/RADAR/ and the first cell is 1, while for k = 1 the
		// first cell is 2.
		for (int k = 0; k < 2; k++)
		{
			GridInfo gi = new GridInfo();
			gi.setCellInfo(100, 200, 3, 2, 2000f);
			new HecDataManager(file).writeGrid("/SHG/WEST/PRECIP/01JAN2020:0" + k + "00/01JAN2020:0" + (k + 1)
					+ "00/RADAR/", new GridData(new float[] {1 + k, 2, 3, 4, 5, 6}, gi));
		}
		Files.createDirectories(dir.resolve("home/.gridUtil"));
		// The workspace path is written with forward slashes, and the file lands under dir/home,
		// which the test has already made user.home before calling this method.
		Files.writeString(dir.resolve("home/.gridUtil/app.properties"), "LastWorkspace=" + ws.toString().replace("\\", "/"));
		// A first application instance is installed only to create and save the grid set into the
		// folder; the test replaces it with the networked instance afterwards.
		ClientApp.setApp(new GridUtil(new b7()));
		GridDataManager gdm = (GridDataManager) ClientApp.Workspace().newManager("gridUtil", GridDataManager.class.getName());
		gdm.setName("Radar");
		// The empty D and E parts let the pattern match every time window of the RADAR grids,
		// which is why the test later counts both grids in the set.
		gdm.setMapInfo(Collections.singletonList(file), "/SHG/WEST/PRECIP///RADAR/", new HecTime(), new HecTime(), "1 Hour");
		ClientApp.Workspace().saveManager("gridUtil", gdm);
		return ws;
	}

	/**
	 * Makes the first account (admin, adminpw) as the README does, starts the login server on a
	 * loopback port with the README's settings and logs in there; the port is returned.
	 */
	public static int startLoginServerAndLogIn(Path dir) throws Exception
	{
		// RMI stubs that the server exports carry this host name, so the client reaches them over
		// loopback.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		Path cwms = Files.createDirectories(dir.resolve("cwms/config/security"));
		// Gives the Admin type its rights on the users and server tabs before an account of that
		// type is made.
		Files.writeString(cwms.resolve("userTypes"), "Admin:ServerAdmin.usersTab=4,ServerAdmin.serverTab=4\n");
		InputStream in = System.in;
		// The authentication service reads the new password from standard input, so it gets
		// adminpw followed by a newline; the finally block restores the real stream even if main
		// throws.
		System.setIn(new ByteArrayInputStream("adminpw\n".getBytes(StandardCharsets.UTF_8)));
		try
		{
			FileAuthenticationService.main(new String[] {dir.resolve("cwms").toString(), "admin", "Admin"});
		}
		finally
		{
			System.setIn(in);
		}
		System.setProperty("CWMS_HOME", dir.resolve("cwms").toString());
		// Clear-text login and a registry filter that admits hec classes are set before the
		// server's main runs.
		System.setProperty("loginServer.encryptionType", "CLEAR_TEXT");
		System.setProperty("sun.rmi.registry.registryFilter", "hec.**");
		int port = freePort();
		LoginServer.main(new String[] {String.valueOf(port)});
		// The anonymous subclass fills the dialog in its instance initializer, which runs after
		// the superclass constructor has built the fields, and clicks Login there; the assertion
		// then checks that the dialog was not cancelled.
		ClientLoginDialog login = new ClientLoginDialog()
		{
			{
				jComboBoxServer.addItem(new RemoteServerInfo("rmi://127.0.0.1:" + port + "/LoginServer"));
				// Selects the server just added, which is the last item in the list.
				jComboBoxServer.setSelectedIndex(jComboBoxServer.getItemCount() - 1);
				jTextFieldUsername.setText("admin");
				jPasswordField.setText("adminpw");
				jButtonLogin.doClick();
			}
		};
		assertFalse(login.isCanceled());
		return port;
	}

	/** File > Open Workspace of the networked program: the server's folder chosen in its dialog. */
	public static void openServerWorkspace(Path ws) throws Exception
	{
		// Opening is queued on the event thread because it shows a dialog; the loop then polls
		// every 100 ms, for about ten seconds at most, until a showing remote file dialog appears.
		SwingUtilities.invokeLater(() -> ClientApp.app().openWorkspace());
		RmiFileDialog chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof RmiFileDialog)
					chooser = (RmiFileDialog) w;
		assertNotNull(chooser);
		RmiFileDialog dlg = chooser;
		SwingUtilities.invokeAndWait(() -> {
			List<JTextField> fields = all(dlg, JTextField.class, new ArrayList<>());
			// By the order of the walk, the first text field takes the parent folder on the server
			// and the second takes the folder's own name.
			fields.get(0).setText(ws.getParent().toString());
			fields.get(1).setText(ws.getFileName().toString());
			all(dlg, AbstractButton.class, new ArrayList<>()).stream().filter(b -> "OK".equals(b.getText()))
					.findFirst().get().doClick();
		});
		// An empty task makes the caller wait until the events queued by the OK click have been
		// processed, before it inspects the workspace.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void networkedToolOpensTheServerWorkspaceAndReadsItsGridSet() throws Exception
	{
		String home = System.getProperty("user.home");
		// Redirecting user.home makes the tool read the app.properties written by workspace(); the
		// finally block restores it because the property is process-wide.
		System.setProperty("user.home", dir.resolve("home").toString());
		try
		{
			int port = startLoginServerAndLogIn(dir);
			Path ws = workspace();
			b7 li = new b7();
			li.d = "127.0.0.1:" + port;
			ClientApp.setApp(new GridUtil(li));
			openServerWorkspace(ws);

			ClientWorkspace workspace = ClientApp.Workspace();
			// The workspace data must not be the server's own implementation class, and its title
			// must be the server folder's name.
			assertFalse(workspace.getData() instanceof RmiWorkspaceImpl);
			assertEquals("Basin", workspace.getData().getTitleName());
			Vector ids = workspace.getManagerIDList("gridUtil", GridDataManager.class.getName());
			assertEquals(1, ids.size());
			// init loads the set; the size 2 counts the hour 0 and hour 1 grids, and getData
			// returns the first grid, whose first cell is 1.
			GridDataManager gdm = (GridDataManager) workspace.openManager("gridUtil", (Identifier) ids.get(0));
			gdm.init();
			assertEquals(2, gdm.getListSize());
			assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6}, gdm.getData());
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}
}
