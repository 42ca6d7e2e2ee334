// Stand-in for hec.netbeans.launcher.NetbeansPlatformLauncherClassLoader of the outside desktop
// framework: the class loader over a NetBeans platform's jars that the launcher boots it with.
package hec.netbeans.launcher;

import java.net.URL;
import java.net.URLClassLoader;

public class NetbeansPlatformLauncherClassLoader extends URLClassLoader
{
	public NetbeansPlatformLauncherClassLoader(URL[] urls, ClassLoader parent)
	{
		super(urls, parent);
	}
}
