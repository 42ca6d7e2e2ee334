/*
 * Drives the network mode's element tools with synthetic mouse events on the client frame's map
 * panel and checks the network model they build. networkMode starts the client and shows a frame
 * holding the mode. Each tool event is posted with invokeLater because the tool opens a modal name
 * dialog, which pressOk finds by polling the open windows and accepts from the test thread. Both
 * tests point user.home at a temporary folder and restore it in finally.
 */
package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.client.b7;
import hec.io.Identifier;
import hec.map.MapPanel;
import hec.rss.model.AdjustableFlow;
import hec.rss.model.Element;
import hec.rss.model.OpController;
import hec.rss.model.ReachElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The network mode's map and element tools: the stream alignment and the network show as glyphs,
 * and a click of the reservoir tool and a drag of the reach tool
 * from the reservoir's outflow make a reservoir and the reach it flows into, which stay joined
 * once the network is saved and read again; the reservoir keeps its pool, its dam with an outlet
 * and the controller tree of the dam's releases.
 */
@Timeout(60)
class RssElementToolsTest
{
	@TempDir
	Path dir;

	@Test
	void reservoirAndReachArePlacedAndJoined() throws Exception
	{
		// A fake home whose .rss/app.properties names the temporary ws folder as LastWorkspace;
		// user.home is switched to it before the client starts. Forward slashes keep backslashes
		// out of the path, since the properties format reads a backslash as an escape.
		Path home = Files.createDirectories(dir.resolve("home/.rss"));
		Path ws = Files.createDirectories(dir.resolve("ws"));
		Files.writeString(home.resolve("app.properties"), "LastWorkspace=" + ws.toString().replace("\\", "/"));
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", dir.resolve("home").toString());
		try
		{
			RSimNetworkMode[] mode = { networkMode() };
			HecClientFrame[] frame = { ClientApp.frame() };
			// The network is saved under its identifier first, so saveManager below writes the
			// very file that readFile(id) reads back.
			RssSystem net = (RssSystem) ClientApp.Workspace().newManager("rss", "hec.rss.model.RssSystem");
			Identifier id = ClientApp.Workspace().getManagerIdentifier("rss", "hec.rss.model.RssSystem", "Net", "rsys");
			net.setName("Net");
			ClientApp.Workspace().saveManagerAs("rss", net, id);
			SwingUtilities.invokeAndWait(() -> {
				mode[0].resetWorkspace();
				mode[0].setNetwork(net);
			});
			// Every glyph now on the map, for the stream alignment and the network, must be a
			// MapGlyph.
			for (Object glyph : frame[0].getMapPanel().getCombinedGlyphList())
				assertTrue(glyph instanceof hec.map.MapGlyph, String.valueOf(glyph));

			MapPanel map = frame[0].getMapPanel();
			RssResMouseAdapter res = new RssResMouseAdapter(map, map.viewport());
			// Posted with invokeLater, not invokeAndWait: the click opens a modal name dialog, and
			// waiting here would block until it closed, which only pressOk can do.
			SwingUtilities.invokeLater(() -> res.mouseClicked(event(map, MouseEvent.MOUSE_CLICKED, 100, 100)));
			pressOk();
			RssRchMouseAdapter rch = new RssRchMouseAdapter(map, map.viewport());
			// The press lands three pick distances below the reservoir's point at 100, 100, on its
			// outflow, so the reach starts from the reservoir and ends at 200, 300.
			int outY = 100 + 3 * RssElementMouseAdapter.PICK_PIXELS;
			SwingUtilities.invokeLater(() -> {
				rch.mousePressed(event(map, MouseEvent.MOUSE_PRESSED, 101, outY));
				rch.mouseReleased(event(map, MouseEvent.MOUSE_RELEASED, 200, 300));
			});
			pressOk();
			// This empty task runs after every earlier one, so whatever the dialogs created is in
			// the model before it is read.
			SwingUtilities.invokeAndWait(() -> { });
			// The reservoir's first child is the dam and the dam's first child is the outlet; its
			// capacity pair, 100 to 500, is checked again after the file is read.
			Element placed = net.findReservoir("Reservoir 1").getChildElementAt(0).getChildElementAt(0);
			((AdjustableFlow) placed.getFunction()).getCapacityValues().addPair(100, new double[] { 500 });
			ClientApp.Workspace().saveManager("rss", net);

			RssSystem reopened = new RssSystem();
			reopened.readFile(id);
			ReservoirElement r = reopened.findReservoir("Reservoir 1");
			ReachElement reach = reopened.findReach("Reach 1");
			assertNotNull(r);
			assertNotNull(reach);
			// Exactly two nodes, a downstream node feeding the very reach found by name, and the
			// reach's first node leading back to the reservoir: the join holds both ways.
			assertEquals(2, r.getNodeCount());
			Element fed = r.getDownstreamNode().getDownstreamElement();
			assertSame(reach, fed);
			assertSame(r, reach.getNode(0).getUpstreamElement());
			assertSame(r, r.getStorageFunction().getElement());
			Element dam = r.getChildElementAt(0);
			Element outlet = dam.getChildElementAt(0);
			assertSame(outlet, reopened.getElement(outlet.getIndex()));
			assertEquals(500, ((AdjustableFlow) outlet.getFunction()).getCapacity(100), 1e-9);
			// The dam's controller releases through the dam, and the outlet has a controller of
			// its own.
			OpController damCtrl = r.getReservoirOp().getController();
			assertSame(dam, damCtrl.getReleaseElement());
			assertNotNull(r.getReservoirOp().getController(outlet));
			assertNotSame(damCtrl, r.getReservoirOp().getController(outlet));
		}
		finally
		{
			System.setProperty("user.home", oldHome);
		}
	}

	/**
	 * A junction placed by its tool after a reservoir (with its dam and outlet) takes an index no
	 * other element has: the network finds the junction and the dam by their indices.
	 */
	@Test
	void junctionTakesAnIndexOfItsOwn() throws Exception
	{
		String oldHome = RssSimulationRunTest.homeWithWorkspace(dir);
		try
		{
			RSimNetworkMode[] mode = { networkMode() };
			RssSystem net = (RssSystem) ClientApp.Workspace().newManager("rss", "hec.rss.model.RssSystem");
			net.setName("Net");
			SwingUtilities.invokeAndWait(() -> mode[0].setNetwork(net));
			MapPanel map = ClientApp.frame().getMapPanel();
			RssResMouseAdapter res = new RssResMouseAdapter(map, map.viewport());
			SwingUtilities.invokeLater(() -> res.mouseClicked(event(map, MouseEvent.MOUSE_CLICKED, 100, 100)));
			pressOk();
			RssJuncMouseAdapter junction = new RssJuncMouseAdapter(map, map.viewport());
			SwingUtilities.invokeLater(() -> junction.mouseClicked(event(map, MouseEvent.MOUSE_CLICKED, 300, 300)));
			pressOk();
			SwingUtilities.invokeAndWait(() -> { });
			Element placed = net.findJunction("Junction 1");
			Element dam = net.findReservoir("Reservoir 1").getChildElementAt(0);
			// Both index lookups give back the same objects, so the junction placed after the
			// reservoir shares no index with the dam.
			assertSame(placed, net.getElement(placed.getIndex()));
			assertSame(dam, net.getElement(dam.getIndex()));
		}
		finally
		{
			System.setProperty("user.home", oldHome);
		}
	}

	/** Starts the client with its frame showing the network mode, as the program's start does. */
	static RSimNetworkMode networkMode() throws Exception
	{
		// The app is set before the frame is built. The 800 by 600 frame takes in every map point
		// the tests use, up to 300, 300.
		ClientApp.setApp(new RSS(new b7()));
		RSimNetworkMode[] mode = new RSimNetworkMode[1];
		SwingUtilities.invokeAndWait(() -> {
			HecClientFrame frame = new HecClientFrame();
			ClientApp.setClientFrame(frame);
			mode[0] = new RSimNetworkMode(frame);
			frame.addMode(mode[0]);
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		return mode[0];
	}

	private static MouseEvent event(Component c, int id, int x, int y)
	{
		return new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				MouseEvent.BUTTON1);
	}

	/** Waits for the name dialog of the new element and accepts its default name. */
	private static void pressOk() throws Exception
	{
		// Polls up to 100 times at 100 ms, about ten seconds, for a showing dialog with an OK
		// button. The click runs on the event thread, and if no dialog appears the test fails.
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows())
			{
				if (w instanceof Dialog && w.isShowing())
				{
					JButton ok = find(w);
					if (ok != null)
					{
						SwingUtilities.invokeAndWait(ok::doClick);
						return;
					}
				}
			}
		}
		throw new AssertionError("no name dialog");
	}

	private static JButton find(Container c)
	{
		// Searches the component tree depth-first; the first button whose text is exactly OK wins,
		// and null means there is none.
		for (Component child : c.getComponents())
		{
			if (child instanceof JButton && "OK".equals(((JButton) child).getText()))
				return (JButton) child;
			if (child instanceof Container)
			{
				JButton b = find((Container) child);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
