/*
 * Sets up a NetBeans platform launch for the dashboard so that several launches in one JVM stay
 * apart. A static counter, raised by each constructor, is added to the end of the user directory
 * and the main window name. After the platform starts, the frame named NbMainWindow is renamed and
 * retitled with the counter. The other overrides supply class paths, a system property and the
 * launch argument.
 */
package hec.dashboard;

import hec.netbeans.launcher.NetbeansPlatformLauncher;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;

public class DashboardLauncher extends NetbeansPlatformLauncher {
	
	private static final AtomicInteger INSTANCE_COUNT = new AtomicInteger();

	public DashboardLauncher(String netbeansDir, String jdkDir, String userDir, String user) {
		super(netbeansDir, jdkDir, userDir, user);
		
		INSTANCE_COUNT.getAndIncrement();
	}

	
	

	@Override
	protected String getUserDir() {
		
		// For example, once the first launcher is built the count is 1, so a base user directory
		// ending in user becomes user1.
		return super.getUserDir() + INSTANCE_COUNT.get();
	}




	protected String getMainWindowName() {
		
		return "Dashboard DashboardBOARD" + INSTANCE_COUNT.get();
	}

	
	
	
	protected String getModuleClassPath() {

		return getNetbeansDir() + "\\nbdashboard";
	}
	
	protected String getStartupClassPath() {

		return "" + getNetbeansDir() + "//platform//core//asm-all-5.0.1.jar;" +
				getNetbeansDir() + "//platform//core//core-base.jar;" +
				getNetbeansDir() + "//platform//core//core.jar;" +
				getNetbeansDir() + "//platform//core//org-netbeans-libs-asm.jar;" +
				getNetbeansDir() + "//platform//core//org-openide-filesystems-compat8.jar;" +
				getNetbeansDir() + "//platform//core//org-openide-filesystems.jar;";
	}
	
	protected String getURLClassPath() {

		return "" + getNetbeansDir() + "//platform//lib//boot.jar;" +
				getNetbeansDir() + "//platform//lib//org-openide-modules.jar;" +
				getNetbeansDir() + "//platform//lib//org-openide-util-lookup.jar;" +
				getNetbeansDir() + "//platform//lib//org-openide-util-ui.jar;" +
				getNetbeansDir() + "//platform//lib//org-openide-util.jar;" +
				getJdkDir() + "//lib//dt.jar;" +
				getJdkDir() + "//lib//tools.jar;";
	}

	
	
	protected void runPostNetbeansMain() {

		for (Frame f : Frame.getFrames()) {
			if (f instanceof JFrame) {
				JFrame frame = (JFrame)f;
				if ("NbMainWindow".equals(frame.getName())) {
					frame.setName("DashboardBOARD" + INSTANCE_COUNT.get());
					// getAndIncrement returns the same value the name used, so the name and title
					// match, and then raises the count. The loop stops at the first matching
					// frame.
					frame.setTitle("DashboardBOARD" + INSTANCE_COUNT.getAndIncrement());
					return;
				}
			}
		}
	}
	
	
	@Override
	protected void setupSystemProperties() {
		
		super.setupSystemProperties();
		
		//Turn off the NetBeans security manager check
		System.setProperty("netbeans.security.nocheck", "true");
	}




	protected String[] getNetbeansArgs() {
		
		return new String [] {"--nosplash"};
	}
    
    
}
