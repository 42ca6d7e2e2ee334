// Stand-in for hec.appInterface.AppDaddy of the outside HEC library (not served by any registry).
package hec.appInterface;

import hec.client.ClientApp;
import javax.swing.JFrame;

/**
 * Gives code that does not know its application the running client application, its main frame
 * and its workspace.
 */
public class AppDaddy
{
	private AppDaddy()
	{
	}

	public static ClientApp getApp()
	{
		return ClientApp.app();
	}

	public static JFrame getFrame()
	{
		return ClientApp.frame();
	}

	/**
	 * The open workspace, or null when there is none or it is not an application workspace.
	 */
	public static Workspace getWorkspace()
	{
		Object workspace = ClientApp.Workspace();
		return workspace instanceof Workspace ? (Workspace) workspace : null;
	}
}
