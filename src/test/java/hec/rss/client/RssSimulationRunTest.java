package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.client.b7;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.model.IntToDoubleArrayContainer;
import hec.model.ManagerProxyList;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.rss.model.AdjustableFlow;
import hec.rss.model.Element;
import hec.rss.model.IndependentVariable;
import hec.rss.model.OpController;
import hec.rss.model.OpRuleRef;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseAllocation;
import hec.rss.model.ReleaseAllocationSet;
import hec.rss.model.ReleaseAllocationSetRef;
import hec.rss.model.ReleaseFuncOpRule;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;
import hec.rss.model.Storage;
import hec.rss.model.StorageZone;
import hec.rss.plugins.ensemble.client.EnsemblePanel;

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
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.util.DoubleVector;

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

	/** The simulation module of the last reservoir computed. */
	private RSimSimulationMode _mode;

	/** The known pool at the start of the reservoir's compute. */
	private double _startPool = 105;

	/** Whether the op set of the reservoir with two outlets allocates its release by steps. */
	private boolean _stepped;

	@Test
	void runIsMadeAndComputed() throws Exception
	{
		String home = homeWithWorkspace(dir);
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
			// the network opened twice is still held after one lets it go
			ManagerProxyList proxies = run.getAlternative().getProxyList();
			assertSame(proxies.openManager("rss", "hec.rss.model.RssSystem", netId), proxies.openManager("rss", "hec.rss.model.RssSystem", netId));
			assertFalse(proxies.getManager(netId).dropManager());
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}

	/**
	 * A reservoir (pool 100 m at 0, 110 m at 1e7 m3; outlet capacity 50 to 80 m3/s) with an
	 * inflow of 100 m3/s, a known pool of 105 m at the start and one rule in its top zone, a
	 * maximum release of 10 m3/s at 100 m to 30 m3/s at 110 m, is saved, reopened and computed
	 * through the module's compute call. The pool lies above its guide curve (102 m), so the
	 * release goes to the rule's limit at the last pool computed, below the outlet's capacity
	 * (65 m3/s at 105 m). By hand, with 3600 s a step:
	 * step 0: pool 105, storage 5e6, release 20 (rule at 105);
	 * step 1: release 20 (the pool of step 0), storage 5e6 + (80 + 80) / 2 * 3600 = 5 288 000,
	 * pool 105.288;
	 * step 2: release 20 + 0.288 * 2 = 20.576, storage 5 288 000 + (79.424 + 80) / 2 * 3600
	 * = 5 574 963.2.
	 */
	@Test
	void computeGivesReleaseAndStorage() throws Exception
	{
		RssRun run = computeReservoir(false);
		ReservoirElement computed = run.getAlternative().getSystem().findReservoir("Res");
		double[] release = computed.getStorageFunction().getTSArray(21);
		double[] storage = computed.getStorageFunction().getTSArray(11);
		assertEquals(20, release[0], 1e-6);
		assertEquals(20, release[1], 1e-6);
		assertEquals(20.576, release[2], 1e-6);
		assertEquals(5e6, storage[0], 1e-3);
		assertEquals(5288000, storage[1], 1e-3);
		assertEquals(5574963.2, storage[2], 1e-3);
		TSRecord out = run.getOutputTSData().getTSRecord(computed.getStorageFunction().getTSProxyName(), 11);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = out.getDSSPathname();
		assertEquals(0, new HecTimeSeries(run.getDSSOutputFile()).read(tsc, false));
		assertEquals(5574963.2, tsc.values[2], 1e-3);
	}

	/**
	 * The same reservoir with a second outlet of the same capacity, added by the reservoir
	 * editor's Element menu on the dam: the release is the same, and the balanced allocation
	 * gives each outlet half of it.
	 */
	@Test
	void twoOutletsShareTheRelease() throws Exception
	{
		ReservoirElement computed = computeReservoir(true).getAlternative().getSystem().findReservoir("Res");
		double[] release = computed.getStorageFunction().getTSArray(21);
		assertEquals(20, release[1], 1e-6);
		assertEquals(20.576, release[2], 1e-6);
		Element dam = computed.getChildElementAt(0);
		assertEquals(2, dam.getChildElementCount());
		for (int i = 0; i < 2; i++)
		{
			OpController outlet = computed.getReservoirOp().getController(dam.getChildElementAt(i));
			assertEquals(release[release.length - 1] / 2, outlet.getCurrentOpValue(null).value, 1e-6);
		}
	}

	/**
	 * The same two outlets under a stepped allocation of the op set, outlet 1 at 100 then 0
	 * percent of its capacity and outlet 2 at 100 and 100: a release below outlet 2's capacity
	 * all goes through outlet 2.
	 */
	@Test
	void steppedAllocationReleasesThroughTheLastStep() throws Exception
	{
		_stepped = true;
		ReservoirElement computed = computeReservoir(true).getAlternative().getSystem().findReservoir("Res");
		double[] release = computed.getStorageFunction().getTSArray(21);
		assertEquals(20.576, release[2], 1e-6);
		Element dam = computed.getChildElementAt(0);
		assertEquals(0, computed.getReservoirOp().getController(dam.getChildElementAt(0)).getCurrentOpValue(null).value, 1e-6);
		assertEquals(release[release.length - 1], computed.getReservoirOp().getController(dam.getChildElementAt(1)).getCurrentOpValue(null).value, 1e-6);
	}

	/**
	 * A pool that starts at 101 m, below its guide curve (102 m), holds its inflow: the release
	 * is the minimum, not the outlet's capacity, until the pool nears the guide curve; then it
	 * releases toward the curve at the outlet's capacity (over 50 m3/s).
	 */
	@Test
	void poolBelowGuideCurveHoldsWater() throws Exception
	{
		_startPool = 101;
		RssRun run = computeReservoir(false);
		double[] release = run.getAlternative().getSystem().findReservoir("Res").getStorageFunction().getTSArray(21);
		assertEquals(0, release[0], 1e-9);
		assertEquals(0, release[2], 1e-9);
		assertTrue(release[3] > 50, String.valueOf(release[3]));
	}

	/**
	 * A second run of the alternative writes its results to its own record file under its own
	 * name in the F part, not under the name of the run computed first.
	 */
	@Test
	void eachRunWritesUnderItsOwnName() throws Exception
	{
		String home = homeWithWorkspace(dir);
		try
		{
			computeReservoirIn(false);
			newRun(_mode, "R2", "01Jan2000 0100", "02Jan2000 0100");
			SwingUtilities.invokeAndWait(() -> _mode.actionPerformed(new ActionEvent(this, 0, "compute")));
			for (String name : new String[] {"R1", "R2"})
			{
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				tsc.fullName = "/Net/Res/STOR//1HOUR/" + name + "/";
				assertEquals(0, new HecTimeSeries(dir.resolve("ws/rss/" + name + ".dss").toString()).read(tsc, false), tsc.fullName);
				assertEquals(5574963.2, tsc.values[2], 1e-3);
			}
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}

	/**
	 * After a compute of the reservoir, the alternative editor links its inflow to member 1 of a
	 * collection (members of 100 and 300 m3/s) and makes the alternative compute members 1-2 of
	 * the ensemble: each member's pool takes its own inflow.
	 */
	@Test
	void ensembleMembersTakeTheirOwnInflow() throws Exception
	{
		String home = homeWithWorkspace(dir);
		try
		{
			// the start joins the ensemble to the alternative editor
			SwingUtilities.invokeAndWait(() -> RSS.main(new String[0]));
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
			computeReservoirIn(false);
			String dss = dir.resolve("ws/in.dss").toString();
			HecTime t0 = new HecTime();
			t0.set("01Jan2000 0100");
			write(dss, "/B/RES/FLOW-IN//1HOUR/C:000001|OBS/", t0, 100, 25);
			write(dss, "/B/RES/FLOW-IN//1HOUR/C:000002|OBS/", t0, 300, 25);
			editAlternative(c -> {
				if (c instanceof JTable && c.getParent().getParent().getParent() instanceof AltTimeSeriesPanel)
					for (int r = 0; r < ((JTable) c).getRowCount(); r++)
						if ("FLOW-IN".equals(((JTable) c).getValueAt(r, 6)))
							((JTable) c).setValueAt("C:000001|OBS", r, 8);
				if (c instanceof JRadioButton && "Ensemble".equals(((JRadioButton) c).getText()))
					((JRadioButton) c).doClick();
				if (c instanceof JTextField && c.getParent() instanceof EnsemblePanel)
					((JTextField) c).setText("1-2");
			});
			newRun(_mode, "R2", "01Jan2000 0100", "02Jan2000 0100");
			SwingUtilities.invokeAndWait(() -> _mode.actionPerformed(new ActionEvent(this, 0, "compute")));
			RssRun run = _mode.getRssRun();
			Storage pool = run.getAlternative().getSystem().findReservoir("Res").getStorageFunction();
			DSSPathname inflow = new DSSPathname(run.getOutputTSData().getTSRecord(pool.getTSProxyName(), 12).getDSSPathname());
			for (int member = 1; member <= 2; member++)
			{
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				inflow.setCollectionSequence(member);
				assertEquals("C:00000" + member + "|R2", inflow.getFPart());
				tsc.fullName = inflow.getPathname();
				assertEquals(0, new HecTimeSeries(run.getDSSOutputFile()).read(tsc, false), tsc.fullName);
				assertEquals(200 * member - 100, tsc.values[2], 1e-9);
			}
			// back to a standard compute, the run writes under its own name again
			editAlternative(c -> {
				if (c instanceof JRadioButton && "Standard".equals(((JRadioButton) c).getText()))
					((JRadioButton) c).doClick();
			});
			SwingUtilities.invokeAndWait(() -> _mode.actionPerformed(new ActionEvent(this, 0, "compute")));
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			inflow.setFPart("R2");
			tsc.fullName = inflow.getPathname();
			assertEquals(0, new HecTimeSeries(run.getDSSOutputFile()).read(tsc, false), tsc.fullName);
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}

	/**
	 * A pool with conic interpolation (rows 100 m with area 100 and 110 m with area 400, first
	 * storage 0, initial depth 10): its first lookup, from storage to elevation, gives 105 m for
	 * 791.67; with the first storage raised to 1000 the storage at 105 m is 1000 more.
	 */
	@Test
	void conicPoolFollowsItsTable()
	{
		Storage pool = ReservoirEditorTest.network().findReservoir("Res").getStorageFunction();
		PairedValues table = new PairedValues();
		table.addPair(100, 100);
		table.addPair(110, 400);
		pool.setConicElevationAreaValues(table);
		pool.setFirstStorageValue(0);
		pool.setInitialConicDepth(10);
		pool.setUseConicInterpolation(true);
		assertEquals(105, pool.storageToElevation(2375. / 3), 1e-6);
		pool.setFirstStorageValue(1000);
		assertEquals(1000 + 2375. / 3, pool.elevationToStorage(105), 1e-6);
	}

	/** Edits alternative Alt in the alternative editor, each of its components as given, and presses OK. */
	private void editAlternative(java.util.function.Consumer<Component> each) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			AlternativeEditor editor = new AlternativeEditor(_mode.getFrame(), false);
			editor.fillForm(ClientApp.Workspace());
			editor.setSelectedAlternative("Alt");
			List<Component> all = new ArrayList<Component>();
			collect(editor.getContentPane(), all);
			all.forEach(each);
			((JComboBox) ReservoirEditorTest.find(editor.getRunControlPanel(), JComboBox.class)).setSelectedItem("1 Hour");
			editor.buttonCmdActionPerformed(new ActionEvent(editor, ButtonCmdPanel.OK, "OK"));
			editor.dispose();
		});
	}

	/**
	 * Makes the reservoir of the class comment, with a second outlet when asked, and computes it
	 * through the module's compute call.
	 */
	private RssRun computeReservoir(boolean twoOutlets) throws Exception
	{
		String home = homeWithWorkspace(dir);
		try
		{
			return computeReservoirIn(twoOutlets);
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}

	private RssRun computeReservoirIn(boolean twoOutlets) throws Exception
	{
		ClientApp.setApp(new RSS(new b7()));
		ClientWorkspace wsp = ClientApp.Workspace();
		RssSystem net = ReservoirEditorTest.network();
		ReservoirElement res = net.findReservoir("Res");
		Storage pool = res.getStorageFunction();
		Element outlet = res.getChildElementAt(0).getChildElementAt(0);
		OpController controller = res.getReservoirOp().getController();
		net.addNode(res, 1, null, new hec.map.WorldPt(0, 0));
		net.addNode(res, 0, null, new hec.map.WorldPt(0, -10));
		PairedValues curve = new PairedValues();
		curve.addPair(100, 0);
		curve.addPair(110, 1e7);
		pool.setCapacityValues(curve, null);
		PairedValuesExt capacity = new PairedValuesExt();
		capacity.addPair(100, new double[] {50});
		capacity.addPair(110, new double[] {80});
		((AdjustableFlow) outlet.getFunction()).setCapacityValues(capacity);
		OpSet set = new OpSet();
		set.setName("Ops");
		res.getReservoirOp().addOperationSet(set);
		StorageZone top = zone(set, "Top", 110);
		set.setGuideCurveZoneIndex(zone(set, "Conservation", 102).getIndex());
		set.setInactiveZoneIndex(zone(set, "Inactive", 100).getIndex());
		ReleaseFuncOpRule rule = (ReleaseFuncOpRule) controller.newRule("Max", "ReleaseFuncOpRule", 1);
		IndependentVariable elevation = new IndependentVariable();
		elevation.setModalVariableInfo(pool.addTSRecordProxy(10), res, null);
		rule.setIndependentVariable(elevation);
		SeasonalPairedValues limits = new SeasonalPairedValues();
		limits.addPair(100, new double[] {10});
		limits.addPair(110, new double[] {30});
		rule.setFunctionRelease(limits);
		top.addRuleRef(new OpRuleRef(res.getReservoirOp(), controller.getIndex(), rule.getIndex()));
		if (twoOutlets)
			addOutlet(net, capacity);
		if (_stepped)
		{
			ReleaseAllocation steps = new ReleaseAllocation(ReleaseAllocation.STEPPED_RELEASE);
			for (int i = 0; i < 2; i++)
			{
				IntToDoubleArrayContainer outletSteps = new IntToDoubleArrayContainer(res.getReservoirOp().getController(res.getChildElementAt(0).getChildElementAt(i)).getIndex());
				outletSteps.doubleVector = new DoubleVector();
				outletSteps.doubleVector.add(100);
				outletSteps.doubleVector.add(100 * i);
				steps.addReleaseElement(outletSteps);
			}
			ReleaseAllocationSet allocation = new ReleaseAllocationSet("Steps", "");
			allocation.addReleaseAllocation(controller.getIndex(), steps);
			set.setReleaseAllocationObject(new ReleaseAllocationSetRef(allocation));
		}
		Identifier netId = wsp.getManagerIdentifier("rss", "hec.rss.model.RssSystem", "Net", "rsys");
		wsp.saveManagerAs("rss", net, netId);

		String dss = dir.resolve("ws/in.dss").toString();
		HecTime t0 = new HecTime();
		t0.set("01Jan2000 0100");
		write(dss, "/B/RES/FLOW-IN//1HOUR/OBS/", t0, 100, 25);
		write(dss, "/B/RES/ELEV//1HOUR/OBS/", t0, _startPool, 1);
		TSDataSet in = (TSDataSet) wsp.newManager("rss", "hec.model.TSDataSet");
		in.setName("Alt");
		record(in, res.getNode(0).getTSProxyName(), 0, dss, "/B/RES/FLOW-IN//1HOUR/OBS/");
		record(in, pool.getTSProxyName(), 14, dss, "/B/RES/ELEV//1HOUR/OBS/");
		Identifier inId = wsp.getManagerIdentifier("rss", "hec.model.TSDataSet", "Alt", "fits");
		wsp.saveManagerAs("rss", in, inId);
		RssAlt alt = (RssAlt) wsp.newManager("rss", AlternativeEditor.ALT_CLASSNAME);
		alt.setName("Alt");
		alt.setSystemPath(wsp.getRelativePath(netId.getPath()));
		alt.setDataSetPath(wsp.getRelativePath(inId.getPath()));
		wsp.saveManagerAs("rss", alt, wsp.getManagerIdentifier("rss", AlternativeEditor.ALT_CLASSNAME, "Alt", "ralt"));
		wsp.unloadManager("rss", netId);

		RSimSimulationMode[] mode = new RSimSimulationMode[1];
		SwingUtilities.invokeAndWait(() -> {
			HecClientFrame frame = new HecClientFrame();
			ClientApp.setClientFrame(frame);
			mode[0] = new RSimSimulationMode(frame);
		});
		_mode = mode[0];
		newRun(mode[0], "R1", "01Jan2000 0100", "02Jan2000 0100");
		RssRun run = mode[0].getRssRun();
		SwingUtilities.invokeAndWait(() -> mode[0].actionPerformed(new ActionEvent(this, 0, "compute")));
		return run;
	}

	/**
	 * In the reservoir editor, the dam's Element menu: Add Outlet... with a name another outlet
	 * has is refused, then "Outlet 2" is added; it takes the capacity.
	 */
	private static void addOutlet(RssSystem net, PairedValuesExt capacity) throws Exception
	{
		ReservoirJFrame[] frame = new ReservoirJFrame[1];
		javax.swing.JMenuItem[] add = new javax.swing.JMenuItem[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new ReservoirJFrame(new javax.swing.JFrame(), false);
			frame[0].initDlg(net);
			frame[0].setEditable(true);
			frame[0].selectReservoir("Res");
			javax.swing.JTree tree = (javax.swing.JTree) ReservoirEditorTest.find(frame[0].getContentPane(), javax.swing.JTree.class);
			tree.setSelectionRow(tree.getRowCount() - 2);
			add[0] = frame[0].getJMenuBar().getMenu(0).getItem(0);
		});
		assertEquals("Add Outlet...", add[0].getText());
		SwingUtilities.invokeLater(add[0]::doClick);
		ReservoirEditorTest.answer(new String[] {"Outlet"}, null, "OK");
		ReservoirEditorTest.answer(null, null, "OK");
		SwingUtilities.invokeLater(add[0]::doClick);
		ReservoirEditorTest.answer(new String[] {"Outlet 2"}, null, "OK");
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		Element dam = net.findReservoir("Res").getChildElementAt(0);
		assertEquals(2, dam.getChildElementCount());
		((AdjustableFlow) dam.getChildElementAt(1).getFunction()).setCapacityValues(capacity);
	}

	private static StorageZone zone(OpSet set, String name, double top)
	{
		StorageZone zone = new StorageZone();
		zone.setName(name);
		SeasonalRecord record = new SeasonalRecord();
		record.setArrays(new int[] {0}, new double[] {top});
		zone.setSeasonalRecord(record);
		set.addZone(zone);
		return zone;
	}

	private static void write(String dss, String path, HecTime start, double value, int n)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = path;
		tsc.fileName = dss;
		tsc.type = "INST-VAL";
		tsc.times = new int[n];
		tsc.values = new double[n];
		for (int i = 0; i < n; i++)
		{
			tsc.times[i] = start.value() + 60 * i;
			tsc.values[i] = value;
		}
		tsc.numberValues = n;
		new HecTimeSeries(dss).write(tsc);
	}

	private static void record(TSDataSet set, String name, int varId, String dss, String path)
	{
		TSRecord rec = set.createTSRecord(name, varId, "");
		rec.setDSSFilename(dss);
		rec.setDSSPathname(path);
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

	static void collect(Container c, List<Component> all)
	{
		for (Component child : c.getComponents())
		{
			all.add(child);
			if (child instanceof Container)
				collect((Container) child, all);
		}
	}

	/**
	 * Points user.home into the folder, whose app.properties names the workspace folder ws as the last one.
	 *
	 * @return the former user.home
	 */
	static String homeWithWorkspace(Path dir) throws Exception
	{
		Path ws = Files.createDirectories(dir.resolve("ws"));
		Files.createDirectories(dir.resolve("home/.rss"));
		Files.writeString(dir.resolve("home/.rss/app.properties"), "LastWorkspace=" + ws.toString().replace("\\", "/"));
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.resolve("home").toString());
		return home;
	}
}
