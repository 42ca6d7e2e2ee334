package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.client.b7;
import hec.io.Identifier;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Simulation > Create Simulation Run: a run of an alternative is made over the window the user
 * gives (a window that ends before it starts is refused), becomes the active run and is computed
 * by the module's compute call with its alternative's network.
 */
@Timeout(60)
class RssSimulationRunTest
{
	@TempDir
	Path dir;

	@Test
	void runIsMadeAndComputed() throws Exception
	{
		Path ws = Files.createDirectories(dir.resolve("ws"));
		Files.createDirectories(dir.resolve("home/.rss"));
		Files.writeString(dir.resolve("home/.rss/app.properties"), "LastWorkspace=" + ws.toString().replace("\\", "/"));
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.resolve("home").toString());
		try
		{
			ClientApp.setApp(new RSS(new b7()));
			ClientWorkspace wsp = ClientApp.Workspace();
			RssSystem net = (RssSystem) wsp.newManager("rss", "hec.rss.model.RssSystem");
			net.setName("Net");
			Identifier netId = wsp.getManagerIdentifier("rss", "hec.rss.model.RssSystem", "Net", "rsys");
			wsp.saveManagerAs("rss", net, netId);
			RssAlt alt = (RssAlt) wsp.newManager("rss", AlternativeEditor.ALT_CLASSNAME);
			alt.setName("Alt");
			alt.setSystemPath(wsp.getRelativePath(netId.getPath()));
			wsp.saveManagerAs("rss", alt, wsp.getManagerIdentifier("rss", AlternativeEditor.ALT_CLASSNAME, "Alt", "ralt"));

			RSimSimulationMode[] mode = new RSimSimulationMode[1];
			SwingUtilities.invokeAndWait(() -> {
				HecClientFrame frame = new HecClientFrame();
				ClientApp.setClientFrame(frame);
				mode[0] = new RSimSimulationMode(frame);
			});
			List<Object> computed = new ArrayList<Object>();
			mode[0].addRunObserver(computed::add);

			newRun(mode[0], "R1", "02Jan2000 0100", "01Jan2000 0100");
			pressOk(null);
			assertEquals(0, mode[0].getRssRunNames(false).size());

			newRun(mode[0], "R1", "01Jan2000 0100", "02Jan2000 0100");
			assertEquals("R1", mode[0].getRssRunNames(true).get(0).runName);
			RssRun run = mode[0].getRssRun();
			assertEquals(24, run.getRunTimeWindow().getNumSteps());

			SwingUtilities.invokeAndWait(() -> mode[0].actionPerformed(new ActionEvent(this, 0, "compute")));
			assertEquals(1, computed.size());
			assertSame(run, computed.get(0));
			assertNotNull(run.getAlternative().getSystem());
			assertEquals("Net", run.getAlternative().getSystem().getName());
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}

	private void newRun(RSimSimulationMode mode, String name, String start, String end) throws Exception
	{
		SwingUtilities.invokeLater(() -> mode.actionPerformed(new ActionEvent(this, 0, "newRun")));
		pressOk(new String[] {name, start, end});
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Fills the text fields of the dialog that opens, in order, and presses its OK. */
	private static void pressOk(String[] texts) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows())
			{
				if (w instanceof Dialog && w.isShowing())
				{
					List<Component> all = new ArrayList<Component>();
					collect(w, all);
					SwingUtilities.invokeAndWait(() -> {
						int t = 0;
						for (Component c : all)
						{
							if (texts != null && c instanceof JTextField && t < texts.length)
								((JTextField) c).setText(texts[t++]);
						}
						for (Component c : all)
						{
							if (c instanceof JButton && "OK".equals(((JButton) c).getText()))
							{
								((JButton) c).doClick();
								return;
							}
						}
					});
					return;
				}
			}
		}
		throw new AssertionError("no dialog");
	}

	private static void collect(Container c, List<Component> all)
	{
		for (Component child : c.getComponents())
		{
			all.add(child);
			if (child instanceof Container)
				collect((Container) child, all);
		}
	}
}
