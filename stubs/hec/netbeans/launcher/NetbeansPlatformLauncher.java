// Stand-in for hec.netbeans.launcher.NetbeansPlatformLauncher of the outside desktop framework:
// boots a NetBeans platform application in this JVM from its install folder (a class loader over
// the platform's jars, the netbeans.* system properties, the platform's main class) and then
// runs the subclass's hooks. Class paths are ';'-separated; '/', '//' and '\' all separate folders.
package hec.netbeans.launcher;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class NetbeansPlatformLauncher
{
	/** the platform's main class, in platform/lib/boot.jar */
	private static final String MAIN_CLASS = "org.netbeans.Main";

	private final String _netbeansDir;
	private final String _jdkDir;
	private final String _userDir;
	private final String _user;
	private URLClassLoader _classLoader;

	public NetbeansPlatformLauncher(String netbeansDir, String jdkDir, String userDir, String user)
	{
		_netbeansDir = netbeansDir;
		_jdkDir = jdkDir;
		_userDir = userDir;
		_user = user;
	}

	protected String getNetbeansDir()
	{
		return _netbeansDir;
	}

	protected String getJdkDir()
	{
		return _jdkDir;
	}

	protected String getUserDir()
	{
		return _userDir;
	}

	/** The cluster folders (netbeans.dirs). */
	protected abstract String getModuleClassPath();

	/** The platform's core jars (netbeans.classpath). */
	protected abstract String getStartupClassPath();

	/** The jars the launcher's class loader loads the platform from. */
	protected abstract String getURLClassPath() throws IOException;

	protected String getMainWindowName()
	{
		return "NbMainWindow";
	}

	protected String[] getNetbeansArgs()
	{
		return new String[0];
	}

	/** Runs after the platform's main has returned. */
	protected void runPostNetbeansMain()
	{
	}

	protected void setupSystemProperties()
	{
		System.setProperty("netbeans.home", osPath(getNetbeansDir() + "/platform"));
		System.setProperty("netbeans.dirs", osPathList(getModuleClassPath()));
		System.setProperty("netbeans.user", osPath(getUserDir()));
		System.setProperty("netbeans.classpath", osPathList(getStartupClassPath()));
		if (_user != null)
			System.setProperty("netbeans.launcher.user", _user);
	}

	protected URLClassLoader createClassLoader() throws IOException
	{
		return new NetbeansPlatformLauncherClassLoader(buildClasspathUrls(), getClass().getClassLoader());
	}

	/** The URLs of getURLClassPath's entries that exist. */
	protected URL[] buildClasspathUrls() throws IOException
	{
		List<URL> urls = new ArrayList<>();
		for (String entry : getURLClassPath().split(";"))
		{
			if (entry.trim().isEmpty())
				continue;
			File file = new File(osPath(entry.trim()));
			if (file.exists())
				urls.add(file.toURI().toURL());
		}
		return urls.toArray(new URL[0]);
	}

	/** The jars of the folder, ';'-separated. */
	protected String joinPath(String dir)
	{
		File[] jars = new File(osPath(dir)).listFiles((d, n) -> n.endsWith(".jar"));
		StringBuilder sb = new StringBuilder();
		if (jars != null)
		{
			for (File jar : jars)
			{
				if (sb.length() > 0)
					sb.append(';');
				sb.append(jar.getPath());
			}
		}
		return sb.toString();
	}

	/**
	 * The platform's system class loader (the one its Lookup holds, which loads the modules);
	 * the launcher's class loader when the platform has none; null before the start.
	 */
	protected ClassLoader getNetbeansSystemClassLoader()
	{
		if (_classLoader == null)
			return null;
		try
		{
			Class<?> lookup = _classLoader.loadClass("org.openide.util.Lookup");
			Object dflt = lookup.getMethod("getDefault").invoke(null);
			Object loader = lookup.getMethod("lookup", Class.class).invoke(dflt, ClassLoader.class);
			if (loader != null)
				return (ClassLoader) loader;
		}
		catch (Exception e)
		{
			System.out.println("getNetbeansSystemClassLoader: " + e);
		}
		return _classLoader;
	}

	/**
	 * Sets the properties, makes the class loader and runs the platform's main in it; then runs
	 * runPostNetbeansMain on the event thread (after the platform's queued window work) with the
	 * platform's system class loader as context class loader.
	 */
	public void startNetbeansPlatform()
	{
		Thread thread = Thread.currentThread();
		ClassLoader old = thread.getContextClassLoader();
		try
		{
			setupSystemProperties();
			_classLoader = createClassLoader();
			thread.setContextClassLoader(_classLoader);
			Method main = _classLoader.loadClass(MAIN_CLASS).getMethod("main", String[].class);
			main.invoke(null, (Object) getNetbeansArgs());
			Runnable post = () ->
			{
				Thread edt = Thread.currentThread();
				ClassLoader edtLoader = edt.getContextClassLoader();
				edt.setContextClassLoader(getNetbeansSystemClassLoader());
				try
				{
					runPostNetbeansMain();
				}
				finally
				{
					edt.setContextClassLoader(edtLoader);
				}
			};
			if (SwingUtilities.isEventDispatchThread())
				post.run();
			else
				SwingUtilities.invokeAndWait(post);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Can't start the NetBeans platform in " + getNetbeansDir() + " (" + getMainWindowName() + ")", e);
		}
		finally
		{
			thread.setContextClassLoader(old);
		}
	}

	private static String osPath(String path)
	{
		return path.replace("\\", "/").replaceAll("/+", "/").replace("/", File.separator);
	}

	private static String osPathList(String list)
	{
		StringBuilder sb = new StringBuilder();
		for (String entry : list.split(";"))
		{
			if (entry.trim().isEmpty())
				continue;
			if (sb.length() > 0)
				sb.append(File.pathSeparatorChar);
			sb.append(osPath(entry.trim()));
		}
		return sb.toString();
	}
}
