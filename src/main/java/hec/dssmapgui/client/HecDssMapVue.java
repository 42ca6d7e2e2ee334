/*
 * Entry point of the map viewer: main picks the networked login when the first argument is
 * "networked" (any case) and the stand-alone login otherwise. It then builds and registers the
 * application, gives the Watershed Setup mode its Tools actions, links a new frame both ways,
 * resets its workspace and shows it.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.b7;
import hec.watershed.client.DssMapVueConfigMode;
import hec.watershed.client.ExportStudyProjectsAction;
import hec.watershed.client.StationsAction;

/**
 * The map viewer application: main logs in (stand-alone, or "networked" for a server), builds
 * the application and its frame and shows it.
 */
public class HecDssMapVue extends ClientApp
{
	static final String ABOUT_IMAGE_FILE = "Images/HecDssMapVue.png";

	public HecDssMapVue(b7 li)
	{
		super(li);
		// stand-alone use has no server
		setAppServer(networked ? li.d : null);
	}

	public String getAppType()
	{
		return "dssmap";
	}

	public static void main(String[] args)
	{
		b7 li;
		if (args.length > 0 && "networked".equalsIgnoreCase(args[0]))
			li = getLoginInfo(" HEC-DSS MapVue Login ", true, "HecDssMapVue");
		else
			li = getLoginInfo("HEC-DSS MapVue", ABOUT_IMAGE_FILE, HecDssMapVue.class);
		HecDssMapVue app = new HecDssMapVue(li);
		ClientApp.setApp(app);
		// the Tools items of the Watershed Setup mode
		app.putAppProp(DssMapVueConfigMode.class.getName() + ".toolBarActions",
				StationsAction.class.getName() + "," + ExportStudyProjectsAction.class.getName());
		HecDssMapVueFrame frame = new HecDssMapVueFrame();
		HecDssMapVueFrame.setHecDssMapVueFrame(frame);
		frame.setHecDssMapVueApp(app);
		// the workspace reopened at start gets its map layers now that the frame is known
		frame.resetWorkspace();
		// Guards against a missing login and an empty value, leaving the server display name
		// unset.
		if (li != null && li.b != null && li.b.length() > 0)
			app.setServerDisplayName(li.b);
		// Refreshed after the display name step, so the title reflects whatever was set there.
		frame.updateTitle();
		frame.setLocation(50, 50);
		frame.setVisible(true);
	}
}
