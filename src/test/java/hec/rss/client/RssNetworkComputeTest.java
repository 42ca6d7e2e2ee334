/*
 * Builds a two-reservoir network as a user would, through Network > New, the element tools and the
 * reservoir editor. It then writes an inflow series, an alternative and its lookback values, and
 * computes runs in the simulation mode. Dialogs are posted with invokeLater and answered from the
 * test thread through ReservoirEditorTest.answer, and an empty invokeAndWait after each lets the
 * event thread finish. The same compute and report checks run again after a new RSS app reloads
 * the saved workspace, as a later session would.
 */
package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.client.b7;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.map.MapPanel;
import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.rss.model.IndependentVariable;
import hec.rss.model.OpController;
import hec.rss.model.OpRuleRef;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseFuncOpRule;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;
import hec.rss.model.Storage;
import hec.rss.model.StorageZone;
import hec.rss.client.systsplot.SystemTSPlotFrame;
import hec.rss.client.systsplot.SystemTSPlotPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * A network made as a user makes it (Network > New, the element tools, the reservoir editor's
 * pool and outlet cards): two reservoirs joined by two reaches through a junction, a diversion
 * out of the junction, and the pools' lookback elevations on the alternative's Lookback tab.
 * Compute gives the upper reservoir's storage by hand (English units:
 * acre-feet from cfs over 3600 s), routes its release through the reaches to the lower
 * reservoir, and computes the same again in a later session, where Run Reports and System Plot
 * show the results (System Plot before the first compute shows none), those of the run, not of
 * a shorter run of the alternative computed after it.
 */
@Timeout(120)
class RssNetworkComputeTest
{
	@TempDir
	Path dir;

	@Test
	void networkComputesInTheSessionAndAfterRestart() throws Exception
	{
		String home = RssSimulationRunTest.homeWithWorkspace(dir);
		try
		{
			RSimNetworkMode mode = RssElementToolsTest.networkMode();
			SwingUtilities.invokeLater(() -> mode.newNetwork());
			ReservoirEditorTest.answer(new String[] {"Net"}, null, "OK");
			SwingUtilities.invokeAndWait(() -> { });
			RssSystem net = mode.getNetwork();
			// The new network must use unit system 1; checkCompute's acre-foot arithmetic is in
			// the English units the class comment names.
			assertEquals(1, net.getUnitSystem());

			MapPanel map = ClientApp.frame().getMapPanel();
			// Placement order sets the default names: the junction at 100, 200, then Reservoir 1
			// at 100, 100, then a reach from Reservoir 1's outflow (three pick distances below it)
			// to the junction. After that come a reach from the junction to 100, 300, Reservoir 2
			// at that end, and a diversion from the junction to 200, 250.
			int out = 100 + 3 * RssElementMouseAdapter.PICK_PIXELS;
			click(new RssJuncMouseAdapter(map, map.viewport()), 100, 200);
			click(new RssResMouseAdapter(map, map.viewport()), 100, 100);
			drag(new RssRchMouseAdapter(map, map.viewport()), 101, out, 100, 200);
			drag(new RssRchMouseAdapter(map, map.viewport()), 100, 200, 100, 300);
			click(new RssResMouseAdapter(map, map.viewport()), 100, 300);
			drag(new RssDiversionMouseAdapter(map, map.viewport()), 100, 200, 200, 250);
			edit(net, "Reservoir 1");
			edit(net, "Reservoir 2");
			ClientApp.Workspace().saveManager("rss", net);

			String dss = dir.resolve("ws/in.dss").toString();
			TSDataSet in = (TSDataSet) ClientApp.Workspace().newManager("rss", "hec.model.TSDataSet");
			in.setName("Alt");
			ReservoirElement upper = net.findReservoir("Reservoir 1");
			// The upper reservoir's first node gets 200 + 10 i cfs at hour i as variable 0 in the
			// workspace's in.dss. The data set is saved first so the alternative can hold its
			// workspace-relative path.
			record(in, dss, upper.getNode(0).getTSProxyName(), 0, "/B/RES1/FLOW-IN//1HOUR/OBS/", 200, 10);
			hec.io.Identifier inId = ClientApp.Workspace().getManagerIdentifier("rss", "hec.model.TSDataSet", "Alt", "fits");
			ClientApp.Workspace().saveManagerAs("rss", in, inId);
			RssAlt alt = (RssAlt) ClientApp.Workspace().newManager("rss", AlternativeEditor.ALT_CLASSNAME);
			alt.setName("Alt");
			alt.setSystemPath(ClientApp.Workspace().getRelativePath(net.getIdentifier().getPath()));
			alt.setDataSetPath(ClientApp.Workspace().getRelativePath(inId.getPath()));
			ClientApp.Workspace().saveManagerAs("rss", alt,
					ClientApp.Workspace().getManagerIdentifier("rss", AlternativeEditor.ALT_CLASSNAME, "Alt", "ralt"));

			// Row 0 takes the upper pool's elevation, 1050, and row 2 the lower pool's, 950; blank
			// entries leave the storage rows as they are. 1050 lies halfway between 1000 and 1100
			// ft on the pool curve, so the start storage is 1e7 + 0.5 × 2e7 = 2e7 acre-ft, as
			// checkCompute expects.
			lookback(new String[] {"1050", "", "950", ""});

			RSimSimulationMode sim = simulationMode();
			// R1 runs from 01Jan2000 0100 to 02Jan2000 0100, the span of the 25 hourly values that
			// record wrote. System Plot must open even before any compute.
			SwingUtilities.invokeLater(() -> sim.actionPerformed(new ActionEvent(this, 0, "newRun")));
			ReservoirEditorTest.answer(new String[] {"R1", "01Jan2000 0100", "02Jan2000 0100"}, null, "OK");
			SwingUtilities.invokeAndWait(() -> { });
			open(sim, "plot", SystemTSPlotFrame.class).dispose();
			checkCompute(sim);
			// Short, ending 01Jan2000 0600, is computed after R1, so checkReports can require that
			// R1's reports keep R1's own results.
			SwingUtilities.invokeLater(() -> sim.actionPerformed(new ActionEvent(this, 0, "newRun")));
			ReservoirEditorTest.answer(new String[] {"Short", "01Jan2000 0100", "01Jan2000 0600"}, null, "OK");
			SwingUtilities.invokeAndWait(() -> sim.actionPerformed(new ActionEvent(this, 0, "compute")));
			checkReports(sim);
			assertTrue(ClientApp.app().saveWorkspace());

			// A new RSS app and simulation mode stand for a later session, whose runs and results
			// come only from the workspace just saved.
			ClientApp.setApp(new RSS(new b7()));
			RSimSimulationMode later = simulationMode();
			checkReports(later);
			SystemTSPlotFrame plot = (SystemTSPlotFrame) open(later, "plot", SystemTSPlotFrame.class);
			SystemTSPlotPanel panel = (SystemTSPlotPanel) ReservoirEditorTest.find(plot.getContentPane(), SystemTSPlotPanel.class);
			java.util.Vector curves = panel.getG2dPanel().getPlotObjects();
			// There must be six curves, each finite at step 20 of 25, so the plot holds computed
			// values.
			assertEquals(6, curves.size());
			for (Object curve : curves)
				assertTrue(Double.isFinite(((TimeSeriesDataSet) curve).getData().values[20]));
			checkCompute(later);
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}

	/**
	 * Computes the active run: S(0200) = S(0100) + mean(inflow - release) * 3600 / 43560, the
	 * lower reservoir takes every step of the upper one's release, and the release is in the
	 * run's record file.
	 */
	private void checkCompute(RSimSimulationMode sim) throws Exception
	{
		// The storage check traces one step. The mean net inflow of steps 1 and 2, in cfs, times
		// 3600 s gives cubic feet, and dividing by 43560 square feet per acre gives acre-feet.
		// Inflow at step 1 is 200 + 10 = 210, as record wrote it.
		SwingUtilities.invokeAndWait(() -> sim.actionPerformed(new ActionEvent(this, 0, "compute")));
		RssRun run = sim.getRssRun();
		RssSystem net = run.getAlternative().getSystem();
		Storage upper = net.findReservoir("Reservoir 1").getStorageFunction();
		double[] storage = upper.getTSArray(11);
		double[] inflow = upper.getTSArray(12);
		double[] release = upper.getTSArray(21);
		assertEquals(2e7, storage[0], 1e-6);
		assertEquals(210, inflow[1], 1e-9);
		assertEquals(storage[1] + ((inflow[1] - release[1]) + (inflow[2] - release[2])) / 2 * 3600 / 43560, storage[2], 1e-6);
		assertTrue(release[2] > 0);
		// Reservoir 2's inflow must equal Reservoir 1's release at every step, after both reaches
		// and the junction's diversion.
		double[] lower = net.findReservoir("Reservoir 2").getStorageFunction().getTSArray(12);
		for (int s = 0; s < lower.length; s++)
			assertEquals(release[s], lower[s], 1e-9, "step " + s);
		// The release record is looked up by the storage proxy name and 21, the same id the
		// release array was read with. The DSS read must return 0, and its step 2 must match the
		// computed release.
		TSRecord rec = run.getOutputTSData().getTSRecord(upper.getTSProxyName(), 21);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = rec.getDSSPathname();
		assertEquals(0, new HecTimeSeries(run.getDSSOutputFile()).read(tsc, false));
		assertEquals(release[2], tsc.values[2], 1e-9);
	}

	/**
	 * Run Reports of R1: the upper pool's storage is highest at R1's end, not at the end of the
	 * shorter run of the alternative computed after it.
	 */
	private void checkReports(RSimSimulationMode sim) throws Exception
	{
		// R1 is made active first, since Short was computed later. Row 0 must name Reservoir 1's
		// STOR at 02Jan2000, 0100, which is R1's end and not Short's 0600. Joining three cells
		// into one string shows all of them on failure.
		sim.setActiveRun(null, "R1");
		java.awt.Window reports = open(sim, "reports", RssSummaryJFrame.class);
		javax.swing.JTable table = ((RssSummaryJFrame) reports).getTable();
		assertEquals("Reservoir 1 STOR 02Jan2000, 0100", table.getValueAt(0, 1) + " " + table.getValueAt(0, 2) + " " + table.getValueAt(0, 4));
		SwingUtilities.invokeAndWait(reports::dispose);
	}

	/** Chooses the Reports menu's item and returns the window of the class it opens. */
	private java.awt.Window open(RSimSimulationMode sim, String command, Class type) throws Exception
	{
		// Fires the command on the event thread and returns the first showing window of the class;
		// if none is showing, the test fails.
		SwingUtilities.invokeAndWait(() -> sim.actionPerformed(new ActionEvent(this, 0, command)));
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return w;
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Simulation > Edit Alternatives: the time step of one hour on the Run Control tab; the
	 * Lookback tab lists the elevation and storage of each pool, and the texts go into the values
	 * of its rows, kept by OK.
	 */
	private static void lookback(String[] values) throws Exception
	{
		AlternativeEditor[] editor = new AlternativeEditor[1];
		SwingUtilities.invokeAndWait(() -> {
			// The editor is built non-modal and filled on the event thread. Any combo box with
			// nothing selected (the Run Control time step) gets 1 Hour. The Lookback table needs
			// one row per entry of values, and only non-blank entries go into column 3.
			editor[0] = new AlternativeEditor(ClientApp.frame(), false);
			editor[0].fillForm(ClientApp.Workspace());
			editor[0].setSelectedAlternative("Alt");
			java.util.List<java.awt.Component> all = new java.util.ArrayList<java.awt.Component>();
			RssSimulationRunTest.collect(editor[0].getContentPane(), all);
			for (java.awt.Component c : all)
				if (c instanceof javax.swing.JComboBox && ((javax.swing.JComboBox) c).getSelectedItem() == null)
					((javax.swing.JComboBox) c).setSelectedItem("1 Hour");
				else if (c instanceof AltHindcastPanel)
				{
					javax.swing.JTable table = (javax.swing.JTable) ReservoirEditorTest.find((AltHindcastPanel) c, javax.swing.JTable.class);
					assertEquals(values.length, table.getRowCount());
					for (int r = 0; r < values.length; r++)
						if (!values[r].isEmpty())
							table.setValueAt(values[r], r, 3);
				}
		});
		// The editor is shown and confirmed in a second task; after OK it must be closed.
		SwingUtilities.invokeAndWait(() -> {
			editor[0].setVisible(true);
			((javax.swing.JButton) ReservoirEditorTest.findButton(editor[0].getContentPane(), "OK")).doClick();
		});
		assertTrue(!editor[0].isShowing());
	}

	private static RSimSimulationMode simulationMode() throws Exception
	{
		RSimSimulationMode[] mode = new RSimSimulationMode[1];
		SwingUtilities.invokeAndWait(() -> {
			HecClientFrame frame = new HecClientFrame();
			ClientApp.setClientFrame(frame);
			mode[0] = new RSimSimulationMode(frame);
		});
		return mode[0];
	}

	/**
	 * In the reservoir editor: the pool curve 900, 1000, 1100 ft to 0, 1e7, 3e7 acre-ft and the
	 * outlet's capacity on the cards; then zones (guide curve at 1000 ft) and a maximum release
	 * rule of 10 cfs at 900 ft to 30 cfs at 1100 ft in the top zone on the Operations tab.
	 */
	private static void edit(RssSystem net, String name) throws Exception
	{
		ReservoirJFrame[] frame = new ReservoirJFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			// Tree row 1 opens the pool card, with elevation to storage 900 to 0, 1000 to 1e7 and
			// 1100 to 3e7. The last row opens the outlet card, with capacity 500 at 900 ft and
			// 1000 at 1100 ft. saveForm must accept both.
			frame[0] = new ReservoirJFrame(new JFrame(), false);
			frame[0].initDlg(net);
			frame[0].setEditable(true);
			frame[0].selectReservoir(name);
			JTree tree = (JTree) ReservoirEditorTest.find(frame[0].getContentPane(), JTree.class);
			tree.setSelectionRow(1);
			ReservoirEditorTest.enter(frame[0], new double[][] { { 900, 0 }, { 1000, 1e7 }, { 1100, 3e7 } });
			tree.setSelectionRow(tree.getRowCount() - 1);
			ReservoirEditorTest.enter(frame[0], new double[][] { { 900, 500 }, { 1100, 1000 } });
			assertTrue(frame[0].saveForm());
		});
		// The Operations buttons open dialogs, so press runs from the test thread rather than
		// inside an event-thread task. Top is at 1100 ft and Conservation, a guide curve, is at
		// 1000 ft; tree row 0 is selected before the Max rule's pairs are entered.
		JOperationsPanel ops = frame[0].getOperationsPanel();
		ReservoirEditorTest.press(ops, "New Set...", new String[] {"Ops"}, null);
		ReservoirEditorTest.press(ops, "New Zone...", new String[] {"Top", "1100"}, null);
		ReservoirEditorTest.press(ops, "New Zone...", new String[] {"Conservation", "1000"}, "Guide curve");
		SwingUtilities.invokeAndWait(() -> ((JTree) ReservoirEditorTest.find(ops, JTree.class)).setSelectionRow(0));
		ReservoirEditorTest.press(ops, "New Rule...", new String[] {"Max", "900 10\n1100 30"}, null);
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
	}

	/** Writes a series of 25 hourly values, start + i * slope, and names it in the data set. */
	static void record(TSDataSet set, String dss, String name, int varId, String path, double start, double slope)
	{
		// HecTime values count minutes, so steps of 60 are hourly from 01Jan2000 0100; with start
		// 200 and slope 10, value 1 is 210. The record ties the proxy name and variable id to this
		// file and path.
		HecTime t0 = new HecTime();
		t0.set("01Jan2000 0100");
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = path;
		tsc.fileName = dss;
		tsc.type = "INST-VAL";
		tsc.numberValues = 25;
		tsc.times = new int[25];
		tsc.values = new double[25];
		for (int i = 0; i < 25; i++)
		{
			tsc.times[i] = t0.value() + 60 * i;
			tsc.values[i] = start + slope * i;
		}
		new HecTimeSeries(dss).write(tsc);
		TSRecord rec = set.createTSRecord(name, varId, "");
		rec.setDSSFilename(dss);
		rec.setDSSPathname(path);
	}

	private static void click(RssElementMouseAdapter tool, int x, int y) throws Exception
	{
		// Posted with invokeLater because the tool opens a name dialog, which answer accepts with
		// OK; the empty task then waits for the placement to finish.
		SwingUtilities.invokeLater(() -> tool.mouseClicked(event(MouseEvent.MOUSE_CLICKED, x, y)));
		ReservoirEditorTest.answer(null, null, "OK");
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void drag(RssRchMouseAdapter tool, int x0, int y0, int x1, int y1) throws Exception
	{
		SwingUtilities.invokeLater(() -> {
			tool.mousePressed(event(MouseEvent.MOUSE_PRESSED, x0, y0));
			tool.mouseReleased(event(MouseEvent.MOUSE_RELEASED, x1, y1));
		});
		ReservoirEditorTest.answer(null, null, "OK");
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static MouseEvent event(int id, int x, int y)
	{
		return new MouseEvent(ClientApp.frame().getMapPanel(), id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
				x, y, 1, false, MouseEvent.BUTTON1);
	}
}
