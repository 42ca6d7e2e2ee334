/*
 * Entry point of the reservoir client. main gets the login info, creates the app and frame and
 * registers them with ClientApp, then adds the network and simulation modes, starts the plug-ins
 * and shows the frame.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.client.b7;
import hec.rss.plugins.alternativeReport.AlternativeReportPlugin;
import hec.rss.plugins.ensemble.client.EnsemblePanel;
import hec.rss.plugins.ensemble.model.EnsembleAltPluginData;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.model.PluginAltTabObject;
import hec.rss.plugins.montecarlo.MonteCarloPlugin;
import hec.rss.plugins.opsupport.OpSupportPlugin;

/**
 * The reservoir client: its frame holds the "Reservoir Network" and "Simulation" modules, and
 * the plug-ins are started once the app and the frame exist.
 */
public class RSS extends ClientApp
{
	static final String ABOUT_IMAGE_FILE = "Images/ResSim144.gif";

	public RSS(b7 li)
	{
		super(li);
		// A server from the login is used only in networked mode.
		setAppServer(networked ? li.d : null);
	}

	public String getAppType()
	{
		return "rss";
	}

	public String getAppPermissionString()
	{
		return "ResSim";
	}

	public static void main(String[] args)
	{
		b7 li;
		// Only a first argument of "networked", in any case, takes the networked login; any other
		// start shows the login with the about image.
		if (args.length > 0 && "networked".equalsIgnoreCase(args[0]))
		{
			li = getLoginInfo(" HEC-ResSim Login ", true, "ResSim");
		}
		else
		{
			li = getLoginInfo("HEC-ResSim", ABOUT_IMAGE_FILE, RSS.class);
		}
		RSS app = new RSS(li);
		ClientApp.setApp(app);
		HecClientFrame frame = new HecClientFrame();
		ClientApp.setClientFrame(frame);
		frame.setApp(app);
		if (li.b != null && li.b.length() > 0)
			app.setServerDisplayName(li.b);
		frame.addMode(new RSimNetworkMode(frame));
		frame.addMode(new RSimSimulationMode(frame));
		// Index 0 is the network mode, since it was added first.
		frame.selectMode(0);

		// The ensemble data class is registered with the factory before its alternative tab is
		// added. Every plug-in starts after both modes exist.
		AltPluginDataFactory.getFactory().addAltPluginData(AltPluginDataFactory.ENSEMBLE, EnsembleAltPluginData.class);
		AlternativeEditor.addTabObject(new PluginAltTabObject(true, AltPluginDataFactory.ENSEMBLE, EnsemblePanel.class, -1));
		// Each plug-in's main receives the same command-line arguments.
		MonteCarloPlugin.main(args);
		OpSupportPlugin.main(args);
		AlternativeReportPlugin.main(args);

		// The title is set after the plug-ins start, and the frame is shown last.
		frame.updateTitle();
		frame.setLocation(50, 50);
		frame.setVisible(true);
	}
}
