package hec.nb.dashboard;

import hec.dashboard.iface.ProjectInfo;
import hec.dashboard.projectinfo.ProjectInfoUtility;
import hec.nb.dashboard.actions.DashboardLocked;
import hec.nb.dashboard.actions.DashboardUnlocked;
import hec.nb.dashboard.actions.LockDashboardAction;
import hec.nb.dashboard.configuration.DashboardConfigurationService;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.netbeans.core.WindowSystem;
import org.openide.modules.ModuleInstall;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Manages a module's lifecycle.
 */
public class Installer extends ModuleInstall
{

	private static final Logger LOGGER = Logger.getLogger(Installer.class.getName());
	public static final Font FONT;

	public static final Color BLUE_COLOR = new Color(237, 242, 250);
	private static final AtomicBoolean WAS_SAVED;

	/**
	 * Runs once when the class loads, before restored(). If the bundled font cannot be read, the
	 * first font the environment reports is used, so FONT is never null.
	 */
	static
	{
		// Set at class load so the value is in place before restored() runs.
		System.setProperty("NB.WinSys.WinSys.Show.Hide.MainWindow.While.Switching.Role", "false");

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Font font;
		try (InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("hec/nb/dashboard/NotoSans-Regular.ttf");
			 BufferedInputStream buffer = new BufferedInputStream(is);)
		{
			font = Font.createFont(Font.TRUETYPE_FONT, buffer);
		}
		catch (FontFormatException | IOException ex)
		{
			font = ge.getAllFonts()[0];
			LOGGER.log(Level.WARNING, "Unable to install font: NotoSans-Regular.ttf", ex);
		}
		FONT = font;
		ge.registerFont(FONT);
		WAS_SAVED = new AtomicBoolean(false);
	}

	/**
	 * Rebuilds every open dashboard when a project opens. Null entries are skipped.
	 */
	private class ProjectListener implements ProjectInfo.ProjectListener
	{

		@Override
		public void projectOpened()
		{
			List<DashboardTopComponent> openDashboardTopComponents
					= DashboardConfigurationService.getInstance().getOpenDashboardTopComponents();
			openDashboardTopComponents.stream().filter(Objects::nonNull).forEach(tc -> tc.rebuild());
		}
	}

	/**
	 * The preference key is the absolute path of a "lastconfigdir" file under the config folder (a
	 * hash of it when the path is too long for a preference key), and the value is only a folder
	 * name. The restored folder is the first stored config whose
	 * file name matches.
	 */
	@Override
	public void restored()
	{
		DashboardConfigurationService instance = DashboardConfigurationService.getInstance();
		Path absoluteConfigFolderPath = instance.getAbsoluteConfigFolderPath();
		File file = new File(absoluteConfigFolderPath.toFile(), "lastconfigdir");
		String lastConfigDir = PREFS.get(lastConfigKey(file), null);

		WindowManager.getDefault().invokeWhenUIReady(() ->
		{
			Frame mainWindow = WindowManager.getDefault().getMainWindow();
			mainWindow.setTitle("Dashboard");
			instance.displayNoConfigurationWarning();
		});

		if (lastConfigDir != null)
		{
			Paths.get(lastConfigDir);

			try
			{
				List<Path> retrieveAllDashboardConfigs = instance.retrieveAllDashboardConfigs();
				List<Path> matchedPaths = retrieveAllDashboardConfigs
						.stream()
						.filter(p -> p.getFileName().toString().equals(lastConfigDir))
						.collect(Collectors.toList());
				if (!matchedPaths.isEmpty())
				{
					Path finalPath = matchedPaths.get(0);
					// The directory is initialised now and set again on the UI thread once the
					// main window is ready.
					instance.initCurrentDashboardConfigDir(finalPath);
					WindowManager finalWindowManager = WindowManager.getDefault();
					finalWindowManager.invokeWhenUIReady(() ->
					{
						DashboardConfigurationService service = DashboardConfigurationService.getInstance();
						service.setCurrentDashboardConfigDir(finalPath);
					});
				}
			}
			catch (IOException ex)
			{
				// A failure to list configs leaves no configuration selected; the listener and
				// lock state are still set up.
				Exceptions.printStackTrace(ex);
			}
		}

		ProjectInfo projectInfo = ProjectInfoUtility.getProjectInfo();
		
		projectInfo.addProjectListener(new ProjectListener());
		
		// With no stored value the dashboard starts unlocked.
		boolean dashboardLocked = PREFS.getBoolean("dashboard_locked", false);

		if (dashboardLocked)
		{
			DashboardLocked.lock();
			// the locked look (no tabs, no close buttons) is the lock action's; the dashboards of
			// the configuration open one by one after the start, and each gets it while locked
			TopComponent.getRegistry().addPropertyChangeListener(evt ->
			{
				if (TopComponent.Registry.PROP_TC_OPENED.equals(evt.getPropertyName()) && DashboardLocked.isLocked())
				{
					SwingUtilities.invokeLater(() -> new LockDashboardAction(null).actionPerformed(null));
				}
			});
		}
		else
		{
			DashboardUnlocked.unlock();
		}
	}

	/**
	 * Writes the same key that restored() reads. With no current config the key is removed, so the
	 * next start selects nothing. Unless the dashboard runs standalone, returning false tells the
	 * platform the module does not agree to close; the main window is only hidden.
	 */
	@Override
	public boolean closing()
	{
		save();
		PREFS.putBoolean("dashboard_locked", DashboardLocked.isLocked());
		DashboardConfigurationService dcs = DashboardConfigurationService.getInstance();
		Path currentDashboardConfigDir = dcs.getCurrentDashboardConfigDir();
		Path absoluteConfigFolderPath = dcs.getAbsoluteConfigFolderPath();
		File lastConfigurationPropertyPath = new File(absoluteConfigFolderPath.toFile(), "lastconfigdir");
		if (currentDashboardConfigDir != null)
		{
			String configName = currentDashboardConfigDir.getFileName().toString();
			PREFS.put(lastConfigKey(lastConfigurationPropertyPath), configName);
		}
		else
		{
			PREFS.remove(lastConfigKey(lastConfigurationPropertyPath));
		}

		// A standalone dashboard exits with the platform.
		if (Boolean.getBoolean("hec.nb.dashboard.standalone"))
		{
			return true;
		}
		SwingUtilities.invokeLater(()
				-> WindowManager.getDefault().getMainWindow().setVisible(false));
		return false;
	}

	/**
	 * Does nothing when the system property hec.nb.dashboard.standalone is "true". WAS_SAVED is
	 * set only after both saves return.
	 */
	private static void save()
	{
		if (!Boolean.getBoolean("hec.nb.dashboard.standalone"))
		{
			DashboardConfigurationService instance = DashboardConfigurationService.getInstance();
			instance.saveCurrentConfiguration();

			WindowSystem ws =  Lookup.getDefault().lookup(WindowSystem.class);

			ws.save();

			WAS_SAVED.set(true);
		}
	}

	private static String lastConfigKey(File file)
	{
		String key = file.getAbsolutePath();
		return key.length() <= Preferences.MAX_KEY_LENGTH
				? key
				: "lastconfigdir#" + Integer.toHexString(key.hashCode());
	}
	/**
	 * Declared after the static block, but it is only read from restored() and closing(), which
	 * run after class initialization.
	 */
	private static final Preferences PREFS = Preferences.userNodeForPackage(Installer.class);
}
